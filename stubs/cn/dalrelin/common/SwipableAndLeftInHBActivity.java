// Stands for the maker's base activity (cn.dalrelin.common library, not published); its swipe-back is left out:
// the title bar's back action and the back key close the screen.
package cn.dalrelin.common;

public class SwipableAndLeftInHBActivity extends LeftInHBActivity {
}

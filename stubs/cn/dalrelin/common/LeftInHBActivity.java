// Stands for the maker's base activity (cn.dalrelin.common library, not published): starts screens sliding in.
package cn.dalrelin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class LeftInHBActivity extends HBActivity {

    public static void animShow(Context context, Intent intent) {
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void animShowForResult(Context context, Intent intent, int requestCode) {
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }
}

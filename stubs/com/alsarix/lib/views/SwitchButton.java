// Stands for the private UI library's on/off switch (com.alsarix.lib.views.SwitchButton):
// a CompoundButton with the platform Switch's look and checked-change behaviour.
package com.alsarix.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

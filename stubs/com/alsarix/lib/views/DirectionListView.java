// Stands for the maker's com.alsarix.lib.views.DirectionListView (not published): a ListView that
// reports vertical swipes to its listener and leaves the touch to the list.
package com.alsarix.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class DirectionListView extends ListView {

    public interface OnScrollDirectionListener {
        void onSwipeUp();

        void onSwipeDown();
    }

    private OnScrollDirectionListener listener;
    private final int touchSlop;
    private float startY;

    public DirectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollDirectionListener(OnScrollDirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - startY;
                if (listener != null && Math.abs(deltaY) > touchSlop) {
                    if (deltaY > 0) {
                        listener.onSwipeDown();
                    } else {
                        listener.onSwipeUp();
                    }
                    startY = ev.getY();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

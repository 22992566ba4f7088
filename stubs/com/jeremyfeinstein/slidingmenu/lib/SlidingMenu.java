package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small replacement for the SlidingMenu library (not on Maven Central): it takes over the activity's
 * content, keeps the menu behind it, and slides the content aside to show the menu.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    /**
     * Any mode other than LEFT is drawn as a right-side menu here; unlike the library, this stub
     * has no setting that puts menus on both sides.
     */
    private int mode = LEFT;
    private int touchMode;
    private int shadowWidth;
    private Drawable shadow;
    private int behindOffset;
    private float fadeDegree;
    private View menu;
    private View content;
    private boolean showing;
    private float openFraction;
    private ValueAnimator animator;
    private float downX, downY;
    private final int touchSlop;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId, getContext().getTheme());
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * The activity's content view moves into this view, which takes its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        content = parent.getChildAt(0);
        parent.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        menu.setVisibility(showing ? VISIBLE : INVISIBLE);
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                mode == LEFT ? Gravity.LEFT : Gravity.RIGHT));
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void showMenu() {
        slideTo(true);
    }

    public void showContent() {
        slideTo(false);
    }

    private void slideTo(boolean open) {
        showing = open;
        if (animator != null) {
            animator.cancel();
        }
        if (menu != null && open) {
            menu.setVisibility(VISIBLE);
        }
        animator = ValueAnimator.ofFloat(openFraction, open ? 1f : 0f);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                openFraction = (Float) a.getAnimatedValue();
                if (content != null) {
                    content.setTranslationX((mode == LEFT ? 1 : -1) * openFraction * menuWidth());
                }
                if (menu != null && !showing && openFraction == 0f) {
                    menu.setVisibility(INVISIBLE);
                }
                invalidate();
            }
        });
        animator.start();
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menu != null) {
            menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - behindOffset), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (openFraction <= 0f || content == null) {
            return;
        }
        int edge = (int) (mode == LEFT ? content.getTranslationX() : getWidth() + content.getTranslationX());
        int menuLeft = mode == LEFT ? 0 : edge;
        int menuRight = mode == LEFT ? edge : getWidth();
        // the menu darkens by fadeDegree while it is partly hidden, as the library's fade does
        int fade = (int) (fadeDegree * (1f - openFraction) * 255);
        if (fade > 0) {
            canvas.clipRect(menuLeft, 0, menuRight, getHeight());
            canvas.drawColor(Color.argb(fade, 0, 0, 0));
        }
        if (shadow != null && shadowWidth > 0) {
            shadow.setBounds(mode == LEFT ? edge - shadowWidth : edge, 0, mode == LEFT ? edge : edge + shadowWidth, getHeight());
            shadow.draw(canvas);
        }
    }

    /**
     * A sideways drag opens the menu (anywhere on the content in TOUCHMODE_FULLSCREEN); a touch on the
     * content beside an open menu closes it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float edge = content == null ? 0 : (mode == LEFT ? content.getTranslationX() : getWidth() + content.getTranslationX());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return showing && (mode == LEFT ? downX > edge : downX < edge);
            case MotionEvent.ACTION_MOVE:
                return opensBy(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A drag past the touch slop starts the whole open animation at once; in the library the
        // content follows the finger and settles open or shut when it is released.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && opensBy(ev)) {
            showMenu();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && showing
                && Math.abs(ev.getX() - downX) < touchSlop) {
            showContent();
        }
        return true;
    }

    /**
     * Only TOUCHMODE_FULLSCREEN lets a drag open the menu here. Any other touch mode, including
     * the default 0 (the library's margin mode, which opens from a strip at the screen edge),
     * leaves dragging unable to open it.
     */
    private boolean opensBy(MotionEvent ev) {
        float dx = (ev.getX() - downX) * (mode == LEFT ? 1 : -1);
        return !showing && touchMode == TOUCHMODE_FULLSCREEN && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }
}

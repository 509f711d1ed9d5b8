/*
 * A frame layout that passes its touch stream to a DrawerDragHelper, so the helper can take a drag
 * away from the children. Whether touches are handled is cached in touchEnabled, which is
 * refreshed on each size change and asked again on every intercept while it is false.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ads.DrawerDragHelper;

public class SweetCandyDrawerView extends FrameLayout {

    private DrawerDragHelper helper;
    private boolean touchEnabled;

    public SweetCandyDrawerView(Context context) {
        super(context);
        initHelper();
    }

    public SweetCandyDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    private void initHelper() {
        helper = new DrawerDragHelper(this);
    }

    public void setListener(DrawerDragHelper.Listener listener) {
        if (helper != null) {
            helper.setListener(listener);
        }
    }

    public boolean isAvailable() {
        return helper != null ? helper.isAvailable() : false;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        touchEnabled = helper.isTouchEnabled();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!touchEnabled) {
            touchEnabled = helper.isTouchEnabled();
            if (!touchEnabled) {
                return super.onInterceptTouchEvent(ev);
            }
        }

        // DOWN only informs the helper and is never intercepted. Once the helper returns true for
        // a MOVE, the children get a cancel and the rest of the gesture goes to this view. The
        // helper decides the result for UP, CANCEL and OUTSIDE.
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                helper.onTouchDown(ev);
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                return helper.onTouchMove(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                return helper.onTouchUp(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }


}

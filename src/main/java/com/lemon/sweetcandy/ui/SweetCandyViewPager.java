package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.support.v4.view.ViewPager;

public class SweetCandyViewPager extends ViewPager {
    public SweetCandyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 关闭过度滚动效果
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Never intercepts touch events.
     *
     * @param event {@link MotionEvent}
     * @return return {@code false}
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always false, so touches are never taken away from child views through interception.
        return false;
    }
}

/*
 * A horizontally scrolling row of text tabs built from a ViewPager's page titles, with an
 * underline that follows page swipes. setViewPager() installs an internal listener on the pager,
 * rebuilds one TextView per page, and keeps the caller's listener so every callback can be
 * forwarded to it. While the pager scrolls, the listener stores the page and offset that onDraw()
 * reads to slide the underline, and scrollToChild() recolors the tabs and scrolls the strip.
 * Tapping a tab only changes the pager's page, and the strip follows through those same callbacks.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScrollableTabStrip extends HorizontalScrollView {
    private final PageChangeListener internalPageListener;
    private LinearLayout tabContainer;
    private ViewPager viewPager;
    private int tabCount;
    /**
     * selectedPosition and positionOffset are written by the page listener and read by onDraw() to
     * place the underline.
     */
    private int selectedPosition = 0;
    private float positionOffset = 0;

    private Paint indicatorPaint;
    private Paint dividerPaint;
    private LinearLayout.LayoutParams tabLayoutParams;

    /**
     * Makes onMeasure() redistribute tab widths at most once per setViewPager().
     */
    private boolean equalWidthApplied = false;

    /**
     * Used for the selected tab's text, while tabTextColor colors the other tabs' text and the
     * underline.
     */
    private int indicatorColor = 0xFFD0E4F6;
    private int tabTextColor = 0xFF6B82B9;

    private boolean tabsFillWidth = false;

    /**
     * Pixels subtracted from the target scroll, so the selected tab sits that far from the strip's
     * left edge.
     */
    private int scrollOffset = 52;
    private int strokeWidth = 1;
    /**
     * Last value passed to scrollTo, so repeated callbacks at the same position skip scrolling.
     */
    private int lastScrollX = 0;

    public ViewPager.OnPageChangeListener pageChangeListener;

    public ScrollableTabStrip(Context context) {
        super(context);
        internalPageListener = new PageChangeListener();
        init(context);
    }

    public ScrollableTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalPageListener = new PageChangeListener();
        init(context);
    }

    public ScrollableTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        internalPageListener = new PageChangeListener();
        init(context);
    }

    public void setIndicatorColor(int col) {
        this.indicatorColor = col;
        updateTabStyles();
    }

    public void setTabTextColor(int col) {
        this.tabTextColor = col;
        updateTabStyles();
    }

    /**
     * Every child must be a TextView, as addTextTab() makes them.
     */
    private void updateTabStyles() {
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            TextView v = (TextView) this.tabContainer.getChildAt(i);
            if (i == this.selectedPosition) {
                v.setSelected(true);
                v.setTextColor(indicatorColor);
            } else {
                v.setSelected(false);
                v.setTextColor(tabTextColor);
            }
        }
    }

    private void init(Context context) {
        this.setHorizontalScrollBarEnabled(false);
        // One shared instance with width 0 and weight 1, which onMeasure() gives every tab so they
        // split the width equally.
        tabLayoutParams = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, 1.0f);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(tabContainer);

        this.setScrollContainer(false);
        // A ViewGroup skips onDraw() by default, and the underline needs it.
        this.setWillNotDraw(false);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Attach the view pager to this tab strip.
     */
    public void setViewPager(ViewPager viewPager, ViewPager.OnPageChangeListener pageChangeListener) {
        this.viewPager = viewPager;
        this.pageChangeListener = pageChangeListener;

        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // This replaces any listener already on the pager; the one passed in receives the
        // forwarded callbacks instead.
        viewPager.setOnPageChangeListener(internalPageListener);

        this.tabContainer.removeAllViews();

        // Set before the loop because addTextTab() divides the screen width by it.
        this.tabCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) {
            CharSequence pageTitle = viewPager.getAdapter().getPageTitle(i);
            String title = pageTitle != null ? pageTitle.toString() : "";
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            addTextTab(i, title);
        }

        if (tabCount > 0) {
            // Sets only the selected state; text colors were already chosen in addTextTab() from
            // selectedPosition.
            tabContainer.getChildAt(viewPager.getCurrentItem()).setSelected(true);
        }
        equalWidthApplied = false;
    }

    /**
     * Add a text tab to the layout
     */
    private void addTextTab(int position, String title) {
        // The context must be an Activity, or the cast throws.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, 1.0f);
        lp.bottomMargin = 7;
        TextView tab = new TextView(getContext());
        tab.setText(title);
        // Each tab gets an equal share of the screen, e.g. 1080 px over 4 tabs gives 270 px.
        tab.setWidth(tabCount > 0 ? (screenWidth / tabCount) : 210);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        if (selectedPosition == position) {
            tab.setTextColor(indicatorColor);
        } else {
            tab.setTextColor(tabTextColor);
        }
        // Only moves the pager; selection and scrolling follow from its callbacks.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(position);
            }
        });
        this.tabContainer.addView(tab, lp);
    }

    int lastSettledPosition = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no tabs there is no child to place the underline under.
        if (this.isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = this.getHeight();

        // draw indicator line

        indicatorPaint.setColor(this.tabTextColor);

        // default: line below current tab
        lastSettledPosition = selectedPosition;
        // selectedPosition must index an existing tab.
        View currentTab = tabContainer.getChildAt(selectedPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // if there is an offset, start interpolating left and right coordinates
        // between current and next tab
        if (positionOffset > 0f && selectedPosition < (tabCount - 1)) {

            // Interpolates between the two tabs, e.g. offset 0.25 with tabs at 0–200 and 200–400
            // gives an underline from 50 to 250.
            View nextTab = tabContainer.getChildAt(selectedPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
        }
        // 画下划线
        canvas.drawRect(lineLeft, height - ScreenUtils.dpToPx(getContext(), 3),
                lineRight, height, indicatorPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // get total width of the scrollable tab strip
        if (!tabsFillWidth || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }

        // Only reached when tabsFillWidth is set and the width spec is bounded.
        final int width = this.getMeasuredWidth();

        // get total width of all tabs
        int totalWidth = 0;
        for (int i = 0; i < tabCount; i++) {
            totalWidth += tabContainer.getChildAt(i).getMeasuredWidth();
        }

        // distribute excess space to all tabs equally
        if (!equalWidthApplied && totalWidth > 0 && width > 0) {
            // If the tabs already fit, they switch to equal weights to fill the strip; if they
            // overflow, they keep their widths so the strip scrolls. Either way the flag stops
            // this from repeating.
            if (totalWidth <= width) {
                for (int i = 0; i < tabCount; i++) {
                    // update tab layout params with same weight
                    tabContainer.getChildAt(i).setLayoutParams(this.tabLayoutParams);
                }
            }
            equalWidthApplied = true;
        }
    }

    /**
     * Scroll the strip to child & offset & change color.
     *
     * @param position 选项位置
     * @param offset   偏移
     */
    private void scrollToChild(int position, int offset) {
        // The target scroll is the tab's left edge plus offset, e.g. tab 2 at left 300 gives 300,
        // then 248 after the 52 px margin below.
        int newScrollX = tabContainer.getChildAt(position).getLeft() + offset;

        // 更新选中项的状态和文字颜色
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            TextView v = (TextView) this.tabContainer.getChildAt(i);
            if (i == position) {
                v.setSelected(true);
                v.setTextColor(this.indicatorColor);
            } else {
                v.setSelected(false);
                v.setTextColor(this.tabTextColor);
            }
        }

        // The first tab with no offset scrolls to its own left edge, with no margin.
        if (position > 0 || offset > 0) { // add a little extra x-offset
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            super.scrollTo(newScrollX, 0);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the strip never scrolls from its own touch handling, only through
        // scrollToChild(); taps still reach the tab views' listeners.
        return false;
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            // Stores what onDraw() needs; invalidate() then schedules the redraw.
            selectedPosition = position;
            ScrollableTabStrip.this.positionOffset = positionOffset;

            invalidate();
            // Past the halfway point the next tab takes over, e.g. position 2 at offset 0.7
            // targets tab 3.
            scrollToChild(position + roundOffset(positionOffset), 0);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        private int roundOffset(float offset) {
            return offset < 1f && offset > 0.5 ? 1 : 0;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the strip snaps to the pager's current page.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(viewPager.getCurrentItem(), 0);
                lastSettledPosition = viewPager.getCurrentItem();
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {

            // Selection changes are only forwarded; the tabs follow from onPageScrolled().
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }
}

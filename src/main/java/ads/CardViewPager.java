/*
 * Pages through caller-supplied card views held in a list inside the adapter. addCard appends a
 * page, and addLastCard appends one, scrolls to it and then drops the page before it. The drop
 * happens at once if no scroll starts, or otherwise in the adapter's scroll-state callback once
 * the scroll settles. The appendMode flag and the adapter's scrollState are shared between those
 * two paths. Pager height is fixed to cachedHeight, which whichever of onMeasure or
 * getADCardHeight runs first fills in.
 */
package ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.junk.clean.booster.qlb.R;

import java.util.ArrayList;

public class CardViewPager extends ViewPager {
    /**
     * Zero means not yet computed. Once it is set to a non-zero value, neither method recomputes
     * it.
     */
    private int cachedHeight;
    /**
     * Only the two-argument constructor sets this; a pager inflated from XML keeps 0.
     */
    private int slotId;

    public CardViewPager(Context context, int slotId) {
        super(context);
        this.slotId = slotId;
        initPager();
    }

    public CardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    protected void initPager() {
        adapter = new CardPagerAdapter();
        setAdapter(adapter);
        // The adapter is also the page-change listener, so it sees scroll-state changes and can
        // finish the drop that addLastCard starts.
        addOnPageChangeListener(adapter);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setBackgroundColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * The height is computed once and cached. Slot 10048 takes its height from the parent's layout
     * params. Other slots use a 16:9 media area plus a footer. For example, with width 1080,
     * margin 16 and padding 8: (1080-32-16)*9/16 = 580, plus a 60 footer gives 640.
     */
    public int getADCardHeight() {
        if (cachedHeight == 0) {
            if (slotId == 10048) {
                ViewGroup.LayoutParams params = ((ViewGroup) getParent()).getLayoutParams();
                cachedHeight = params.height;
            } else {
                cachedHeight = (ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.ad_card_page_margin_left_right) * 2 - getContext().getResources().getDimensionPixelSize(R.dimen.ad_card_padding) * 2) * 9 / 16 + getContext().getResources().getDimensionPixelSize(R.dimen.ad_footer_heght);
            }
        }
        return cachedHeight;
    }

    private CardPagerAdapter adapter;
    private boolean appendMode = false;

    public int getCount() {
        return adapter.getCount();
    }

    /**
     * The list is emptied and the pager notified before the views are detached. The adapter
     * therefore reports zero pages and does not re-add the removed views.
     */
    @Override
    public void removeAllViews() {
        adapter.clearViews();
        adapter.notifyDataSetChanged();
        super.removeAllViews();
    }

    public void addCard(@NonNull View view) {
        adapter.addView(view);
    }

    public void addCardAndScroll(@NonNull View view) {
        addCard(view);
        // Smoothly scrolls to the card just appended, the last index.
        setCurrentItem(adapter.getCount() - 1, true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For slot 10048 the height offered by the parent is cached. Otherwise the first page is
        // measured with an unspecified height and its measured height is used. With no page yet,
        // the value stays 0 and the next measure pass tries again.
        if (cachedHeight == 0) {
            if (slotId == 10048)
                cachedHeight = height;
            else {
                View child = getChildAt(0);
                if (child != null) {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    cachedHeight = child.getMeasuredHeight();
                }
            }
        }
        // The pager is always measured with an exact height equal to the cached value.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(cachedHeight, MeasureSpec.EXACTLY));
    }

    public void addLastCard(@NonNull View view) {
        appendMode = true;
        addCardAndScroll(view);
        // No scroll started (an empty pager, already on the last page, or not yet laid out), so
        // none will settle: the drop is done now.
        if (adapter.scrollState == SCROLL_STATE_IDLE) {
            // Removes the page that was last before the append. For example, [A, B] becomes [A, B,
            // C] and then [A, C].
            if (getCount() >= 2) adapter.removeView(adapter.views.get(getCount() - 2));
            appendMode = false;
        }
    }

    /**
     * Needs at least one card; on an empty pager the list lookup throws IndexOutOfBoundsException.
     */
    public View getLastView() {
        return adapter.views.get(adapter.getCount() - 1);
    }

    public void scrollToPage(int index) {
        setCurrentItem(index, true);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    class CardPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * Holds the last state passed to onPageScrollStateChanged. addLastCard reads it to learn
         * whether its scroll started.
         */
        int scrollState = SCROLL_STATE_IDLE;
        private ArrayList<View> views = new ArrayList<>();

        /**
         * Null views are ignored. Each add notifies the pager so it picks up the new count.
         */
        void addView(View view) {
            if (view == null) return;
            views.add(view);
            refresh();
        }

        void removeView(View view) {
            if (view != null && views.contains(view)) {
                views.remove(view);
                refresh();
            }
        }

        /**
         * Does not notify; the caller notifies after clearing.
         */
        void clearViews() {
            views.clear();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            // Only a view without a parent is added. Adding a view that is still attached would
            // throw IllegalStateException.
            if (view != null && view.getParent() == null)
                container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every notify makes the pager treat all current pages as gone and instantiate them
            // again. This is how removals from the list take effect.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own view.
            return view == object;
        }

        @Override
        public void onPageScrolled(int position, float offsetPercent, int offsetPixel) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // once the scroll to an appended card settles, drop the card before it
            if (appendMode && getCount() >= 2 && state == SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_IDLE) {
                // Requiring a non-idle previous state means this runs once, at the end of a scroll.
                views.remove(views.size() - 2);
                appendMode = false;
                this.notifyDataSetChanged();
            }
            // Recorded after the check, so the check compares the new state with the previous one.
            scrollState = state;
        }
    }

}

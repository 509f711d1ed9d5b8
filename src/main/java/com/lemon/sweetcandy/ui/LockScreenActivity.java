/*
 * Shows a full-screen page over the keyguard with a two-page pager. Page 1 holds the lock view and
 * starts selected; swiping to the blank page 0 finishes the activity, which acts as the unlock.
 * The lock page's slide hint is started in onResume and stopped in onDestroy. AdController is
 * called at fixed lifecycle points: a banner and a native restore in onCreate, an interstitial
 * restore on resume, a native show on pause, and an interstitial show on destroy.
 */
package com.lemon.sweetcandy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.junk.clean.booster.qlb.R;

import ads.AdController;

/**
 * The screen-saver lock screen, shown over the keyguard. Its pager has a blank page left of the
 * lock page: sliding to it unlocks. The lock-screen ad goes into the drawer's container.
 */
public class LockScreenActivity extends Activity {
    /**
     * Page indices in the pager; the lock page is to the right, so the user swipes right to reach
     * the blank unlock page.
     */
    private static final int PAGE_UNLOCK = 0;
    private static final int PAGE_LOCK = 1;

    /**
     * Kept as a field so that onResume and onDestroy can start and stop the hint animation from
     * the lock page.
     */
    private SlideUnSweetHintView hintView;

    public static void start(Context context) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        // SINGLE_TOP keeps repeated starts, for example one per screen-off, from stacking copies
        // while this is on top. EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets the window appear over the keyguard, so it is visible right
        // after the screen turns off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lock_screen);
        SweetCandyViewPager pager = (SweetCandyViewPager) findViewById(R.id.lock_pager);
        // The lock page is inflated once, outside the adapter, so the same view with its hint and
        // ad container is returned each time page 1 is instantiated.
        final View lockPage = getLayoutInflater().inflate(R.layout.lock_screen_page, pager, false);
        hintView = (SlideUnSweetHintView) lockPage.findViewById(R.id.lock_slide_hint);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Page 0 is a fresh empty View each time; it only exists so there is somewhere to
                // swipe to.
                View page = position == PAGE_LOCK ? lockPage : new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Jumps to the lock page without animation before the listener is added, so this initial
        // selection cannot reach onPageSelected.
        pager.setCurrentItem(PAGE_LOCK, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Arriving at the blank page is the unlock gesture; finishing reveals whatever is
                // under the lock screen.
                if (position == PAGE_UNLOCK) {
                    finish();
                }
            }
        });
        // The banner goes into the container on the lock page, which is why the lock page has to
        // be inflated before this call.
        AdController.show(this, (ViewGroup) lockPage.findViewById(R.id.lock_ad_container), AdController.TYPE_BANNER);
        AdController.restore(this, AdController.TYPE_NATIVE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarted on every resume so the hint animates again when the lock screen comes back to
        // the front.
        hintView.start();
        AdController.restore(this, AdController.TYPE_INTERSTITIAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the native restore in onCreate; onPause triggers the native show.
        AdController.show(this, AdController.TYPE_NATIVE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the hint's animation so it does not keep running after the activity is gone.
        hintView.stop();
        AdController.show(this, AdController.TYPE_INTERSTITIAL);
    }
}

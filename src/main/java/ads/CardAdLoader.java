/*
 * Loads one native feed ad per request and renders it as a card in a CardViewPager inside the
 * container. start() destroys an ad already rendered and reuses an unrendered one when isReady()
 * allows. Otherwise it builds a FeedAd that asks for one ad and calls tryShow() on the first one
 * returned. showAd() renders a NativeAdInfo through an AdCardView and any other ad through a plain
 * AdContainer, adds either as the pager's last card, and marks the ad rendered so hasAd() stops
 * offering it. reportClose() destroys the held ad.
 */
package ads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流的广告拉取
 */
public class CardAdLoader extends BaseAdLoader {
    private NativeAdBinder adObject;
    private boolean rendered = false;

    @Override
    public BasePolicy getAd() {
        return getAdSource();
    }

    public CardAdLoader(int sid) {
        super(sid);
    }

    /**
     * An ad counts as available until showAd() renders it.
     */
    protected boolean hasAd() {
        return adObject != null && !rendered;
    }

    @Override
    public void start(final Activity activity, int position, ViewGroup container, DuadLoader.AdLoadListener listener) {
        super.start(activity, position, container, listener);
        // A rendered ad is never shown twice; it is destroyed so that a fresh one is loaded.
        if (rendered && adObject != null) {
            adObject.onDestroy();
            adObject = null;
        }
        if (isReady()) {
            AdReporter.reportLoadOk(sid, startTime, true, activity.getLocalClassName());
            tryShow();
            return;
        }

        rendered = false;
        final FeedAd feedAd = FeedAd.create(activity, sid)
                .setAdCount(1)
                .setListener(new FeedAdCallback() {
                    @Override
                    public void onAdLoaded(String adId, @NonNull List<NativeAdBinder> list) {
                        // An empty result reports nothing and shows nothing.
                        if (!list.isEmpty()) {
                            adObject = list.get(0);
                            AdReporter.reportLoadOk(sid, startTime, false, activity.getLocalClassName());
                            Logger.debug(getLogTag(), "onAdLoad");
                            tryShow();
                        }
                    }

                    @Override
                    public void onAdError(String adId, AdFailure failure) {
                        reportNoAd(failure);
                    }
                });
        // Slot 10048 keeps the FeedAd's default size; every other slot asks for AUTO_SIZE.
        if (10048 != sid) {
            feedAd.setAdSize(FeedAdSize.AUTO_SIZE);
        }
        feedAd.load();
    }

    @Override
    protected void showAd() {
        ViewGroup container = containerRef.get();
        if (adObject instanceof NativeAdInfo) {
            bindCardAd(container);
        } else {
            // For slot 10045 any ad that is not a NativeAdInfo must be a CloseableNativeAd, or the
            // cast throws. A user close marks the slot closed in its config and reports usr_cls.
            if (10045 == sid) {
                CloseableNativeAd ad = (CloseableNativeAd) adObject;
                ad.setCloseListener(new MessageCallback() {
                    public void onMessage(String msg) {
                        AdConfigHolder.getSlotConfig(sid).setClosedByUser(true);
                        if (10045 == sid) {
                            reportFailure("usr_cls");
                        }
                    }
                });
            }
            bindNativeAd(container);
        }
        // Set after binding, so hasAd() stays false and the next start() drops this ad.
        rendered = true;
    }

    private void bindCardAd(ViewGroup container) {
        NativeAdInfo ad = (NativeAdInfo) adObject;
        AdCardView adView;
        // Slot 10048 uses the result layout, which adds an install button to the clickable views.
        if (sid == 10048) {
            adView = new ResultAdCardView(getActivity());
        } else {
            adView = new AdCardView(getActivity());
        }
        adView.bindAd(ad);
        adView.setAdCloseListener(clickListener);
        // A click on the bound views reports a close-refresh for this slot and position.
        adObject.bindView(adView, adView.getClickableViews(), new EventCallback() {
            @Override
            public void onShow(String channel) {
            }

            @Override
            public void onClick(String channel) {
                AdReporter.reportCloseRefresh(sid, position, getActivityName());
            }

        });
        // Reuses any CardViewPager in the container. Otherwise a new one is inserted at index 0.
        View pagerView = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof CardViewPager) {
                pagerView = child;
                break;
            }
        }
        if (pagerView != null) {
            ((CardViewPager) pagerView).addLastCard(adView);
        } else {
            // Index 0 places the new pager before any views already in the container.
            CardViewPager pager = new CardViewPager(container.getContext(), sid);
            container.addView(pager, 0);
            pager.addLastCard(adView);
        }
    }

    private void bindNativeAd(ViewGroup container) {
        // The whole AdContainer is the only clickable view passed to the binder.
        AdContainer adCard = new AdContainer(getApplication());
        List<View> clickables = new ArrayList<>();
        clickables.add(adCard);
        adObject.bindView(adCard, clickables, new EventCallback() {
            @Override
            public void onShow(String adCategory) {
            }

            @Override
            public void onClick(String adCategory) {
                AdReporter.reportCloseRefresh(sid, position, getActivityName());
            }
        });
        // Any existing first child must be a CardViewPager, or the cast throws.
        if (container.getChildCount() > 0) {
            ((CardViewPager) container.getChildAt(0)).addLastCard(adCard);
        } else {
            CardViewPager pager = new CardViewPager(container.getContext(), sid);
            // Reached only with an empty container, so the new pager becomes its first child and
            // later binds find it at index 0.
            container.addView(pager);
            pager.addLastCard(adCard);
        }
    }

    private void loadTestAd() {
        adObject = new NativeAdInfo() {
            public String getTitle() {
                return "test title";
            }

            public String getDescription() {
                return "test description";
            }

            public void onResume() {

            }

            public void onPause() {

            }

            public void onDestroy() {

            }

            public String getImageUrl() {
                return "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1568884935974&di=7e27bd302fb194224cadf22956b76c71&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F015b555cdbcc06a8012141689a48f4.jpg%401280w_1l_2o_100sh.jpg";
            }

            public String getIconUrl() {
                return "https://gss0.bdstatic.com/-4o3dSag_xI4khGkpoWK1HF6hhy/baike/c0%3Dbaike80%2C5%2C5%2C80%2C26/sign=5bcd08931530e924dba994632d610563/b8389b504fc2d562d9f0c576ed1190ef77c66cb4.jpg";
            }

            public int getPatternType() {
                return 0;
            }

            public void bindView(@NonNull AdContainer adView, @NonNull List<View> clickableViews, @NonNull EventCallback callback) {

            }
        };
        tryShow();
    }

    public FeedAd getAdSource() {
        return null;
    }

    /**
     * Slots 10048 and 10045 also count as invalid when ActivityTracker does not report the
     * activity as its current page.
     */
    protected boolean isActivityInvalid() {
        if (super.isActivityInvalid()) {
            return true;
        }
        if (sid == 10048 || sid == 10045) {
            // 保证页面位于前台
            return !ActivityTracker.getInstance().isCurrentPage(activityRef.get());
        }
        return false;
    }

    @Override
    public void reportClose() {
        super.reportClose();
        // Destroys the held ad, rendered or not, so hasAd() is false until a new load.
        if (adObject != null) {
            adObject.onDestroy();
            adObject = null;
        }
    }

    /**
     * Differs from AdLoader.tryShow() in two ways: an occupied container is allowed because cards
     * are appended to the pager, and showAd() runs before onAdLoaded(). Clearing rendered first
     * means a failed attempt leaves the ad available to isReady() on the next start().
     */
    @Override
    public boolean tryShow() {
        rendered = false;
        requestTime = System.currentTimeMillis();
        if (loadListener != null) {
            if (isActivityInvalid()) {
                Logger.debug(getLogTag(), "activity finish");
                reportFailure("shf_page");
                return false;
            }

            if (containerRef != null && containerRef.get() != null) {
                String code = AdConfigHolder.getStatus(sid);
                if (!"ok".equals(code)) {
                    reportFailure(code);
                    return false;
                }

                showAd();
                loadListener.onAdLoaded();
                AdReporter.reportShowRefresh(sid, position, getActivityName());
                return true;
            } else {
                // Falls through to return false after reporting.
                reportFailure("shf_cont_null");
            }
        }

        return false;
    }
}

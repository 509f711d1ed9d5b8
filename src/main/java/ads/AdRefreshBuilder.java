/*
 * Loads an ad for one slot into a container through DuadLoader and reloads it on a timer. A
 * successful load, or a failure whose reason contains the no-fill key, posts refreshRunnable after
 * refreshInterval. The first load registers lifecycle callbacks, so pausing the tracked activity
 * cancels the pending refresh and destroying it releases the slot. Call attach after configuring,
 * since the runnable, pause and load callbacks all use container.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 带定时刷新的广告加载
 */

public class AdRefreshBuilder {

	private static final String TAG = "aol";

	/**
	 * Held weakly so the builder does not keep the activity alive; the application is held
	 * strongly because the callbacks are registered on it.
	 */
	private WeakReference<Activity> activityRef;
	private Application application;
	private int slotId;

	/**
	 * With maxRefreshCount 5 the loads carry counts 1 to 6: the first load plus five refreshes,
	 * after which 6 > 5 ends the chain.
	 */
	private int refreshCount = 1;

	public static interface AdRefreshListener {
		/**
		 * 广告加载成功<p>
		 */
		public void onAdLoaded();
		/**
		 * 广告加载失败<p>
		 * @param reason 失败原因
		 */
		public void onAdFailed(String reason);
	}

	/**
	 * 广告展示条件
	 */
	public static interface ShowCondition {
		public boolean check();
	}

	public static AdRefreshBuilder create(Activity activity, int slotId) {
		return new AdRefreshBuilder(activity, slotId);
	}

	private AdRefreshBuilder(Activity activity, int slotId) {
		this.application = activity.getApplication();
		this.slotId = slotId;
		this.activityRef = new WeakReference<>(activity);
	}

	private ShowCondition showCondition;

	/**
	 * 设置显示条件
	 */
	public AdRefreshBuilder setShowCondition(ShowCondition showCondition) {
		this.showCondition = showCondition;
		return this;
	}

	private ShowCondition refreshCondition;

	/**
	 * 设置刷新条件
	 */
	public AdRefreshBuilder setRefreshCondition(ShowCondition refreshCondition) {
		this.refreshCondition = refreshCondition;
		return this;
	}

	/**
	 * 设置refresh机制
	 */
	public AdRefreshBuilder setRefresh(boolean autoRefresh, long refreshInterval, int maxRefreshCount) {
		this.autoRefresh = autoRefresh;
		this.refreshInterval = refreshInterval;
		this.maxRefreshCount = maxRefreshCount;
		return this;
	}
	
	/**
	 * 应用广告后台配置
	 * @param slotId 指定的广告位id
	 */
	public AdRefreshBuilder applyConfig(int slotId) {
		// Reads the given slot id, which need not be the builder's own. A missing config is
		// created and cached first. Whichever of setRefresh and applyConfig runs last wins.
		AdSlotConfig config = AdConfigHolder.getSlotConfig(slotId);
		if(config == null) {
			config = new AdSlotConfig(slotId);
			AdConfigHolder.putSlotConfig(slotId, config);
		}
		this.autoRefresh = config.isRefreshEnabled(false);
		this.refreshInterval = config.getRefreshInterval(10_000L);
		this.maxRefreshCount = config.getRefreshTimes(5);
		return this;
	}

	private boolean autoRefresh;
	private long refreshInterval;
	private int maxRefreshCount;

	private ViewGroup container;
	
	
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			// Dropping its own queued posts keeps a single refresh chain when start ran again
			// while a refresh was pending.
			container.removeCallbacks(refreshRunnable);
			//满足条件时进行
			if (!container.isShown() || !autoRefresh || refreshInterval <= 0 || refreshCount > maxRefreshCount) {
				// A failed check ends the chain until start loads again.
				return;
			}
			refreshCount++;
			//首次为1，第二次为2
			loadAd();
		}
	};
	
	private View.OnClickListener clickListener;

	/**
	 * 设置广告加载回调
	 */
	public AdRefreshBuilder setListener(AdRefreshListener listener) {
		this.listener = listener;
		return this;
	}

	public AdRefreshBuilder setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	private AdRefreshListener listener;

	public void attach(ViewGroup container) {
		this.container = container;
		start();
	}

	/**
	 * Cancels the queued refresh and unregisters the callbacks; start re-registers them through
	 * loadAd.
	 */
	public void pause() {
		container.removeCallbacks(refreshRunnable);
		if (registered) {
			application.unregisterActivityLifecycleCallbacks(lifecycleCallback);
			registered = false;
		}
	}

	public void start() {
		loadAd();
	}
	
	
	
	private void loadAd() {
		// Returning here also turns a refresh still queued after destroy into a no-op.
		if (isActivityGone()) {
			return;
		}

		if (!registered) {
			//设置Activity生命周期监听
			application.registerActivityLifecycleCallbacks(lifecycleCallback);
			registered = true;
		}

		DuadLoader.getInstance().loadAdInternal(activityRef.get(), slotId, refreshCount, container, new DuadLoader.AdLoadListener() {
			@Override
			public void onAdLoaded() {
				container.postDelayed(refreshRunnable, refreshInterval);
				if (null != listener) {
					listener.onAdLoaded();
				}
			}

			@Override
			public void onAdFailed(String reason) {
				// Any other failure reason ends the refresh chain.
				if (reason.contains(AdReportConstants.ReasonKeys.NO_XAD)) {
					container.postDelayed(refreshRunnable, refreshInterval);
				}
				if (null != listener) {
					listener.onAdFailed(reason);
				}

			}
		}, clickListener);
	}

	/**
	 * Dropping the activity reference makes isActivityGone true from then on.
	 */
	public void destroy() {
		DuadLoader.getInstance().release(slotId);
		if (activityRef != null) {
			activityRef.clear();
			activityRef = null;
		}
		if (registered) {
			//解除注册
			application.unregisterActivityLifecycleCallbacks(lifecycleCallback);
			registered = false;
		}
	}

	private boolean registered = false;
	private ActivityLifecycleAdapter lifecycleCallback = new ActivityLifecycleAdapter () {

		@Override
		public void onActivityPaused(Activity activity) {
			if (isCurrentActivity(activity)) {
				pause();
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			if (isCurrentActivity(activity)) {
				destroy();
			}
		}

	};
	
	
	private boolean isActivityGone() {
		return activityRef == null || activityRef.get() == null || activityRef.get().isFinishing();
	}
	
	
	
	private boolean isCurrentActivity(Activity activity) {
		// Returns false once the tracked activity has been collected or destroyed; a finishing
		// activity still gets its pause and destroy.
		if (activityRef == null || activity == null) {
			return false;
		}
		return activity.equals(activityRef.get());
	}
	
	
}

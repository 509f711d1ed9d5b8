/*
 * Keeps one AdLoader per slot id in a process-wide singleton. The first request for a slot creates
 * it through AdLoaderFactory, and later requests reuse it until release removes it. loadAd and
 * loadAdWithContainer reach loadAdInternal with refresh count 0, while AdRefreshBuilder calls
 * loadAdInternal directly with its count starting at 1.
 */
package ads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class DuadLoader {
	public static final String TAG = "DUADLoader";
	private static DuadLoader instance;
	private SparseArray<AdLoader> loaders = new SparseArray<>();

	public static DuadLoader getInstance() {
		if (instance == null) {
			synchronized (DuadLoader.class) {
				if (instance == null) {
					instance = new DuadLoader();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 请求广告
	 */
	public void loadAd(@NonNull Activity activity, int slotId) {
		loadAdWithContainer(activity, slotId, null, null, null);
	}
	
	/**
	 * 指定父布局和监听事件
	 */
	public void loadAdWithContainer(@NonNull Activity activity, int slotId, ViewGroup container, @Nullable AdLoadListener listener, @Nullable View.OnClickListener clickListener) {
		loadAdInternal(activity, slotId, 0, container, listener, clickListener);
	}

	private String getActivityName(Activity activity) {
		String className = activity.getLocalClassName();
		return className.substring(className.lastIndexOf(".") + 1);
	}

	public void loadAdInternal(@NonNull final Activity activity, final int slotId, final int refreshTimes, final ViewGroup container, @Nullable AdLoadListener listener, @Nullable View.OnClickListener clickListener) {
		AdLoader loader = loaders.get(slotId);
		if (loader == null) {
			loader = AdLoaderFactory.create(slotId);
			loaders.put(slotId, loader);
		}
		// The click listener is replaced on every load, so a call passing null clears one set
		// earlier.
		loader.setClickListener(clickListener);
		loader.start(activity, refreshTimes, container, listener);
	}

	/**
	 * 释放资源
	 */
	public void release(int slotId) {
		AdLoader loader = loaders.get(slotId);
		if(loader != null){
			// The loader is marked loaded and reports close before its entry is removed; the next
			// request for this slot builds a new loader.
			loader.setLoaded();
			loader.reportClose();
			loaders.remove(slotId);
		}

	}
	
	/**
	 * 释放所有资源
	 */
	public void releaseAll() {
		// release() removes the entry, so walk from the end
		for(int i = loaders.size() - 1; i >= 0; i--){
			int slotId = loaders.keyAt(i);
			release(slotId);
		}
	}

	/**
	 * 判断是否已经加载过
	 */
	public boolean isLoaded(int slotId){
		// Answers exactly as isReady does.
		AdLoader loader = loaders.get(slotId);
		return loader == null ? false : loader.isReady();
	}
	

	/**
	 * 判断是否加载过
	 */
	public boolean isReady(int slotId){
		AdLoader loader = loaders.get(slotId);
		if (loader != null) {
			return loader.isReady();
		}
		return false;
	}

	/**
	 * 状态是否ok
	 */
	public boolean hasOkStatus(int slotId){
		// Compares the slot status from AdConfigHolder with the literal "ok"; a null status gives
		// false.
		return "ok".equals(AdConfigHolder.getStatus(slotId));
	}
	
	/**
	 * 广告加载回调接口
	 */
	public static interface AdLoadListener {
		/**
		 * 广告加载成功<p>
		 */
		void onAdLoaded();
		
		/**
		 * 广告加载失败<p>
		 * @param reason 失败原因
         */
		void onAdFailed(String reason);
	}
	
}

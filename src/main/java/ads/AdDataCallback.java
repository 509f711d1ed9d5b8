package ads;

/**
 * 广告数据回调类
 */
public interface AdDataCallback {
    /**
     * 广告素材加载完毕
     */
    void onLoaded();

    /**
     * 广告展示
     *
     * @param card
     */
    void onShown(AdCardInfo card);

    /**
     * 广告数据获取
     *
     * @param data 广告数据
     */
    void onDataReady(AdCardData data);
}

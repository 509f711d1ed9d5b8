package ads;

/**
 * 广告素材加载监听接口类
 */
public interface AdLoadListener {

    /**
     * 广告卡片数据加载完成
     *
     * @param card
     */
    public void onCardReady(AdCard card);

    /**
     * Called with the summary information of an ad card.
     *
     * @param cardInfo summary information for the ad card
     */
    public void onInfoLoaded(AdCardInfo cardInfo);

}

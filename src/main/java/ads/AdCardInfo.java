package ads;

/**
 * ad card information data sent by callback
 */
public abstract class AdCardInfo {

    /**
     * get view type of ad card
     *
     * @return view type
     */
    public abstract int getType();
}

package ads;

import android.content.Context;

/**
 * Ad card manager
 */
public class AdCardManager {

    public enum AdCardKind {
        SCREENLOCKBIGCARD,
    }

    private static final String TAG = "amn";

    private Context appContext;
    private int cardKindCode;
    private AdLoadListener loadListener;
    private AdCard currentCard;

    /**
     * Same as the three-argument constructor with a count of 1.
     */
    public AdCardManager(Context context, int adKind) {
        this(context, adKind, 1);
    }

    public AdCardManager(Context context, int adKind, int count) {
        // Only the application context is kept, so an Activity passed in is not held by the
        // manager.
        appContext = context.getApplicationContext();
        cardKindCode = adKind;
    }

    /**
     * Get an ad card instance, according to the kind.
     *
     * @param kind the kind of ad card you want to get.
     * @return an instance of ad card, or null if none could be created
     */
    public AdCard createCard(AdCardKind kind) {
        return createCard(kind, false);
    }

    /**
     * Each call asks the factory for a new card, and nothing is cached between calls. The first
     * flag is forwarded as initImmediately.
     */
    public AdCard createCard(AdCardKind kind, boolean first) {
        return AdCardFactory.createCard(appContext, kind, null, first);
    }

    /**
     * Sets the listener for card load events.
     *
     * @param listener
     */
    public void setLoadListener(AdLoadListener listener) {
        loadListener = listener;
    }


    /**
     * Does nothing.
     */
    public void start() {

    }

    /**
     * Does nothing.
     */
    public void setTags(String[] tags) {

    }

    /**
     * Does nothing.
     */
    public void release() {

    }

    /**
     * Does nothing.
     *
     * @param adCardKind
     */
    public void preload(AdCardKind adCardKind) {
    }

    /**
     * Bind an external click listener to a card, called when the ad is clicked.
     *
     * @param card
     * @param clickListener
     */
    public void bindClickListener(AdCard card, AdClickListener clickListener) {
        // A null card is ignored instead of throwing.
        if (card == null) return;
        card.setDXClickListener(clickListener);
    }
}

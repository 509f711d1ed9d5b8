/*
 * Turns a card kind and its ad data into a concrete card view, and returns null when it cannot
 * build one.
 */
package ads;

import android.content.Context;

public class AdCardFactory {
    /**
     * Card types 1 and 2 get a big image card.
     */
    public static AdCard createCard(Context context, AdCardManager.AdCardKind cardKind, AdCardData adCardData, boolean initImmediately) {

        Logger.debug("BaseCardView", "createAdCard -> " + cardKind);

        // A missing context or missing data gives null, so callers must check the result;
        // AdCardManager.createCard passes null data and so always gets null back.
        if (context == null || adCardData == null) {
            return null;
        }

        if (cardKind == AdCardManager.AdCardKind.SCREENLOCKBIGCARD) {
            if (adCardData.getCardType() == 1 || adCardData.getCardType() == 2) {
                return new BigImageAdCard(context, adCardData);
            } else if (adCardData.getCardType() == 1) {
                return new TaboolaAdCard(context, adCardData);
            } else {
                // Every card type other than 1 or 2 ends up here.
                return new ScreenLockBigAdCard(context, adCardData);
            }

        } else {
            // Only the lock-screen big kind produces a card; any other kind gives null.
            return null;
        }

    }
}

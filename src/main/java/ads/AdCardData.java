/*
 * Holds the six values of one card, which the constructor sets once and the getters only read, so
 * an instance cannot change after it is built.
 */
package ads;

/**
 * What a lock-screen ad card shows.
 */
public class AdCardData {
    private final int cardType;
    private final String title;
    private final String buttonText;
    private final String iconUrl;
    private final String imageUrl;
    private final String logoText;

    /**
     * Stores each argument as given, with no checks, so any of the strings may be null.
     */
    public AdCardData(int cardType, String title, String buttonText, String iconUrl, String imageUrl, String logoText) {
        this.cardType = cardType;
        this.title = title;
        this.buttonText = buttonText;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.logoText = logoText;
    }

    public int getCardType() {
        return cardType;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLogoText() {
        return logoText;
    }
}

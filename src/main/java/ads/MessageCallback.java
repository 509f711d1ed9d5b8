package ads;

@Keep
public interface MessageCallback {
    /**
     * Single callback that delivers one string message.
     */
    void onMessage(String content);
}

package ads;

/**
 * Back button of a title bar.
 */
public interface OnBackListener {
    void onBack();
}

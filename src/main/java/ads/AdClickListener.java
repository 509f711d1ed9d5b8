/*
 * One callback with no arguments, so a listener learns only that a click happened, not which ad or
 * view was clicked.
 */
package ads;

/**
 * 广告点击监听
 */
public interface AdClickListener {

    void onAdClick();
}

package ads;

import com.junk.clean.booster.qlb.R;

/**
 * The sweet-candy views' styleables under the name they import; the attrs are the app's own
 * (res/values/attrs.xml).
 */
public final class SweetCandyR {
    private SweetCandyR() {
    }

    public static final class styleable {
        public static final int[] SlideUnSweetHintView = R.styleable.SlideUnSweetHintView;
        public static final int SlideUnSweetHintView_hintText = R.styleable.SlideUnSweetHintView_hintText;
        public static final int SlideUnSweetHintView_hintTextSize = R.styleable.SlideUnSweetHintView_hintTextSize;
        public static final int SlideUnSweetHintView_hintTextColor = R.styleable.SlideUnSweetHintView_hintTextColor;

        private styleable() {
        }
    }
}

package ads;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
	/**
	 * The minimum scale used when computing the page margins.
	 */
	private static final float MIN_SCALE = 0.85f;
	private static final float HALF_RATIO = 0.5f;

	@SuppressLint("NewApi")
	@Override
	public void transformPage(View view, float position) {
		int originWidth = view.getWidth();
		int originHeight = view.getHeight();
		Log.e("TAG", view + " , " + position);

		// position is the page's offset in page widths: 0 is centred, -1 is one page left, 1 is
		// one page right.
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setAlpha(0);

		} else if (position <= 1) { // [-1,1]
			// Modify the default slide transition to shrink the page as well

			float scaleFactor = 1 - Math.max(MIN_SCALE, 1 - Math.abs(position));
			// scaleFactor equals min(|position|, 0.15). For example, position 0.5 gives 1 -
			// max(0.85, 0.5) = 0.15.
			float vertMargin = originHeight * (scaleFactor) / 2;
			float horzMargin = originWidth * (scaleFactor) / 2;
			// A page leaving to the left is held in place, then fades and shrinks toward zero as
			// position nears -1.
			if (position < 0) {
				// Counteract the default slide transition
				view.setTranslationX(view.getWidth() * -1 * position);

			} else {
				view.setTranslationX(-horzMargin + vertMargin / 2);
			}

			if (position < 0) {
				view.setAlpha(position + 1);
				view.setScaleX(position + 1);
				view.setScaleY(position + 1);
			} else {
				view.setAlpha(1f);
				view.setScaleX(1f);
				view.setScaleY(1f);
			}

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(0);
		}
	}

}

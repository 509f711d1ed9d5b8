package ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the lock-screen ad cards: the card is the view its subclass inflates into, bound to one
 * AdCardData. A click on the card goes to the AdClickListener.
 */
public abstract class AdCard extends FrameLayout {
    protected Context context;
    protected AdCardData cardData;
    protected boolean inflated;
    /** 1 once initViews has found every view. */
    protected int state;
    protected TextView titleView;
    protected TextView buttonView;
    protected ImageView smallIconView;
    protected DisplayImageOptions smallIconOptions, bigImageOptions;
    protected ImageLoader imageLoader;
    private AdClickListener clickListener;

    public AdCard(Context context, AdCardData cardData, boolean optimize) {
        super(context);
        this.context = context;
        this.cardData = cardData;
        imageLoader = ImageLoaderHelper.getImageLoader(context.getApplicationContext());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClick();
            }
        });
    }

    protected abstract void initViews();

    protected abstract void onChildClick(View v);

    protected abstract void bindData();

    public void onCardClick() {
        notifyAdClick();
    }

    protected void notifyAdClick() {
        if (clickListener != null) {
            clickListener.onAdClick();
        }
    }

    public void setDXClickListener(AdClickListener listener) {
        clickListener = listener;
    }
}

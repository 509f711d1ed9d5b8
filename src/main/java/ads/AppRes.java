/*
 * Each field copies the same-named entry of the app's generated R class, grouped by resource kind,
 * so the SDK code reaches its resources through these nested classes.
 */
package ads;

import com.junk.clean.booster.qlb.R;

/**
 * The ad SDK's resources, which ship in the app's res/.
 */
final class AppRes {
    /**
     * Renaming or deleting any of these resources in res/ stops this class from compiling.
     */
    static final class LayoutRes {
        static final int xad_icon_banner_view = R.layout.xad_icon_banner_view;
        static final int xad_image_banner_view = R.layout.xad_image_banner_view;
        static final int xad_ylh_splash_image = R.layout.xad_ylh_splash_image;
        static final int xp_adtag = R.layout.xp_adtag;
    }

    /**
     * Generic ids such as image, title and desc can occur in several layouts, and findViewById
     * resolves them within the view it is called on.
     */
    static final class IdRes {
        static final int tv_native_ad_title = R.id.tv_native_ad_title;
        static final int tv_native_ad_desc = R.id.tv_native_ad_desc;
        static final int iv_native_icon = R.id.iv_native_icon;
        static final int iv_native_image = R.id.iv_native_image;
        static final int image = R.id.image;
        static final int title = R.id.title;
        static final int desc = R.id.desc;
        static final int skip = R.id.skip;
        static final int logo = R.id.logo;
    }

    static final class DrawableRes {
        static final int tt_dislike_icon = R.drawable.tt_dislike_icon;
    }

    static final class StringRes {
        static final int tt_full_screen_skip_tx = R.string.tt_full_screen_skip_tx;
    }

    static final class ColorRes {
        static final int skip_highlight = R.color.skip_highlight;
    }
}

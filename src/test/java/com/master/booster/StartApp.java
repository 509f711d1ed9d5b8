/*
 * Walks the app's screens from the launcher intent: each activity is built and idled, then its
 * visible texts are printed and its decor view is saved as a PNG. The walk also captures every
 * page of the first ViewPager it finds and any dialog still showing, then follows the next started
 * activity, stopping after MAX_SCREENS. Native graphics mode at 360x640 dp, xhdpi, gives pictures
 * of 720x1280 px with real pixels.
 */
package com.master.booster;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: Robolectric, as the host, creates the application and the launcher activity that the
 * manifest names, then follows each activity that is started. Each screen's class and visible texts
 * are printed and a picture of it is saved under target/screens/. Run with
 * {@code mvn test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Stops the walk after eight screens even if the activities keep starting one another.
     */
    private static final int MAX_SCREENS = 8;

    /**
     * The output folder can be changed with the screens.dir system property.
     */
    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", intent);
        List<String> seen = new ArrayList<>();
        for (int n = 0; intent != null && n < MAX_SCREENS; n++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            // 500 ms of looper time lets posted layout and animation steps run before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The first screen gets names such as "1-MainActivity", so files sort in visiting
            // order.
            String name = (n + 1) + "-" + cls.getSimpleName();
            show(name, activity.getWindow().getDecorView());
            ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
            if (pager != null && pager.getAdapter() != null) {
                for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                    // Pages are jumped to without smooth scrolling and idled, then saved as
                    // name-page0, name-page1 and so on.
                    pager.setCurrentItem(page, false);
                    shadowOf(Looper.getMainLooper()).idle();
                    show(name + "-page" + page, activity.getWindow().getDecorView());
                }
            }
            // The latest dialog may belong to an earlier screen, so it is captured only while it
            // is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(name + "-dialog", dialog.getWindow().getDecorView());
            }
            seen.add(cls.getSimpleName());
            // timers (a splash's wait) run, then the next started activity is followed
            Intent next = shadowOf(activity).getNextStartedActivity();
            // First the activity's own starts, then the same after 5 s of looper time, then starts
            // from the application context.
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            // An intent without a component, or none at all, ends the walk, since Class.forName
            // needs a class name.
            intent = next != null && next.getComponent() != null ? next : null;
        }
        System.out.println("screens: " + seen);
    }

    /**
     * Texts are always printed; the picture is skipped when the view has not been laid out to a
     * positive size.
     */
    private void show(String name, View root) throws Exception {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen " + name + ": " + texts);
        int w = root.getWidth();
        int h = root.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  picture: " + out.getPath());
    }

    /**
     * Visits the tree depth first and skips any subtree that is not shown, keeping non-empty
     * TextView texts that have some visible rect on screen, in hierarchy order.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append('[').append(text).append("] ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, the root included, or
     * null when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

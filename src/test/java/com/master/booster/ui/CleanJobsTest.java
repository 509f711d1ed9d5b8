/*
 * Runs the junk-clean flow on Robolectric's external storage: files are written under the storage
 * root, CleanActivity is started, and its scan, its grouped TrashItem list, the clean and the
 * result screen are checked. Tests that need a scan set the last clean time six minutes back,
 * since a clean within five minutes goes straight to the stored result. waitFor alternates real
 * sleeps with main looper time so background scan and delete work can post back. Other tests cover
 * the permission denial path, the scan-size counter under a paused choreographer, and the
 * leftover-files dialog that PackageChangeReceiver opens on an uninstall.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.junk.clean.booster.qlb.R;
import com.mbl.ap.st.PackageChangeReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.ApkCategory;
import ads.AppSettings;
import ads.JunkFileCategory;
import ads.LogFileCategory;
import ads.SizeFormatter;
import ads.TrashAdapter;
import ads.TrashItem;

@RunWith(RobolectricTestRunner.class)
public class CleanJobsTest {
    private Application app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every file this class writes goes under this root, which the scan reads.
        root = Environment.getExternalStorageDirectory();
    }

    /**
     * Creates missing parents and writes size zero bytes, so the file's length is exactly size; an
     * existing file is overwritten.
     */
    private File file(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms real sleep plus 100 ms of looper time; the final assert turns
        // a timeout into a failure.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private CleanActivity start() {
        Intent intent = new Intent(app, CleanActivity.class).putExtra("extra.from", "test");
        // setup runs create, start and resume, so the activity's startup work has begun when this
        // returns.
        return Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
    }

    private void grantStorage() {
        // Granting both before start lets the activity scan instead of asking, as it does in the
        // denial test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Scan finds the files in their groups; clean deletes the checked ones; the result shows their size. */
    @Test
    public void scanAndCleanFiles() throws Exception {
        grantStorage();
        // Six minutes back is outside the five-minute window, so the activity scans rather than
        // showing the last result.
        AppSettings.getInstance().setLastCleanTime(System.currentTimeMillis() - 6 * 60 * 1000);
        File log = file("Download/app.log", 1000);
        File tmp = file("cache.tmp", 2000);
        File apk = file("Download/game.apk", 3000);
        // Two parents up from files/data.bin is the com.gone.app folder, a data folder with no
        // installed app, listed as one item.
        File residual = file("Android/data/com.gone.app/files/data.bin", 4000).getParentFile().getParentFile();
        File empty = new File(root, "emptydir");
        empty.mkdirs();

        CleanActivity activity = start();
        final View button = activity.findViewById(R.id.main_clean_button);
        waitFor(button::isEnabled);

        ExpandableListView list = activity.findViewById(R.id.expandablaListView);
        TrashAdapter adapter = (TrashAdapter) list.getExpandableListAdapter();
        // Where the temp file's row is, found during the walk and used to untick it.
        int tmpGroup = -1, tmpChild = -1;
        int found = 0;
        // Walks every child of every group, matching items by path and checking the group's
        // category class.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            Class<?> category = adapter.getGroup(g).getClass();
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                TrashItem item = adapter.getChild(g, c);
                // Log files and empty folders both go in the log group, ticked from the start.
                if (item.path.equals(log.getPath()) || item.path.equals(empty.getPath())) {
                    assertEquals(LogFileCategory.class, category);
                    assertTrue(item.isChecked());
                    found++;
                } else if (item.path.equals(tmp.getPath())) {
                    assertEquals(LogFileCategory.class, category);
                    tmpGroup = g;
                    tmpChild = c;
                    found++;
                } else if (item.path.equals(apk.getPath())) {
                    assertEquals(ApkCategory.class, category);
                    // APKs are listed but start unticked, so a clean leaves them.
                    assertFalse(item.isChecked());
                    found++;
                } else if (item.path.equals(residual.getPath())) {
                    assertEquals(JunkFileCategory.class, category);
                    // The leftover folder's size is the sum of its contents, here the one
                    // 4000-byte file.
                    assertEquals(4000, item.size);
                    found++;
                }
            }
        }
        // Five matches: one for each planted file or folder.
        assertEquals(5, found);

        // untick the temp file in its row
        View row = adapter.getChildView(tmpGroup, tmpChild, false, null, list);
        ((CheckBox) row.findViewById(R.id.trash_item_check)).performClick();
        assertFalse(adapter.getChild(tmpGroup, tmpChild).isChecked());
        // Total of the still-ticked items, read after the untick, is the figure the result must
        // show.
        long selected = adapter.getTotalSize();

        button.performClick();
        // Deletion runs in the background: the ticked log, empty folder and leftover folder go,
        // while the unticked temp file and the APK stay.
        waitFor(() -> !log.exists() && !empty.exists() && !residual.exists());
        assertTrue(tmp.exists());
        assertTrue(apk.exists());

        TextView result = activity.findViewById(R.id.clean_data);
        waitFor(() -> result.getText().length() > 0);
        // The result is the formatted size of exactly the ticked items.
        assertEquals(SizeFormatter.format(selected), result.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clean_finished_layout).getVisibility());
        CoolerJobsTest.assertAboveCard(activity, activity.findViewById(R.id.clean_finished_layout), R.id.clean_data);
    }

    /** A scan with more than 1000 files of one kind lists them all. */
    @Test
    public void scanListsMoreThanThousandFilesOfOneKind() throws Exception {
        grantStorage();
        AppSettings.getInstance().setLastCleanTime(System.currentTimeMillis() - 6 * 60 * 1000);
        // 1001 files, one past a thousand, of 10 bytes each.
        for (int i = 0; i < 1001; i++) {
            file("logs/" + i + ".log", 10);
        }
        CleanActivity activity = start();
        waitFor(activity.findViewById(R.id.main_clean_button)::isEnabled);
        TrashAdapter adapter = (TrashAdapter) ((ExpandableListView) activity.findViewById(R.id.expandablaListView))
                .getExpandableListAdapter();
        int logs = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Finds the log group by category type, not by position.
            if (adapter.getGroup(g) instanceof LogFileCategory) {
                logs = adapter.getChildrenCount(g);
            }
        }
        assertEquals(1001, logs);
        // 1001 × 10 = 10010 bytes, so all of them are ticked.
        assertEquals(10010, adapter.getTotalSize());
    }

    /** Growing scan sizes count up in one run, in order, and the count stops once the last size is shown. */
    @Test
    public void scanSizeCountsUpInOrderAndStops() throws Exception {
        grantStorage();
        AppSettings.getInstance().setLastCleanTime(System.currentTimeMillis() - 6 * 60 * 1000);
        file("Download/app.log", 1000);
        CleanActivity activity = start();
        waitFor(activity.findViewById(R.id.main_clean_button)::isEnabled);
        // Ten seconds of looper time lets any end-of-scan counting finish before recording begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        TextView trash = activity.findViewById(R.id.scanning_trash);
        // Records only texts set from now on.
        List<String> shown = BoostJobsTest.shownTexts(trash);
        // three growing sizes come in 100 ms apart while the scan animation plays (played again before
        // each, as it stops at its first frame here); frames follow the clock
        ShadowChoreographer.setPaused(true);
        LottieAnimationView scan = activity.findViewById(R.id.scan_animation);
        for (int mb : new int[] {20, 50, 90}) {
            scan.playAnimation();
            // The third argument is bytes: mb << 20 is mb MiB, e.g. 20 << 20 = 20971520.
            activity.onScanProgress("", mb, (long) mb << 20);
            // Runs the posted update before the clock moves.
            shadowOf(Looper.getMainLooper()).idle();
            advance(100);
        }
        advance(10000);
        // The counter must settle on the last size, 90MB.
        assertEquals("90MB", shown.get(shown.size() - 1));
        for (int i = 1; i < shown.size(); i++) {
            // Each shown value, with "MB" stripped, is at least the one before; on failure the
            // message lists them all.
            assertTrue(shown.toString(), Integer.parseInt(shown.get(i).replace("MB", ""))
                    >= Integer.parseInt(shown.get(i - 1).replace("MB", "")));
        }
        int count = shown.size();
        // Ten more seconds add no text, so the count has stopped.
        advance(10000);
        assertEquals(count, shown.size());
    }

    private static void advance(int millis) {
        // Steps of 10 ms so each choreographer frame runs as the clock moves; a remainder under 10
        // ms is dropped, e.g. 105 gives 10 steps.
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** A clean less than five minutes ago goes straight to the result, without a scan. */
    @Test
    public void recentCleanShowsResultAtOnce() throws Exception {
        grantStorage();
        // One minute back is inside the five-minute window; the stored size string is shown
        // unchanged.
        AppSettings.getInstance().setLastCleanTime(System.currentTimeMillis() - 60 * 1000);
        AppSettings.getInstance().setLastJunkSize("12.5MB");
        CleanActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clean_finished_layout).getVisibility());
        // The scan content stays hidden; the result is shown at once.
        assertEquals(View.GONE, activity.findViewById(R.id.main_content).getVisibility());
        TextView result = activity.findViewById(R.id.clean_data);
        waitFor(() -> result.getText().length() > 0);
        assertEquals("12.5MB", result.getText().toString());
    }

    @Test
    public void deniedPermissionFinishesWithToast() {
        // No storage grant, so the activity asks for it on start.
        ActivityController<CleanActivity> controller = Robolectric.buildActivity(CleanActivity.class,
                new Intent(app, CleanActivity.class)).setup();
        CleanActivity activity = controller.get();
        // Request code 100 is the one the activity used; it is passed back below.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(100,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Both permissions denied: the activity finishes and shows toast_permission.
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.toast_permission), ShadowToast.getTextOfLatestToast());
    }

    /** An uninstall with folders left opens the dialog, which shows their size; none left, no dialog. */
    @Test
    public void packageRemovedWithLeftoversOpensDialog() throws Exception {
        PackageChangeReceiver receiver = new PackageChangeReceiver();
        // No folders exist for com.clean.none, so nothing is started.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.clean.none")));
        assertNull(shadowOf(app).getNextStartedActivity());

        // 1536 + 1024 = 2560 bytes = 2.5KB, across the data and obb folders.
        file("Android/data/com.gone.game/files/save.dat", 1536);
        file("Android/obb/com.gone.game/main.obb", 1024);
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.gone.game")));
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertNotNull(dialog);
        assertEquals(TrashAppChangeDialog.class.getName(), dialog.getComponent().getClassName());
        ArrayList<String> paths = dialog.getStringArrayListExtra(TrashAppChangeDialog.EXTRA_FILE_PATHS);
        // One path per leftover folder.
        assertEquals(2, paths.size());

        TrashAppChangeDialog activity = Robolectric.buildActivity(TrashAppChangeDialog.class, dialog).setup().get();
        String message = ((TextView) activity.findViewById(R.id.trash_clean_apk_msg)).getText().toString();
        // The message names the package and the total size.
        assertTrue(message, message.contains("com.gone.game") && message.contains("2.5KB"));
        activity.findViewById(R.id.trash_clean_dialog_clean).performClick();
        assertTrue(activity.isFinishing());
        // Clean closes the dialog and opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests that drive the ad layer in two ways: through the app's own screens, and
 * through its classes directly. The classes covered are the splash and splash-ad screens, dialogs
 * and card pagers, the refresh builder, the AdWaterfall that chooses among channels, the policy
 * fetch and the EventStore upload. setUp releases the loader, resets the event manager and reruns
 * the ad start-up, so no test depends on another's leftovers. Main-thread time is moved only by
 * idle. The network tests use a local HttpServer that startServer puts into the SDK's server
 * setting, and its handler thread and the test share requests, bodies, status and reply.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.junk.clean.booster.qlb.R;
import com.master.booster.ui.MainActivity;
import com.master.booster.ui.SplashActivity;
import com.master.booster.ui.SplashAdActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

/**
 * The Robolectric runner gives a shadowed Android framework on the JVM, which is what lets idle
 * advance the main looper's clock and shadowOf read started activities and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    private Application app;
    private HttpServer server;
    /** What the local server received: "METHOD path?query", the gzip header, and the body. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Request bodies in the order they arrived, read pairwise with requests by index. The list is
     * synchronized because the server's own thread adds to it.
     */
    private final List<byte[]> bodies = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * What the server answers. These are volatile because the test thread sets them and the server
     * thread reads them; an empty reply is sent with length -1, meaning no body.
     */
    private volatile int status = 200;
    private volatile String reply = "";

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // singletons outlive a test's application; start each test from the app's own start-up
        DuadLoader.getInstance().releaseAll();
        EventManager.instance = null;
        EventManager.init(app);
        AdBootstrap.initAds(app);
    }

    @After
    public void tearDown() {
        // Only a test that started a server has one. failedFetch stops its server itself and sets
        // the field to null, so it is not stopped twice.
        if (server != null) server.stop(0);
    }

    // ---- from the app's own entries ----

    @Test
    public void splashLoadsShowsAndOpensMainWhenItEnds() {
        // The agreement is accepted before the splash is built, because the test then expects the
        // splash to load the 10044 ad.
        AppSettings.getInstance(app).setAgreementAccepted(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds in, the 10044 ad is ready but nothing has been started; the third second is
        // what moves on to SplashAdActivity.
        idle(2000);
        assertTrue(DuadLoader.getInstance().isReady(10044));
        assertNull("the splash stays its three seconds", shadowOf(splash).getNextStartedActivity());
        idle(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records started intents, so the recorded one is replayed into a real
        // SplashAdActivity.
        Activity adScreen = Robolectric.buildActivity(SplashAdActivity.class, next).setup().get();
        ViewGroup container = adScreen.findViewById(R.id.fl_ad_container);
        // The ad's view is the container's first child, a TextView whose text identifies the 10044
        // ad.
        assertEquals("910044", ((TextView) container.getChildAt(0)).getText().toString());
        idle(3000); // the ad's time is over
        assertEquals(MainActivity.class.getName(),
                shadowOf(adScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(adScreen.isFinishing());
    }

    @Test
    public void ylhSplashCountsDownOnceASecondAndItsSkipOpensMainAtOnce() throws Exception {
        // Applies a one-slot policy for 10044 with "st" set to "ylh>csj" and an id for each
        // channel, so the splash-ad screen shows the ylh splash with its own skip countdown.
        PolicyManager.getInstance().applyPolicy("L", new JSONObject("{\"csj\":\"c\",\"ylh\":\"y\","
                + "\"slot\":[{\"sid\":10044,\"wt\":0,\"st\":\"ylh>csj\",\"ylh\":\"744\",\"csj\":\"44\"}]}"));
        AppSettings.getInstance(app).setAgreementAccepted(true);
        String skip = app.getString(R.string.tt_full_screen_skip_tx);
        // The same steps run twice, once letting the countdown run out and once tapping skip at 1;
        // both must end on MainActivity.
        for (boolean tapSkip : new boolean[] {false, true}) {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idle(3000);
            Activity adScreen = Robolectric.buildActivity(SplashAdActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            TextView label = adScreen.findViewById(R.id.skip);
            // The label counts down by one per second: 5 at the start, 1 after four seconds, and
            // the fifth second ends it.
            assertEquals(skip + " 5", label.getText().toString());
            idle(4000);
            assertEquals(skip + " 1", label.getText().toString());
            if (tapSkip) {
                label.performClick();
            } else {
                // Without the tap nothing starts before the last second passes, so the tap is what
                // made the start immediate.
                assertNull(shadowOf(adScreen).getNextStartedActivity());
                idle(1000);
            }
            assertEquals(MainActivity.class.getName(),
                    shadowOf(adScreen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backConfirmDialogShowsTheFeedCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BackConfirmDialog(activity, null).show();
        // Lets the dialog's feed ad load and post its card.
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View frame = dialog.findViewById(R.id.fl_ad_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // getLastView returns the pager's newest card, which holds the 10049 ad's title.
        View card = find(frame, CardViewPager.class).getLastView();
        assertEquals("910049", ((TextView) card.findViewById(R.id.ad_title)).getText().toString());
        card.findViewById(R.id.iv_ad_close).performClick();
        // Closing the card hides the whole ad frame, not just the card.
        assertEquals(View.GONE, frame.getVisibility());

        // dismissed before the countdown ends and shown again: the confirm still becomes clickable
        TextView confirm = dialog.findViewById(R.id.back_confirm);
        dialog.dismiss();
        dialog.show();
        // Five seconds after showing again, the confirm must be clickable, even though the first
        // countdown was cut short by the dismiss.
        idle(5000);
        assertTrue(confirm.isClickable());
    }

    @Test
    public void cardAddedWithoutAScrollLeavesNoDropForALaterSwipe() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A pager for slot 10049 that the test fills with plain views instead of ads.
        CardViewPager pager = new CardViewPager(activity, 10049);
        activity.setContentView(pager);
        idle(100);
        pager.addLastCard(new View(activity)); // an empty pager: nothing to scroll
        pager.addCard(new View(activity));
        idle(100);
        // A fake drag and release stands in for the user's swipe; afterwards both added cards must
        // still be there.
        pager.beginFakeDrag(); // the user drags and lets go
        pager.endFakeDrag();
        assertEquals(2, pager.getCount());
    }

    @Test
    public void resultCardRefreshesUntilClickedAndFailsOnlyOffPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // A one-element array, so the anonymous listener can increment a count the test reads
        // afterwards.
        final int[] loads = {0};
        final AdRefreshBuilder builder = AdRefreshBuilder.create(activity, 10048);
        // applyConfig(10048) takes the slot's refresh settings. The click listener pauses
        // refreshing and hides the container.
        builder.applyConfig(10048).setListener(new AdRefreshBuilder.AdRefreshListener() {
            @Override
            public void onAdLoaded() {
                loads[0]++;
            }

            @Override
            public void onAdFailed(String reason) {
            }
        }).setClickListener(v -> {
            builder.pause();
            container.setVisibility(View.GONE);
        }).attach(container);
        idle(100);
        assertEquals(1, loads[0]);
        CardViewPager pager = find(container, CardViewPager.class);
        assertTrue(pager.getLastView() instanceof ResultAdCardView);
        idle(10_000); // the configured refresh
        // The refresh added a second card instead of replacing the first, so the count goes to 2.
        assertEquals(2, loads[0]);
        assertEquals(2, pager.getCount());
        // Closing the card must stop refreshing as well: 30 s, three refresh periods, bring no new
        // load.
        pager.getLastView().findViewById(R.id.iv_ad_close).performClick();
        idle(30_000);
        assertEquals(2, loads[0]);

        // a page that is not in front may not show 10048
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Building a second activity afterwards puts it in front, so other is no longer the page
        // in front.
        Robolectric.buildActivity(Activity.class).setup();
        String[] reason = {null};
        DuadLoader.getInstance().loadAdWithContainer(other, 10048, new FrameLayout(other), listener(reason), null);
        idle(100);
        // A slot-10048 load on a page that is not in front fails with this reason instead of
        // showing.
        assertEquals("shf_page", reason[0]);
    }

    @Test
    public void refreshBuilderLetsGoOfAFinishedPage() {
        // The controller is kept so the test can walk the activity through pause, stop and
        // destroy.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Reads the application's private list of lifecycle callbacks by reflection, to count the
        // builder's registration.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        int before = callbacks.size();
        AdRefreshBuilder.create(activity, 10048).applyConfig(10048).attach(container);
        idle(100);
        // Attaching registers exactly one callback, and destroying the finished page must remove
        // it again.
        assertEquals(before + 1, callbacks.size());
        activity.finish();
        controller.pause().stop().destroy();
        assertEquals(before, callbacks.size());
    }

    @Test
    public void interstitialPreloadsThenShowsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // loadAd only preloads: the slot becomes ready and no dialog appears yet.
        DuadLoader.getInstance().loadAd(activity, 10047);
        idle(100);
        assertTrue(DuadLoader.getInstance().isReady(10047));
        assertTrue(ShadowDialog.getLatestDialog() == null);
        String[] reason = {null};
        // Asking for the ready interstitial with a null container shows it as a dialog at once and
        // reports loaded synchronously, before any idle.
        DuadLoader.getInstance().loadAdWithContainer(activity, 10047, null, listener(reason), null);
        assertEquals("loaded", reason[0]);
        assertDialogShows("910047");
        // Showing consumes the preloaded ad, so the same ad cannot be shown twice.
        assertFalse(DuadLoader.getInstance().isReady(10047));
    }

    @Test
    public void lockScreenCallbackShowsCardAndInterstitials() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The callback that, as the assertion message says, the application hands to AdDelegate;
        // show, pause and load are the calls the test makes on it.
        AdCallback callback = AdDelegate.getController();
        assertNotNull("BoostApplication hands its AdCallback on", callback);
        callback.show(activity, container);
        idle(100);
        View card = find(container, CardViewPager.class).getLastView();
        assertEquals("910050", ((TextView) card.findViewById(R.id.ad_title)).getText().toString());

        callback.pause(activity); // 10052 is not ready: nothing is requested or shown
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() == null);
        // Once load has run, the 10052 interstitial appears as a dialog.
        callback.load(activity);
        idle(100);
        assertDialogShows("910052");
    }

    // ---- the waterfall's rules ----

    @Test
    public void higherChannelWinsAndLowerOnesAreHeldThenDisposed() {
        // Probe keeps the waterfall that asks it to load, so the test can feed channel results by
        // hand without any real SDK.
        Probe p = new Probe();
        new AdWaterfall(1, 0, channels()).load(p);
        FakeAd ylh = new FakeAd();
        // ylh is second in channels(), so while csj may still answer, its ad is held and not
        // loaded.
        p.waterfall.onAd("ylh", 1, ylh);
        assertFalse("a lower channel is held", ylh.loaded);
        FakeAd csj = new FakeAd();
        p.waterfall.onAd("csj", 1, csj);
        // The top channel's ad wins and is loaded, and the held lower ad is disposed.
        assertTrue(csj.loaded);
        assertTrue(ylh.disposed);
        assertFalse(ylh.loaded);

        // the top channel fails: the held lower ad wins at once
        p = new Probe();
        new AdWaterfall(1, 0, channels()).load(p);
        ylh = new FakeAd();
        p.waterfall.onAd("ylh", 1, ylh);
        // csj failing leaves the held ylh ad as the best, so it is loaded immediately without
        // waiting for a timeout.
        p.waterfall.onNoAd("csj", AdFailure.ofCode(1));
        assertTrue(ylh.loaded);
        FakeAd late = new FakeAd();
        // Once the waterfall has ended, any ad that arrives is disposed without being loaded.
        p.waterfall.onAd("csj", 1, late);
        assertTrue("an ad after the end is disposed", late.disposed && !late.loaded);
    }

    @Test
    public void timeoutTakesHeldAdOrFailsAndAllFailingEndsOnce() {
        Probe p = new Probe();
        new AdWaterfall(1, 1000, channels()).load(p);
        FakeAd ylh = new FakeAd();
        p.waterfall.onAd("ylh", 1, ylh);
        // With a 1000 ms timeout and only ylh answered, the timeout loads the held ad.
        idle(1000);
        assertTrue(ylh.loaded);

        p = new Probe();
        new AdWaterfall(1, 1000, channels()).load(p);
        idle(1000);
        // Nothing answered by the timeout: one error, code 600002.
        assertEquals(Arrays.asList(600002), p.errors);

        p = new Probe();
        new AdWaterfall(1, 1000, channels()).load(p);
        p.waterfall.onNoAd("ylh", AdFailure.ofCode(2));
        // One channel failing while another is pending reports nothing yet.
        assertTrue(p.errors.isEmpty());
        p.waterfall.onNoAd("csj", AdFailure.ofCode(1));
        idle(1000);
        // When every channel has failed, ERROR_EMPTY is reported once, and the later timeout adds
        // no second error.
        assertEquals(Arrays.asList(AdFailure.ERROR_EMPTY), p.errors);

        p = new Probe();
        new AdWaterfall(1, 0, Collections.<AdChannel>emptyList()).load(p);
        // A waterfall with no channels fails at once with 600005.
        assertEquals(Arrays.asList(600005), p.errors);
    }

    @Test
    public void heldAdThatWinsIsLoadedAndOnlyTheOthersAreDisposed() {
        // Both ways of ending, the timeout and the top channel failing, must choose the same held
        // ad.
        for (boolean timeout : new boolean[] {true, false}) {
            Probe p = new Probe();
            // The channels are ranked csj, ylh, nice. The held ylh outranks the held nice, so ylh
            // is loaded and never disposed, while nice is disposed and never loaded.
            new AdWaterfall(1, 1000, Arrays.asList(new AdChannel("csj", "1", null),
                    new AdChannel("ylh", "2", null), new AdChannel("nice", "", null))).load(p);
            FakeAd ylh = new FakeAd();
            FakeAd nice = new FakeAd();
            p.waterfall.onAd("ylh", 1, ylh);
            p.waterfall.onAd("nice", 1, nice);
            if (timeout) {
                idle(1000);
            } else {
                p.waterfall.onNoAd("csj", AdFailure.ofCode(1));
            }
            assertTrue(ylh.loaded);
            assertFalse(ylh.disposed);
            assertTrue(nice.disposed && !nice.loaded);
        }
    }

    // ---- policy fetch: apply, save, retry ----

    @Test
    public void fetchedPolicyIsAppliedSavedAndUsedAtNextStart() throws Exception {
        // Before any fetch, the default policy covers all nine ids from 10044 to 10052.
        assertEquals(9, countSlots(10044, 10052)); // the default policy
        startServer();
        reply = "{\"code\":800000,\"logid\":\"L1\",\"data\":{\"csj\":\"c\",\"ylh\":\"y\","
                + "\"slot\":[{\"sid\":10046,\"wt\":0,\"st\":\"ylh>csj\",\"ylh\":\"777\"}]}}";
        long start = System.currentTimeMillis();
        // Runs the fetch task directly instead of waiting for its schedule; it finishes on another
        // thread, hence the waitFor.
        PolicyManager.getInstance().fetchTask.run();
        // set last; a start-up fetch that failed can only have set start + 9 h or less
        waitFor(() -> PolicyPrefs.prefs.getLong("policy_next_stamp", 0) > start + 12 * 3600_000L);
        AdWaterfall w = PolicyManager.getInstance().policies.get(10046L);
        assertEquals(1, w.channels.size()); // csj has no code id: dropped
        assertEquals("777", w.channels.get(0).slotId);
        assertEquals("L1", PolicyPrefs.prefs.getString("policy_id", ""));
        // A successful fetch sets the next fetch for 18 hours later.
        assertNear(start + 18 * 3600_000L, PolicyPrefs.prefs.getLong("policy_next_stamp", 0));
        String req = requests.get(0);
        // The fetch is a GET to /cn/cf that carries the app's package name.
        assertTrue(req, req.startsWith("GET /cn/cf?") && req.contains("pkg=" + app.getPackageName()));

        PolicyManager.getInstance().policies.clear();
        // After the in-memory policies are cleared, start-up reads the saved policy back, so only
        // the fetched slot 10046 remains.
        AdBootstrap.initAds(app); // the stored policy wins over the default one
        assertEquals(1, PolicyManager.getInstance().policies.size());
        assertEquals("777", PolicyManager.getInstance().policies.get(10046L).channels.get(0).slotId);
    }

    @Test
    public void failedFetchIsRetriedAfterNineHours() throws Exception {
        startServer();
        // Stopping the server before the fetch makes the request fail to connect.
        server.stop(0); // nothing answers: the request fails
        long start = System.currentTimeMillis();
        PolicyManager.getInstance().fetchTask.run();
        waitFor(() -> PolicyPrefs.prefs.getLong("policy_next_stamp", 0) >= start + 9 * 3600_000L);
        // A failure sets the retry for 9 hours on and saves no policy data.
        assertNear(start + 9 * 3600_000L, PolicyPrefs.prefs.getLong("policy_next_stamp", 0));
        assertFalse(PolicyPrefs.prefs.contains("policy_data"));
        // Already stopped here, so tearDown must not stop it again.
        server = null;
    }

    // ---- event store ----

    @Test
    public void eventsUploadGzippedByTypeAndAreDeletedOnlyAfter200() throws Exception {
        startServer();
        EventStore store = new EventStore(app);
        // The store's private handler is read by reflection so its looper can be idled through the
        // store's first pass, which runs on an empty table.
        Field f = EventStore.class.getDeclaredField("handler");
        f.setAccessible(true);
        shadowOf(((Handler) f.get(store)).getLooper()).idle(); // its first (empty) pass
        store.saveEvent(1, "{\"k\":1}");
        store.saveEvent(1, "{\"k\":2}");
        store.saveEvent(2, "{\"k\":3}");
        // The saves run on TaskRunner.EXECUTOR; the test waits on an empty task submitted after
        // them before it reads the table.
        TaskRunner.EXECUTOR.submit(() -> { }).get();
        // Drops anything sent during the store's first pass, so the counts below see only this
        // test's uploads.
        requests.clear();

        status = 500;
        // Handling message 3 makes the store upload; with a 500 answer all three rows stay.
        store.handleMessage(Message.obtain(null, 3));
        assertEquals(3, rows(store));

        status = 200;
        requests.clear();
        bodies.clear();
        store.handleMessage(Message.obtain(null, 3));
        // With 200 every row is deleted, and one request is sent per event type.
        assertEquals(0, rows(store));
        assertEquals(2, requests.size());
        // one gzipped batch per type: type 1 to rp, type 2 (backup) to rpb
        for (int i = 0; i < 2; i++) {
            String req = requests.get(i);
            assertTrue(req, req.startsWith("POST /cn/rp") && req.endsWith(" gzip"));
            // The counts follow from the saves: the rpb request carries the one type-2 event and
            // the rp request the two type-1 events.
            assertEquals(req.startsWith("POST /cn/rpb?") ? 1 : 2, new JSONArray(gunzip(bodies.get(i))).length());
        }
    }

    // ---- helpers ----

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs everything due in that time; timers on
        // the main thread are driven only this way here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns a listener that writes "loaded" or the failure reason into out[0], which the test
     * reads after idling.
     */
    private static DuadLoader.AdLoadListener listener(final String[] out) {
        return new DuadLoader.AdLoadListener() {
            @Override
            public void onAdLoaded() {
                out[0] = "loaded";
            }

            @Override
            public void onAdFailed(String reason) {
                out[0] = reason;
            }
        };
    }

    /**
     * Passes only if the latest dialog is showing and a TextView anywhere in its window has
     * exactly this text.
     */
    private static void assertDialogShows(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), TextView.class, title));
    }

    private static List<AdChannel> channels() {
        // csj is listed first, which ranks it above ylh in the waterfall tests.
        return Arrays.asList(new AdChannel("csj", "1", null), new AdChannel("ylh", "2", null));
    }

    private static int countSlots(long from, long to) {
        int n = 0;
        // Both ends are included, so 10044 to 10052 checks nine ids, and a result of 9 means every
        // one of them has a policy.
        for (long sid = from; sid <= to; sid++) {
            if (PolicyManager.getInstance().policies.containsKey(sid)) n++;
        }
        return n;
    }

    private static void assertNear(long expected, long actual) {
        // Allows a minute between the start time the test took and the stamp the code wrote.
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) < 60_000);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 times, 50 ms apart (about 20 s), then asserts once more so a wait that
        // never succeeds fails the test.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    private static int rows(EventStore store) {
        // Counts the rows of the store's event table through the store's own database helper.
        SQLiteDatabase db = store.dbHelper.getReadableDatabase();
        return (int) android.database.DatabaseUtils.queryNumEntries(db, "x9580");
    }

    private static String gunzip(byte[] body) throws Exception {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(body));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads until read returns -1 at the end of the stream, which is what ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    /** A server on this machine that the ad_server_url setting points the SDK at. */
    private void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the server
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            bodies.add(body);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Encoding"));
            byte[] out = reply.getBytes("UTF-8");
            // HttpServer takes -1 as "no response body", which is used when reply is empty.
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // commit writes synchronously, so the setting is in place before the code under test reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(NetworkClient.KEY_AD_SERVER,
                "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A match on text casts to TextView, so text is only given together with a TextView type.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            // Searches depth first in child order and returns the first match, or null if there is
            // none.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A waterfall's caller: starts no real channel, keeps the waterfall and its errors. */
    private static final class Probe extends AbstractPolicyListener {
        AdWaterfall waterfall;
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onError(AdFailure error) {
            // Records only the code, in order, so tests can check that exactly one error arrived.
            errors.add(error.code);
        }

        @Override
        public void loadCsj(AdWaterfall w, AdChannel channel, TTAdManager manager) {
            // Both loaders only keep the waterfall and start nothing, so results arrive only when
            // the test calls onAd or onNoAd.
            waterfall = w;
        }

        @Override
        public void loadYlh(AdWaterfall w, AdChannel channel, String slotId) {
            waterfall = w;
        }
    }

    /**
     * Records whether the waterfall loaded or disposed it, which is all the waterfall tests assert
     * on.
     */
    private static final class FakeAd implements Disposable {
        boolean loaded;
        boolean disposed;

        @Override
        public void load() {
            loaded = true;
        }

        @Override
        public void dispose() {
            disposed = true;
        }
    }
}

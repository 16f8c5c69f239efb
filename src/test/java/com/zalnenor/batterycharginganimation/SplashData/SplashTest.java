/*
 * Tests the splash start and exit screens against a local HTTP server whose reply and request log
 * each test controls. setUp starts the server on a free loopback port and points Glob.BASE_URL at
 * it. The handler records each request URI and answers with the current body and status, so a test
 * can change the reply between starts and count requests by path. The stored list and fetch time
 * in PreferencesUtils decide whether a start fetches. await polls the main looper until a
 * condition holds, and settle leaves time for an unwanted request to show up.
 */
package com.zalnenor.batterycharginganimation.SplashData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.karumi.dexter.DexterActivity;
import com.sun.net.httpserver.HttpServer;
import com.zalnenor.batterycharginganimation.AppData.Activity.StartActivity;
import com.zalnenor.batterycharginganimation.R;
import com.zalnenor.batterycharginganimation.SplashData.Activity.BackActivity;
import com.zalnenor.batterycharginganimation.SplashData.Activity.FirstActivity;
import com.zalnenor.batterycharginganimation.SplashData.Activity.ThankyouActivity;
import com.zalnenor.batterycharginganimation.SplashData.Activity.WebActivity;
import com.zalnenor.batterycharginganimation.SplashData.TokenData.Glob;
import com.zalnenor.batterycharginganimation.SplashData.TokenData.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Start and exit screens against a promotion server on 127.0.0.1 that each test runs itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Both storage permissions, in the same order as the denied results in denyStorage.
     */
    static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    Application app = RuntimeEnvironment.getApplication();
    PreferencesUtils pref = PreferencesUtils.getInstance(app);
    HttpServer server;
    /**
     * Volatile because the server thread reads these fields while the test thread changes them
     * between starts.
     */
    volatile String body = list(5);
    volatile int status = 200;
    /**
     * Synchronised because the server thread appends while the test reads. count also locks the
     * list, because streaming over a synchronised list is not atomic by itself.
     */
    final List<String> hits = Collections.synchronizedList(new ArrayList<>());

    /**
     * Builds the promotion JSON. ac_link is the "more apps" link, and data holds n apps named
     * App0, App1 and so on, each with its own link, so list(1) gives only App0.
     */
    static String list(int n) {
        StringBuilder b = new StringBuilder("{\"ac_link\":\"market://more\",\"data\":[");
        for (int i = 0; i < n; i++) {
            b.append(i > 0 ? "," : "").append("{\"application_name\":\"App").append(i)
                    .append("\",\"application_link\":\"market://app").append(i).append("\",\"icon\":\"i.png\"}");
        }
        return b + "]}";
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is then written into BASE_URL so the
        // app's requests come here.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            hits.add(ex.getRequestURI().toString());
            // The reply is sent with the body's exact byte length, encoded as UTF-8.
            byte[] b = body.getBytes("UTF-8");
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        Glob.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Counts recorded requests whose URI contains path. For example, "splash_26" matches every
     * start-list fetch.
     */
    int count(String path) {
        synchronized (hits) {
            return (int) hits.stream().filter(h -> h.contains(path)).count();
        }
    }

    /**
     * Fails with "timed out" after 500 checks at 10 ms, about five seconds. Each round idles the
     * main looper so callbacks posted from network threads run.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Waits 300 ms and runs posted work once, so a request that should not happen has time to
     * reach the log before the test counts.
     */
    static void settle() throws InterruptedException {
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Formats the time h hours before now in a day-month-year pattern. A negative h gives a future
     * time.
     */
    static String hoursAgo(double h) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - (long) (h * 3600000)));
    }

    /**
     * Built with a MAIN launcher intent, and only created, started and resumed, not made visible.
     */
    FirstActivity first() {
        return Robolectric.buildActivity(FirstActivity.class,
                Intent.makeMainActivity(new ComponentName(app, FirstActivity.class))).create().start().resume().get();
    }

    /**
     * Null until the list has loaded and an adapter has been set.
     */
    RecyclerView.Adapter<?> grid(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.grid_More_Apps)).getAdapter();
    }

    /**
     * Also consumes the intent, so each call returns the next newer start or null.
     */
    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Passing null makes the device look offline.
     */
    void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** Runs the permission screen Dexter started for storage that is not granted, and denies the request. */
    void denyStorage() {
        // Dexter launches its own activity, which then asks the system for the permissions. That
        // request's intent is consumed so later next() calls see only the app's own starts.
        Activity d = Robolectric.buildActivity(DexterActivity.class, next()).setup().get();
        next(); // the system's permission dialog
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        d.onRequestPermissionsResult(shadowOf(d).getLastRequestedPermission().requestCode, STORAGE, denied);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startScreenFetchesGridOnceThenShowsItFromStore() throws Exception {
        // The first start fetches the list and stores the raw body. A second start, with a
        // different server body, still shows 5 items from the store, and only one request is made.
        FirstActivity a = first();
        await(() -> grid(a) != null);
        assertEquals(5, grid(a).getItemCount());
        assertEquals(body, pref.getPrefString("splash1_json"));
        body = list(2);
        assertEquals(5, grid(first()).getItemCount());
        assertEquals(1, count("/splash_26/" + Glob.appID));
    }

    @Test
    public void storedListIsUsedWithinSixHoursAndFetchedAfter() throws Exception {
        // Each case stores a one-item list with a different fetch time. A time 5.9 hours ago, an
        // empty time and an unparseable time all keep the stored item. A time 6.01 hours ago and a
        // time two hours ahead fetch the five items from the server, so exactly two requests are
        // made.
        String[] times = {hoursAgo(5.9), "", "garbage", hoursAgo(6.01), hoursAgo(-2)};
        for (int i = 0; i < times.length; i++) {
            pref.setPrefString("splash1_json", list(1));
            pref.setPrefString("time_of_get_app_splash", times[i]);
            FirstActivity a = first();
            if (i >= 3) {
                await(() -> grid(a) != null);
            }
            assertEquals(times[i], i >= 3 ? 5 : 1, grid(a).getItemCount());
        }
        assertEquals(2, count("splash_26"));
    }

    @Test
    public void emptyListOrBodyIsFetchedOnceMore() throws Exception {
        // An empty data array counts as nothing stored, so one fetch happens despite a fresh time,
        // and settle shows the fetch is not repeated.
        body = "{\"data\":[]}";
        pref.setPrefString("splash1_json", body);
        pref.setPrefString("time_of_get_app_splash", hoursAgo(0));
        first();
        await(() -> count("splash_26") == 1);
        settle();
        assertEquals(1, count("splash_26"));
        // An empty stored body also triggers a fetch. The exit screen makes its own request to
        // exit_26, exactly once.
        body = "";
        pref.setPrefString("splash1_json", body);
        first();
        Robolectric.buildActivity(BackActivity.class).setup();
        await(() -> count("splash_26") == 2 && count("exit_26") == 1);
        settle();
        assertEquals(2, count("splash_26"));
        assertEquals(1, count("exit_26"));
    }

    @Test
    public void failedFetchKeepsStoredList() throws Exception {
        String stored = list(1);
        pref.setPrefString("splash1_json", stored);
        pref.setPrefString("time_of_get_app_splash", hoursAgo(7));
        // A 500 reply, and then an unreachable port, both leave the stored list unchanged.
        status = 500;
        first();
        await(() -> count("splash_26") == 1);
        settle();
        Glob.BASE_URL = "http://127.0.0.1:1/";
        first();
        settle();
        assertEquals(stored, pref.getPrefString("splash1_json"));
    }

    @Test
    public void installIsReportedOnFirstOnlineStartOnly() throws Exception {
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Offline, the first start records "0" under gm. Online, the next start reports the
        // install once to token_26, with the URL-encoded app name and package, and records "1". A
        // later start makes no further report.
        network(null);
        first();
        assertEquals("0", app.getSharedPreferences(app.getPackageName(), 0).getString("gm", ""));
        network(online);
        first();
        await(() -> count("/token_26/") == 1);
        assertEquals("1", app.getSharedPreferences(app.getPackageName(), 0).getString("gm", ""));
        assertEquals(hits.toString(), 1, count("app_name=Battery%20Charging%20Animation&package=" + app.getPackageName()));
        first();
        settle();
        assertEquals(1, count("/token_26/"));
    }

    @Test
    public void startNeedsStorageThenShowsStartActivity() {
        FirstActivity a = first();
        // Start asks for storage through Dexter. After a denial nothing starts; once both
        // permissions are granted, it opens StartActivity.
        a.findViewById(R.id.ivStart).performClick();
        denyStorage();
        assertNull(next());
        shadowOf(app).grantPermissions(STORAGE);
        a.findViewById(R.id.ivStart).performClick();
        assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void rateOpensMarketAndShareSendsBanner() {
        FirstActivity a = first();
        a.findViewById(R.id.ivRate).performClick();
        // Rate opens the market details page for this package. With Robolectric checking that some
        // activity can handle the intent, the start fails and a toast appears instead.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), next().getData());
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.ivRate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        // Sharing needs storage. The chooser wraps the send intent, whose text is the app name and
        // link and whose stream uri comes from MediaStore.
        shadowOf(app).grantPermissions(STORAGE);
        a.findViewById(R.id.ic_share_file).performClick();
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Glob.app_name + "\nCreated By : " + Glob.App_link, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(MediaStore.AUTHORITY, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void privacyAndMoreOpenTheirLinksOnlyOnline() throws Exception {
        FirstActivity a = first();
        // The list must load first, because More opens its ac_link.
        await(() -> grid(a) != null);
        a.findViewById(R.id.ivMore).performClick();
        assertEquals("market://more", next().getDataString());
        a.findViewById(R.id.ivPrivacy).performClick();
        // The first content child of WebActivity is the WebView that loads the privacy link.
        Activity web = Robolectric.buildActivity(WebActivity.class, next()).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Glob.privacy_link, shadowOf(view).getLastLoadedUrl());
        // Offline, neither button starts anything. Each shows the no-connection toast, two toasts
        // in all.
        network(null);
        a.findViewById(R.id.ivPrivacy).performClick();
        a.findViewById(R.id.ivMore).performClick();
        assertNull(next());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensExitScreenWithStripOfThreeAndGridOfRest() throws Exception {
        FirstActivity a = first();
        // Back on the start screen finishes it and opens the exit screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        ActivityController<BackActivity> c = Robolectric.buildActivity(BackActivity.class, next()).create().start().resume();
        // Paused once Glide has joined the activity's lifecycle, so items bind without fetching icons from apps.example.
        Glide.with(c.get());
        ShadowLooper.idleMainLooper();
        Glide.with(c.get()).pauseRequests();
        c.visible();
        RecyclerView strip = c.get().findViewById(R.id.rvPopularApps);
        RecyclerView rest = c.get().findViewById(R.id.rvAllApps);
        // The five apps split into a strip of the first three and a grid of the remaining two, so
        // grid row 0 is App3.
        await(() -> strip.getChildCount() == 3 && rest.getChildCount() == 2);
        strip.getChildAt(1).performClick();
        assertEquals("market://app1", next().getDataString());
        rest.getChildAt(0).performClick();
        assertEquals("market://app3", next().getDataString());
    }

    @Test
    public void exitDialogCancelReturnsAndExitThanks() {
        BackActivity b = Robolectric.buildActivity(BackActivity.class).create().start().resume().get();
        b.onBackPressed();
        // Cancel returns to FirstActivity and Exit opens ThankyouActivity; both finish the exit
        // screen. Back on the thanks screen finishes it too.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancle).performClick();
        assertEquals(FirstActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(b.isFinishing());
        BackActivity b2 = Robolectric.buildActivity(BackActivity.class).create().start().resume().get();
        b2.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        Intent thanks = next();
        assertEquals(ThankyouActivity.class.getName(), thanks.getComponent().getClassName());
        assertTrue(b2.isFinishing());
        Activity t = Robolectric.buildActivity(ThankyouActivity.class, thanks).setup().get();
        t.onBackPressed();
        assertTrue(t.isFinishing());
    }
}

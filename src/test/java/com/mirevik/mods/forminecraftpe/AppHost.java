package com.mirevik.mods.forminecraftpe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.android.volley.NetworkDispatcher;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.Dowload_Activity;
import com.mirevik.mods.forminecraftpe.ui.activity.PrivacyDialogActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.Skin_Dowload_Activity;
import com.mirevik.mods.forminecraftpe.ui.activity.SplashActivity;
import com.mirevik.mods.forminecraftpe.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import modsserver.ModsServer;

import pack.data.PackDatabase;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The app's host on this machine, shared by the start (StartApp) and the tests: the stub mods
 * server on a loopback port with the remote-config and billing settings pointing at it, the
 * manifest's content providers that Robolectric does not start, and a phone's part in navigation
 * (starting the activity the app asked for, letting the main looper and background work run).
 */
public final class AppHost {

    static final String CONFIG = "stubs/remote-config.json";

    /** This phone's device id (Settings.Secure.ANDROID_ID), the app's d_ID on the server. */
    public static final String DEVICE_ID = "5f2c9a7e01b34d68";

    private AppHost() {
    }

    /** Starts the stub server once per JVM; call before the application is created (@BeforeClass). */
    public static void startServer() {
        // The stubs.server property is also the once-per-JVM guard. Later test classes reuse the
        // running server, and its base URL stays set for api().
        if (System.getProperty("stubs.server") != null) return;
        // Retrofit hands its callbacks to the main thread only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("stubs.server", ModsServer.start(0).baseUrl());
        System.setProperty("stubs.remoteconfig", CONFIG);
        System.setProperty("stubs.billing", "stubs/billing-products.json");
    }

    /** What a phone has before the app's code runs: uptime, a device id, the manifest's init providers. */
    public static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        // App code then sees a phone that has been up an hour, not one whose uptime starts near
        // zero.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // This keeps the default FirebaseApp from being created a second time when one already
        // exists in this process.
        if (FirebaseApp.getApps(app).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        }
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // each test is a new app process: the app's statics start again from their first values
        AppUtils.offsetP = 0;
        AppUtils.lastIndex = -1;
        AppUtils.mainCounter = 0;
        AppUtils.subCategoryPaused = 0;
        AppUtils.selectedTab = 0;
        AdManager.preloadedInterstitial = null;
        RewardedAdHelper.rewardedAd = null;
        BottomActivity.noticoins = 0;
        Dowload_Activity.likeCounts.clear();
        Dowload_Activity.lastScore = 0;
        Skin_Dowload_Activity.likesCache.clear();
        // and a new phone: FileProvider must not keep the storage roots of an earlier one
        try {
            // sCache is a private static field of FileProvider. Clearing it makes the next lookup
            // read the storage roots of this test's application. If the library renames the field,
            // getDeclaredField fails and every test stops here with IllegalStateException instead
            // of running on roots left by an earlier test.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Publishes the settings file with these keys changed (key, value, ...) and activates it. */
    public static void publish(String... keyValues) {
        try {
            // Each call starts again from the base file, so keys from an earlier publish do not
            // carry over: the result is the base plus only these keys.
            JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get(CONFIG)), StandardCharsets.UTF_8));
            // The keys go in pairs, and an odd count ends in ArrayIndexOutOfBoundsException,
            // rethrown as RuntimeException. Every value is put as a JSON string, so "1" is not a
            // number.
            for (int i = 0; i < keyValues.length; i += 2) config.put(keyValues[i], keyValues[i + 1]);
            File file = File.createTempFile("remote-config", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("stubs.remoteconfig", file.getPath());
            // fetchAndActivate returns before it is done. settle(300) lets its work and the main
            // looper finish while the property still points at the temp file.
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
            settle(300);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // This is restored even when the fetch fails, so later fetches read the base settings
            // again.
            System.setProperty("stubs.remoteconfig", CONFIG);
        }
    }

    /** Lets the main looper and the app's background work run until both the wall time and the looper's clock have passed millis. */
    public static void settle(long millis) {
        // There are two deadlines. Wall time lets the app's own threads (network, Volley) run, and
        // the looper's clock lets delayed messages come due. Each pass moves the looper 100 ms but
        // sleeps only 10 ms, so settle(300) makes about 30 passes and moves the looper clock by
        // around 3 s.
        long end = System.currentTimeMillis() + millis;
        long clockEnd = SystemClock.uptimeMillis() + millis;
        do {
            // Because this is a do-while, even settle(0) runs one pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < clockEnd);
    }

    /** Runs the app until the condition holds; false if it did not within the time. */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so one that already holds returns true
            // without settling. Later checks come after settle(50), so the wait can overrun millis
            // by one settle.
            if (System.currentTimeMillis() > end) return false;
            settle(50);
        }
        return true;
    }

    /** The intent of the next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts an activity as the phone would for this intent, through its resume. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // This works only for explicit intents naming a class on this classpath. A null
            // component ends in NullPointerException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the app to start an activity matching this (the others before it are dropped); fails if it doesn't. */
    public static Intent started(String what, Predicate<Intent> matches, long millis) {
        Intent[] found = new Intent[1];
        boolean started = await(() -> {
            // Each nextStarted() takes the intent out of Robolectric's queue. Non-matching intents
            // before the match are lost to later calls, while those after it stay queued.
            for (Intent i; (i = nextStarted()) != null; ) {
                if (matches.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, millis);
        if (!started) throw new AssertionError(what + " was not started");
        return found[0];
    }

    /** Waits for the app to start an activity of this type (the others before it are dropped); fails if it doesn't. */
    public static Intent started(Class<?> type, long millis) {
        return started(type.getSimpleName(), i -> isOf(i, type), millis);
    }

    /** The activities of this type the app started since the last look, without waiting (the others are dropped). */
    public static List<Intent> startedNow(Class<?> type) {
        List<Intent> found = new ArrayList<>();
        for (Intent i; (i = nextStarted()) != null; ) {
            if (isOf(i, type)) found.add(i);
        }
        return found;
    }

    private static boolean isOf(Intent intent, Class<?> type) {
        // Implicit intents, which have no component, never match, and the full class name must be
        // equal.
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName());
    }

    /** Waits for the app to start an activity of this type and starts it; fails if it doesn't. */
    public static <T extends Activity> T follow(Class<T> type, long millis) {
        return type.cast(launch(started(type, millis)));
    }

    /** A run from the launcher (SplashActivity with this intent, Accept on a first run) to the hub showing the server's categories, settled for millis. */
    public static BottomActivity home(Intent splash, boolean firstRun, long millis) {
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // The consent screen comes only on a first run. On a later run this wait would fail after
        // 10 s.
        if (firstRun) follow(PrivacyDialogActivity.class, 10000).findViewById(R.id.accept).performClick();
        BottomActivity home = follow(BottomActivity.class, 10000);
        RecyclerView categories = home.findViewById(R.id.recycler_cat);
        // The hub counts as home only once its category grid has items.
        if (!await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0, 20000)) {
            throw new AssertionError("the home hub did not show the server's categories");
        }
        settle(millis);
        return home;
    }

    /** The first run to the hub: splash, consent (Accept), home with the server's categories, settled for millis. */
    public static BottomActivity firstRunHome(long millis) {
        return home(new Intent(), true, millis);
    }

    /** Taps the Home category with this name (in the hub's or the drawer home's category grid). */
    public static void tapCategory(Activity home, String name) {
        RecyclerView categories = home.findViewById(R.id.recycler_cat);
        // Only attached child views are searched, so a category scrolled out of view is not found.
        for (int i = 0; i < categories.getChildCount(); i++) {
            View item = categories.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.txt_cat)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** Taps the item at this position of a mod grid (its sub_cat_lay). */
    public static void tapItem(RecyclerView grid, int position) {
        // For a position that is not laid out, findViewHolderForAdapterPosition gives null and
        // this line throws NullPointerException.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sub_cat_lay).performClick();
    }

    /**
     * A mod list's first row bound to its item, liked on this phone, then recycled for the next
     * item, which is not: the like icon's tint each time.
     */
    @SuppressWarnings("unchecked")
    public static ColorFilter[] likeTints(RecyclerView list, String likedId) {
        new PackDatabase(list.getContext()).insertLike(likedId, "99");
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView like = row.itemView.findViewById(R.id.like);
        // Binding position 0 and then position 1 into the same holder imitates recycling. The
        // second tint shows whether binding clears what the first one set.
        adapter.onBindViewHolder(row, 0);
        ColorFilter liked = like.getColorFilter();
        adapter.onBindViewHolder(row, 1);
        return new ColorFilter[]{liked, like.getColorFilter()};
    }

    /** Scrolls a list to its end, then up and down there, as a finger does before the next page arrives. */
    public static void wiggleAtTheEnd(RecyclerView list) {
        // The 10000 px scroll lands at the end. Each -5/+5 pair keeps the end in view while
        // producing more scroll callbacks.
        list.scrollBy(0, 10000);
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, -5);
            list.scrollBy(0, 5);
        }
    }

    /** The live Volley dispatcher threads, four to a running request queue. */
    public static long volleyThreads() {
        // This counts every live dispatcher in the JVM, including queues still running from
        // earlier tests.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t instanceof NetworkDispatcher).count();
    }

    /** Opens the Profile tab of this hub and returns the tab's view. */
    public static View profileTab(BottomActivity home) {
        settle(500);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        settle(300);
        // The Profile fragment is found by the tag "3". If it is absent, getView is called on
        // null.
        return home.getSupportFragmentManager().findFragmentByTag("3").getView();
    }

    /** The intent a grid tap puts for a detail screen (SubCategoryAdapter's extras, the item's price). */
    public static Intent detailIntent(Class<? extends Activity> screen, List<Addons> items, int position, String cat, String subCat) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("datalist", (Serializable) items)
                .putExtra("position", position)
                .putExtra("price", items.get(position).getPrice())
                .putExtra("cat", cat)
                .putExtra("subcat", subCat)
                .putExtra("from", "general")
                .putExtra("total_cnt", 0);
    }

    /** The app's "Purchased" flag, in its preferences named after the app. */
    public static boolean purchased() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.app_name), 0).getBoolean("Purchased", false);
    }

    /** The latest showing dialog holding this view, once the app shows one; fails if it doesn't. */
    public static Dialog awaitDialog(int viewId, long millis) {
        Dialog[] found = new Dialog[1];
        boolean shown = await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The last match is kept, so the newest showing dialog wins. Dismissed ones are
                // skipped.
                if (dialog.isShowing() && dialog.findViewById(viewId) != null) found[0] = dialog;
            }
            return found[0] != null;
        }, millis);
        if (!shown) throw new AssertionError("no dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(viewId));
        return found[0];
    }

    /** The stub server's URL of this endpoint under v1.1/ (e.g. "get_coin.php"). */
    public static String api(String endpoint) {
        return System.getProperty("stubs.server") + "v1.1/" + endpoint;
    }

    /** POSTs this form to a URL and returns the answer. */
    public static String post(String url, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws IOException on an HTTP error status, so error answers come
            // back as RuntimeException, not as a body.
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** POSTs to a URL of the stub server as this device (d_ID, then these "&key=value" params); returns the answer. */
    public static String postAsDevice(String url, String params) {
        // params must begin with "&" to follow d_ID.
        return post(url, "d_ID=" + DEVICE_ID + params);
    }

    /** Draws a view (a screen's decor view, a dialog's window) into a PNG file. */
    public static void savePng(View view, File file) throws IOException {
        // A view not yet laid out still gets a 1x1 bitmap, since createBitmap rejects zero sizes.
        int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The file must have a parent path, or getParentFile() is null.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

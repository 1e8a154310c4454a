package com.mirevik.mods.forminecraftpe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.startup.InitializationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.Dowload_Activity;
import com.mirevik.mods.forminecraftpe.ui.activity.Skin_Dowload_Activity;
import com.mirevik.mods.forminecraftpe.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import modsserver.ModsServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The app's host on this machine, shared by the start (StartApp) and the tests: the stub mods
 * server on a loopback port with the remote-config and billing settings pointing at it, the
 * manifest's content providers that Robolectric does not start, and a phone's part in navigation
 * (starting the activity the app asked for, letting the main looper and background work run).
 */
public final class AppHost {

    static final String CONFIG = "stubs/remote-config.json";

    private AppHost() {
    }

    /** Starts the stub server once per JVM; call before the application is created (@BeforeClass). */
    public static void startServer() {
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
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a7e01b34d68");
        if (FirebaseApp.getApps(app).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        }
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // each test is a new app process: the app's statics start again from their first values
        AppUtils.offsetP = 0;
        AppUtils.lastIndex = -1;
        AppUtils.mainCounter = 0;
        AppUtils.retryCount = 0;
        AppUtils.totalCount = 0;
        AdManager.preloadedInterstitial = null;
        RewardedAdHelper.rewardedAd = null;
        BottomActivity.noticoins = 0;
        Dowload_Activity.likeCounts.clear();
        Dowload_Activity.lastScore = 0;
        Skin_Dowload_Activity.likesCache.clear();
        // and a new phone: FileProvider must not keep the storage roots of an earlier one
        try {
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
            JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get(CONFIG)), StandardCharsets.UTF_8));
            for (int i = 0; i < keyValues.length; i += 2) config.put(keyValues[i], keyValues[i + 1]);
            File file = File.createTempFile("remote-config", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("stubs.remoteconfig", file.getPath());
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
            settle(300);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            System.setProperty("stubs.remoteconfig", CONFIG);
        }
    }

    /** Lets the main looper (with its clock) and the app's background work run for about this long. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the app until the condition holds; false if it did not within the time. */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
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
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the app to start an activity of this type and starts it; fails if it doesn't. */
    public static <T extends Activity> T follow(Class<T> type, long millis) {
        Intent[] found = new Intent[1];
        boolean started = await(() -> {
            for (Intent i; (i = nextStarted()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, millis);
        if (!started) throw new AssertionError(type.getSimpleName() + " was not started");
        return type.cast(launch(found[0]));
    }

    /** Draws a view (a screen's decor view, a dialog's window) into a PNG file. */
    public static void savePng(View view, File file) throws IOException {
        int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

package com.mirevik.mods.forminecraftpe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.mirevik.mods.forminecraftpe.ui.activity.PrivacyDialogActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.SplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README: mvn -B test -Dtest=StartApp): launches SplashActivity in the host with the
 * stub server, lets the app run its own navigation, prints each activity it reaches and saves a
 * PNG of each screen under target/screens/. The only tap is the one a first run can't go on
 * without: Accept on the consent screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Test
    public void start() throws Exception {
        AppHost.startProviders();
        System.out.println("Stub mods server: " + System.getProperty("stubs.server"));
        File screens = new File("target/screens");
        List<Dialog> seen = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The cap of 20 ends the walk even if screens keep starting one another.
        for (int n = 1; activity != null && n <= 20; n++) { // at most 20 screens
            // Each screen gets 4000 ms of run time before its screenshot.
            AppHost.settle(4000);
            String name = n + "-" + activity.getClass().getSimpleName();
            System.out.println("Reached " + activity.getClass().getName());
            AppHost.savePng(activity.getWindow().getDecorView(), new File(screens, name + ".png"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog is saved only once, under the first screen where it was seen showing, even
            // if it stays up.
            if (dialog != null && dialog.isShowing() && !seen.contains(dialog)) {
                seen.add(dialog);
                AppHost.savePng(dialog.getWindow().getDecorView(), new File(screens, name + "-dialog.png"));
            }
            Intent next = AppHost.nextStarted();
            // Only the consent screen gets a tap; any other screen that starts nothing ends the
            // walk.
            if (next == null && activity instanceof PrivacyDialogActivity) {
                activity.findViewById(R.id.accept).performClick();
                AppHost.settle(500);
                next = AppHost.nextStarted();
            }
            // A null next activity stops the loop, which then prints where the screens are.
            activity = next == null ? null : AppHost.launch(next);
        }
        System.out.println("The app settled; screens are in " + screens.getAbsolutePath());
    }
}

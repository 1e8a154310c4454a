/*
 * Tests the Profile tab of BottomActivity and the settings screen by tapping rows and checking
 * what follows. That can be the next started Intent (next), the latest dialog shown
 * (ShadowDialog), or the activity AppHost.follow waits for. profile builds the home hub and keeps
 * it in a field, so tests can read its package name and strings. rate sets the stars in whichever
 * rate dialog was shown last and taps its button. The feedback tests check that both fields are
 * required, the mail Intent that gets built, and the text prefilled for a coin purchase problem.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.FeedBackActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.LicenseActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.LicenseDiscription;
import com.mirevik.mods.forminecraftpe.ui.activity.SettingActivity;
import com.mirevik.mods.forminecraftpe.util.RateDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the Profile tab and the settings screen: licences, links, dialogs, share, rate, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set only by profile(); it stays null in the feedback tests, which never call it.
     */
    private BottomActivity home;

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void providers() {
        AppHost.startProviders();
    }

    /** Opens the home hub's Profile tab and returns it. */
    private View profile() {
        // setup() moves the activity through create, start and resume, so the tab views exist
        // before profile() returns.
        home = Robolectric.buildActivity(BottomActivity.class).setup().get();
        return AppHost.profileTab(home);
    }

    private static Intent next() {
        // Lets the click finish before reading the next started Intent; the feedback test shows
        // the result is null when nothing was started.
        AppHost.settle(200);
        return AppHost.nextStarted();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Rates in the latest dialog and taps its button. */
    private static void rate(float stars) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be open before rating, and dismissed after rate_now is tapped.
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.findViewById(R.id.rate_now).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void licencesListOpensALicencePage() {
        profile().findViewById(R.id.lay_licence).performClick();
        LicenseActivity licences = AppHost.follow(LicenseActivity.class, 10000);
        ListView list = licences.findViewById(R.id.listview);
        // Four licences are listed; the one at index 1 opens Glide's page in a WebView, with Glide
        // as the screen's title.
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        LicenseDiscription page = AppHost.follow(LicenseDiscription.class, 10000);
        WebView web = page.findViewById(R.id.webview_licence);
        assertEquals("https://github.com/bumptech/glide", shadowOf(web).getLastLoadedUrl());
        assertEquals("Glide", page.getSupportActionBar().getTitle());
    }

    @Test
    public void profileRowsOpenLinksDialogsAndShare() {
        View profile = profile();
        String server = System.getProperty("stubs.server");
        profile.findViewById(R.id.lay_policy).performClick();
        // The policy and terms links point at pages on the stub server.
        assertEquals(server + "privacy.html", next().getDataString());
        profile.findViewById(R.id.lay_agreement).performClick();
        assertEquals(server + "terms.html", next().getDataString());

        profile.findViewById(R.id.lay_share).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store link for this app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("play.google.com/store/apps/details?id=" + home.getPackageName()));

        profile.findViewById(R.id.lay_about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.app_name), text(about, R.id.txt_name));
        // The about dialog shows the version name as plain text.
        assertEquals("1.0.34", text(about, R.id.txt_code));
        about.findViewById(R.id.accept).performClick();
        assertTrue(!about.isShowing());

        profile.findViewById(R.id.lay_disclaimer).performClick();
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(text(disclaimer, R.id.txt_disclaimer).startsWith("Disclaimer"));
        disclaimer.findViewById(R.id.ok).performClick();
        assertTrue(!disclaimer.isShowing());
    }

    @Test
    public void settingsScreenFromTheToolbarMenu() {
        profile();
        // The Profile tab's toolbar shows a settings item, which opens SettingActivity.
        shadowOf(home).clickMenuItem(R.id.setting);
        SettingActivity settings = AppHost.follow(SettingActivity.class, 10000);
        settings.findViewById(R.id.lay_rate).performClick();
        Intent store = next();
        // On the settings screen the rate row opens a market: link directly, with no dialog; the
        // Profile tab's row shows the rate dialog first.
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
        settings.findViewById(R.id.lay_policy).performClick();
        assertEquals(System.getProperty("stubs.server") + "privacy.html", next().getDataString());
        settings.findViewById(R.id.lay_about).performClick();
        assertEquals(settings.getString(R.string.app_name), text(ShadowDialog.getLatestDialog(), R.id.txt_name));
        settings.findViewById(R.id.lay_licence).performClick();
        AppHost.follow(LicenseActivity.class, 10000);
    }

    @Test
    public void ratingFiveOpensTheStoreAndTwoOpensFeedback() {
        View profile = profile();
        String store = "https://play.google.com/store/apps/details?id=" + home.getPackageName();
        profile.findViewById(R.id.lay_rate).performClick();
        // Five stars open the store page; two stars open FeedBackActivity instead.
        rate(5);
        assertEquals(store, next().getDataString());
        profile.findViewById(R.id.lay_rate).performClick();
        rate(2);
        assertEquals(FeedBackActivity.class.getName(), next().getComponent().getClassName());

        // the detail pages' rate dialog
        new RateDialog(home);
        rate(4);
        assertEquals(store, next().getDataString());
        new RateDialog(home);
        rate(2);
        assertEquals(FeedBackActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void feedbackIsMailedToTheConfiguredAddressAndNeedsBothFields() {
        // Configures the address the feedback mail goes to.
        AppHost.publish("mail_feedback", "feedback@mods.test");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        TextView title = feedback.findViewById(R.id.title);
        TextView description = feedback.findViewById(R.id.description);
        // With both fields empty, only the title gets an error at first; the description is
        // checked once a title is set.
        feedback.findViewById(R.id.send).performClick();
        assertEquals("Enter Title", title.getError().toString());
        title.setText("Crash");
        feedback.findViewById(R.id.send).performClick();
        assertEquals("Enter Description", description.getError().toString());
        // While either field is empty, nothing is started and the screen stays open.
        assertNull(next());
        assertTrue(!feedback.isFinishing());

        description.setText("The map does not open");
        feedback.findViewById(R.id.send).performClick();
        Intent chooser = next();
        // The mail Intent is wrapped in a chooser, and the screen finishes once it is sent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@mods.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Crash", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The map does not open", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackFromACoinPurchaseProblemIsPrefilled() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FeedBackActivity.class);
        // These extras are passed as strings, including the coin count.
        intent.putExtra("from_purchase", "2");
        intent.putExtra("coin", "500");
        intent.putExtra("err", "timeout");
        Activity feedback = AppHost.launch(intent);
        assertEquals("Purchased coins but pending due to server issue", ((TextView) feedback.findViewById(R.id.title)).getText().toString());
        String description = ((TextView) feedback.findViewById(R.id.description)).getText().toString();
        assertTrue(description.startsWith("500 coins not added"));
        // The prefilled description carries the device id and ends with the error text passed in.
        assertTrue(description.contains(AppHost.DEVICE_ID) && description.endsWith("Error timeout"));
    }
}

/*
 * Drives the mod detail screen under Robolectric against the stub server that AppHost starts once
 * per class, and checks what the screen shows, what it posts back and what it keeps in pack.db.
 * Each test fetches the free subcategory grid through ModsApi and opens Dowload_Activity with the
 * list and position a grid tap passes. It then taps views and compares the screen, the local
 * databases and a fresh server read. Expected counts come from a grid read taken just before the
 * action, so they hold whatever earlier tests left on the server. Download taps need storage
 * access, which grantStorage answers first.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.activity.Dowload_Activity;
import com.mirevik.mods.forminecraftpe.ui.activity.PrivacyActivity;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.smarteist.autoimageslider.SliderView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.network.ApiFactory;
import app.network.ModsApi;
import pack.data.PackDatabase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: the mod detail page; downloading a mod's file and opening it in the game. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The Robolectric application, shared by every test for opening pack.db and DataBaseHelper,
     * granting permissions and building the FileProvider URI.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The server is started once for the class, while the providers are started again before every
     * test.
     */
    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void providers() throws Exception {
        AppHost.startProviders();
        AppHost.settle(300); // the app's remote-config fetch
    }

    /** A grid of the subcategory screen as the server sends it (isPremium 0: the free grid). */
    private List<Addons> grid(String cat, String subCat) throws Exception {
        // execute() runs the call synchronously on the test thread. body() is null when the
        // response is not a success, and item would then fail while iterating it.
        return ApiFactory.createService().create(ModsApi.class)
                .subCategory(cat, subCat, "1", 6, 0, 0, 3, "").execute().body();
    }

    private Addons item(String cat, String subCat, String name) throws Exception {
        // Reads the grid again on each call, so the counts it returns show the server after the
        // test's actions. If no name matches exactly, the test fails with that name as the
        // message.
        for (Addons a : grid(cat, subCat)) if (a.getName().equals(name)) return a;
        throw new AssertionError(name);
    }

    /** Opens an item as a tap on the grid does (the extras of SubCategoryAdapter.openDownloadActivity). */
    private Dowload_Activity open(List<Addons> items, int position, String cat, String subCat) {
        // The whole list travels with the position, so the screen gets the same neighbours the
        // grid would hand it; the second of settling lets its first loads run.
        Dowload_Activity detail = (Dowload_Activity) AppHost.launch(AppHost.detailIntent(Dowload_Activity.class, items, position, cat, subCat));
        AppHost.settle(1000);
        return detail;
    }

    private static String text(View root, int id) {
        // Assumes the id resolves to a TextView under root; a missing view throws
        // NullPointerException and fails the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int drawableId(ImageView view) {
        // Compares images by the resource id the shadow recorded when the drawable was created, so
        // it only tells drawables apart that the screen set from resource ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void grantStorage(Dowload_Activity detail) {
        // Relies on the screen having already asked for storage on its own, and checks that its
        // last request covers both read and write.
        String[] asked = shadowOf(detail).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));
        // Both steps are taken: the shadow grant makes later permission checks pass, and the
        // callback with request code 1 delivers the answer as the system dialog would.
        shadowOf(app).grantPermissions(asked);
        detail.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    private static View fileRow(Dowload_Activity detail) {
        // Waits up to 15 seconds for the file list to bind, then returns its first row, the one
        // the tests tap to download or run.
        RecyclerView files = detail.findViewById(R.id.rv_download);
        assertTrue(AppHost.await(() -> files.getChildCount() > 0, 15000));
        return files.getChildAt(0);
    }

    /** Waits for the chooser the app starts and gives its ACTION_VIEW intent. */
    private static Intent chooserTarget() {
        // Waits up to 10 seconds for a started ACTION_CHOOSER intent, then unwraps from
        // EXTRA_INTENT the intent the chooser was built around.
        return AppHost.started("a chooser", i -> Intent.ACTION_CHOOSER.equals(i.getAction()), 10000).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Lets the screen's clock pass the two-second guard against double taps. */
    private static void waitPastDoubleTap() {
        // Three seconds of virtual time on the main looper is one more than the guard, so the next
        // tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * One opened screen is reused for the fields, the view count, read more and the related list,
     * in that order, because the related tap finishes it.
     */
    @Test
    public void openingAModShowsTheServersDataCountsAViewAndLeadsOn() throws Exception {
        List<Addons> items = grid("Addons", "All"); // Laser Sword, Tame Dragons, Cars Pack
        Addons sword = items.get(0);
        Dowload_Activity detail = open(items, 0, "Addons", "All");
        View root = detail.getWindow().getDecorView();

        SliderView slider = detail.findViewById(R.id.sliders);
        // The slider's first child is its ViewPager, and the adapter count there is the number of
        // images.
        assertEquals(2, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount()); // the SubImages
        assertEquals("Laser Sword", text(root, R.id.title_dowload));
        assertEquals(sword.getVersion(), text(root, R.id.txt_version));
        // The description is shown rendered from HTML, so it is compared after Html.fromHtml
        // rather than as the raw string.
        assertEquals(Html.fromHtml(sword.getDescription()).toString(), text(root, R.id.text_dowloadn));
        assertEquals(sword.getLikes(), text(root, R.id.tv_likes));
        assertEquals(sword.getDownloadCount(), text(root, R.id.txt_down));
        // the view is counted on the server and kept in pack.db
        String seen = String.valueOf(Long.parseLong(sword.getSeen()) + 1);
        // pack.db gets the row asynchronously, so the test waits for id 1, the id it reads as
        // Laser Sword's, before reading the count.
        assertTrue(AppHost.await(() -> new PackDatabase(app).findViewModId("1") != null, 10000));
        // The expected value is the grid's seen count before opening plus one, for example "41" →
        // "42". It is checked both in pack.db and in a fresh server read.
        assertEquals(seen, String.valueOf(new PackDatabase(app).getViewCount("1")));
        assertEquals(seen, item("Addons", "All", "Laser Sword").getSeen());

        // read more: the description on its own page
        detail.findViewById(R.id.read_more_dw).performClick();
        PrivacyActivity page = AppHost.follow(PrivacyActivity.class, 5000);
        // The read-more page gets the raw description string, not the rendered text the detail
        // shows.
        assertEquals(sword.getDescription(), text(page.getWindow().getDecorView(), R.id.txt_discription));
        assertEquals("Laser Sword", ((AppCompatActivity) page).getSupportActionBar().getTitle().toString());

        // the related list: the other items of the subcategory, and a tap opens one
        RecyclerView related = detail.findViewById(R.id.recycler_recomdedapp);
        assertTrue(AppHost.await(() -> related.getChildCount() > 0, 10000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_related).getVisibility());
        View first = related.getChildAt(0);
        // The first bound related row is Tame Dragons, the grid's second item.
        assertEquals("Tame Dragons", text(first, R.id.text_map));
        first.findViewById(R.id.item_map_click).performClick();
        Dowload_Activity next = AppHost.follow(Dowload_Activity.class, 5000);
        assertEquals("Tame Dragons", text(next.getWindow().getDecorView(), R.id.title_dowload));
        // Opening a related item finishes the detail it came from.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void likeAndBookmarkRoundTrip() throws Exception {
        List<Addons> items = grid("Addons", "All");
        int likes = Integer.parseInt(items.get(2).getLikes()); // Cars Pack, id 5
        Dowload_Activity detail = open(items, 2, "Addons", "All");
        ImageView like = detail.findViewById(R.id.btn_floating_like);
        ImageView bookmark = detail.findViewById(R.id.img_bookmark);
        TextView count = detail.findViewById(R.id.tv_likes);
        PackDatabase db = new PackDatabase(app);

        like.performClick();
        // Waits until the server's answer shows the count plus one, for example 10 → 11.
        assertTrue(AppHost.await(() -> count.getText().toString().equals(String.valueOf(likes + 1)), 10000));
        // While liked, the button shows like_unclick, and pack.db holds id 5 with the new count.
        assertEquals(R.drawable.like_unclick, drawableId(like));
        assertEquals("5", db.getLikeModId("5"));
        assertEquals(likes + 1, db.getLikeCount("5"));
        assertEquals(String.valueOf(likes + 1), item("Addons", "All", "Cars Pack").getLikes());

        // A second tap undoes the like on the server and in pack.db, which also returns the
        // server's count to where it started for later tests.
        like.performClick();
        assertTrue(AppHost.await(() -> count.getText().toString().equals(String.valueOf(likes)), 10000));
        assertEquals(R.drawable.like, drawableId(like));
        assertNull(db.getLikeModId("5"));
        assertEquals(String.valueOf(likes), item("Addons", "All", "Cars Pack").getLikes());

        // Bookmarking is checked only locally: the icon, plus the id and category stored in
        // pack.db.
        bookmark.performClick();
        assertEquals(R.drawable.save, drawableId(bookmark));
        assertEquals("5", db.getBookmarkIds()); // what Favourites lists
        assertEquals("Addons", db.getBookmarkCategory("5"));
        // kept: a new visit shows it saved
        Dowload_Activity again = open(items, 2, "Addons", "All");
        assertEquals(R.drawable.save, drawableId(again.findViewById(R.id.img_bookmark)));
        // Unbookmarking on the new screen removes the row, so the test leaves no bookmark behind.
        again.findViewById(R.id.img_bookmark).performClick();
        assertEquals(R.drawable.save_unclick, drawableId(again.findViewById(R.id.img_bookmark)));
        assertNull(db.findBookmarkByModId("5"));
    }

    @Test
    public void reportNeedsAReasonAndPostsIt() throws Exception {
        Dowload_Activity detail = open(grid("Addons", "All"), 1, "Addons", "All");
        detail.findViewById(R.id.img_report).performClick();
        // The report dialog is the latest one the shadow has tracked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Sending with no reason selected only raises a toast, and the dialog stays open.
        dialog.findViewById(R.id.send).performClick();
        assertEquals("Select one", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // report2 picks a reason; after that, send posts the report, and the dialog closes once
        // the post is done.
        dialog.findViewById(R.id.report2).performClick();
        dialog.findViewById(R.id.send).performClick();
        assertTrue(AppHost.await(() -> !dialog.isShowing(), 10000));
        assertEquals("Your issue was submit", ShadowToast.getTextOfLatestToast());
        // the server took mod_name and issue_name (it answers an error text without them)
        assertTrue(ShadowLog.getLogsForTag("error101").stream()
                .anyMatch(l -> l.msg.equals("response New record created successfully")));
    }

    @Test
    public void downloadWritesTheServersFileAndRunOpensItInTheGame() throws Exception {
        List<Addons> items = grid("Addons", "All");
        int downloads = Integer.parseInt(items.get(0).getDownloadCount());
        Dowload_Activity detail = open(items, 0, "Addons", "All");
        // The expected file sits in the public Downloads folder, named from the item with an
        // underscore in place of the space.
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/Laser_Sword.mcaddon");
        View row = fileRow(detail);
        assertEquals("Download", text(row, R.id.tv_dowload_detail));

        // without the storage permission the tap is refused
        row.findViewById(R.id.install_detail).performClick();
        assertEquals("Please Give Storage Permission!", ShadowToast.getTextOfLatestToast());
        // Waiting past the guard first means the next tap, after the grant, is not dropped as a
        // double tap.
        waitPastDoubleTap();
        assertFalse(file.exists());

        grantStorage(detail);
        row.findViewById(R.id.install_detail).performClick();
        // Success is read from the toast, and the progress label must have reached 100%.
        assertTrue(AppHost.await(() -> "Download successfully".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals("100%", text(detail.getWindow().getDecorView(), R.id.tv_down_pro_per));
        byte[] served;
        // Fetches the same file directly from the image base URL and the item's path, so the saved
        // file is compared byte for byte with what the server serves.
        try (InputStream in = new URL(RemoteConfigHelper.getAllImageUrl() + "Addons/Weapons/Laser_Sword/Laser_Sword.mcaddon").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        // the download is counted on the server and in pack.db
        TextView count = detail.findViewById(R.id.txt_down);
        // The download count goes up by exactly one on screen and in pack.db, for example 7 → 8.
        assertTrue(AppHost.await(() -> count.getText().toString().equals(String.valueOf(downloads + 1)), 10000));
        assertEquals(downloads + 1, new PackDatabase(app).getDownloadCount("1"));

        // the Run button opens the file in the game through the FileProvider
        View run = detail.findViewById(R.id.RUN_download);
        assertEquals(View.VISIBLE, run.getVisibility());
        run.performClick();
        // Run does not start the game directly; it starts a chooser, and the test checks the
        // intent inside it.
        Intent view = chooserTarget();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Builds the expected URI with the authority package name + ".provider"; the content
        // scheme shows the file goes out through the FileProvider and not as a file URI.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", file);
        assertEquals("content", uri.getScheme());
        assertEquals(uri, view.getData());
        // The view intent carries the read grant, so the receiving app may open the content URI.
        assertNotEquals(0, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void cancelledDownloadLeavesNoFileAndIsNotCounted() throws Exception {
        List<Addons> items = grid("Addons", "All");
        String downloads = items.get(1).getDownloadCount(); // Tame Dragons
        Dowload_Activity detail = open(items, 1, "Addons", "All");
        grantStorage(detail);
        fileRow(detail).findViewById(R.id.install_detail).performClick();
        // close_down is tapped straight after the install tap, before the download can finish.
        detail.findViewById(R.id.close_down).performClick();
        // Three seconds give a late completion the chance to write the file or raise the success
        // toast, either of which would fail the checks below.
        AppHost.settle(3000);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/Tame_Dragons.mcaddon").exists());
        assertNotEquals("Download successfully", ShadowToast.getTextOfLatestToast());
        // The count is compared as the server's string from before the screen opened.
        assertEquals(downloads, item("Addons", "All", "Tame Dragons").getDownloadCount());
    }

    @Test
    public void aDownloadThatFailsIsNeitherShownAsDoneNorCounted() throws Exception {
        List<Addons> items = grid("Addons", "All");
        String downloads = items.get(0).getDownloadCount(); // Laser Sword
        AppHost.publish("all_image_url", System.getProperty("stubs.server") + "missing/"); // the file answers 404
        // The screen opens after the publish, so its file URL uses the missing/ base.
        Dowload_Activity detail = open(items, 0, "Addons", "All");
        grantStorage(detail);
        fileRow(detail).findViewById(R.id.install_detail).performClick();
        assertTrue(AppHost.await(() -> "Please try after sometime later.".equals(ShadowToast.getTextOfLatestToast()), 15000));
        AppHost.settle(1000);
        // After a failed download, the Run button is not shown.
        assertNotEquals(View.VISIBLE, detail.findViewById(R.id.RUN_download).getVisibility());
        assertEquals(downloads, item("Addons", "All", "Laser Sword").getDownloadCount());
    }

    @Test
    public void withoutStorageTheScreenStillShowsTheServersCoins() throws Exception {
        // Sets this device's coins on the server to 777 before the screen opens; the finally block
        // puts them back to 0, so later tests do not see them.
        AppHost.postAsDevice(AppHost.api("add_coin.php"), "&Coin=777");
        try {
            // Built with an ActivityController instead of open, so the test can pause and resume
            // the same instance later.
            ActivityController<Dowload_Activity> screen = Robolectric.buildActivity(Dowload_Activity.class,
                    AppHost.detailIntent(Dowload_Activity.class, grid("Addons", "All"), 0, "Addons", "All")).setup();
            Dowload_Activity detail = screen.get();
            assertTrue(AppHost.await(() -> "777".equals(text(detail.getWindow().getDecorView(), R.id.txt_coins)), 10000));
            // the user refuses the storage access: back from the system's dialog, it is not asked again
            PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
            // Answers the screen's own request, with its request code, as refused.
            detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            screen.pause().resume();
            // assertSame shows the last request is the same object as before, so resuming asked
            // for nothing new.
            assertSame(asked, shadowOf(detail).getLastRequestedPermission());
        } finally {
            AppHost.postAsDevice(AppHost.api("add_coin.php"), "&Coin=0");
        }
    }

    @Test
    public void aServerAnsweringErrorsLeavesTheDetailUsable() throws Exception {
        List<Addons> items = grid("Addons", "All");
        AppHost.publish("apilink", System.getProperty("stubs.server") + "missing/"); // every v1.1 call answers 404
        Dowload_Activity detail = open(items, 0, "Addons", "All");
        // With every call failing, a like tap must leave the screen open and still showing its
        // title.
        detail.findViewById(R.id.btn_floating_like).performClick();
        AppHost.settle(2000);
        assertFalse(detail.isFinishing());
        assertEquals("Laser Sword", text(detail.getWindow().getDecorView(), R.id.title_dowload));
        // The related header stays hidden when the related list could not load.
        assertEquals(View.GONE, detail.findViewById(R.id.txt_related).getVisibility());
    }

    @Test
    public void aRelatedRowHiddenForTheOpenItemShowsTheItemItIsBoundToNext() throws Exception {
        Dowload_Activity detail = open(grid("Addons", "All"), 1, "Addons", "All"); // related: Tame Dragons (itself), Cars Pack
        RecyclerView related = detail.findViewById(R.id.recycler_recomdedapp);
        // The wait is for more than one child, because the collapsed row for the open item counts
        // as a child.
        assertTrue(AppHost.await(() -> related.getChildCount() > 1, 10000));
        RecyclerView.ViewHolder row = related.findViewHolderForAdapterPosition(0);
        assertEquals(0, row.itemView.getLayoutParams().height);
        // the list recycles the row for another item, as scrolling does
        related.getAdapter().bindViewHolder(row, 1);
        assertEquals("Cars Pack", text(row.itemView, R.id.text_map));
        // Rebinding a collapsed row to another item must give it back a nonzero height and width;
        // otherwise Cars Pack would stay hidden in a recycled row.
        assertNotEquals(0, row.itemView.getLayoutParams().height);
        assertNotEquals(0, row.itemView.getLayoutParams().width);
    }

    @Test
    public void withDirectAccessTheRewardAdCreditsCoinsThenTheFileDownloadsAndTheRowRunsIt() throws Exception {
        // These remote-config values are published before the grid read and the open, so the
        // screen starts with direct access and the reward ad unit set.
        AppHost.publish("direct_access", "1", "download_adhideshow", "1", "ad_r_pdb", "reward-unit");
        List<Addons> items = grid("Addons", "All");
        int downloads = Integer.parseInt(items.get(2).getDownloadCount()); // Cars Pack
        Dowload_Activity detail = open(items, 2, "Addons", "All");
        grantStorage(detail);
        // The coin total is read before the tap, so the credit can be measured.
        int coins = new DataBaseHelper(app).getIntScore();
        fileRow(detail).findViewById(R.id.install_detail).performClick();
        // the ad is watched to its end: the reward coins are credited, then the file downloads once
        File file = new File(Environment.getExternalStorageDirectory(), "Download/Cars_Pack.mcaddon");
        assertTrue(AppHost.await(() -> "Download successfully".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertTrue(file.exists());
        // Coins rise by exactly one reward, for example 100 + 20 = 120 when the reward points are
        // 20, so the ad is credited once.
        assertEquals(coins + RemoteConfigHelper.getRewardCoinPoints(), new DataBaseHelper(app).getIntScore());
        TextView count = detail.findViewById(R.id.txt_down);
        assertTrue(AppHost.await(() -> count.getText().toString().equals(String.valueOf(downloads + 1)), 10000));
        // the row itself turns to Run and opens the file
        assertTrue(AppHost.await(() -> text(fileRow(detail), R.id.tv_dowload_detail).endsWith("- Save"), 5000));
        waitPastDoubleTap();
        fileRow(detail).findViewById(R.id.install_detail).performClick();
        // Tapping the row itself now opens the chooser with the FileProvider URI of the downloaded
        // file.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", file), chooserTarget().getData());
        // The server's count went up only once, even though the row was tapped twice.
        assertEquals(String.valueOf(downloads + 1), item("Addons", "All", "Cars Pack").getDownloadCount());
    }
}

/*
 * Tests the Profile tab's My Favourites and My Files screens against the local PackDatabase and
 * the stub server. Rows are seeded straight into the database by id, then the Profile row is
 * tapped and the resulting activity is followed. loadedGrid waits until loading has finished
 * either way: an empty list leaves the adapter null, while a filled one sets it. Id 99 is a
 * download that, as the test name says, the server no longer lists.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.Dowload_Activity;
import com.mirevik.mods.forminecraftpe.ui.activity.DownloadedActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.FavoriteActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.SearchActvity;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pack.data.PackDatabase;

/** Job 9: My Favourites and My Files, opened from the Profile tab. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void providers() {
        AppHost.startProviders();
    }

    /** Opens the home hub's Profile tab and taps one of its rows. */
    private static void tapProfileRow(int row) {
        // A fresh BottomActivity is built for each tap, with no splash or consent.
        AppHost.profileTab(Robolectric.buildActivity(BottomActivity.class).setup().get()).findViewById(row).performClick();
    }

    private static RecyclerView loadedGrid(android.app.Activity screen) {
        RecyclerView grid = screen.findViewById(R.id.rv_map);
        // The wait ends when the adapter is set or the progress bar is gone. In the empty case no
        // adapter is ever set, so the progress bar is the only signal there.
        assertTrue(AppHost.await(() -> grid.getAdapter() != null || screen.findViewById(R.id.progressBar).getVisibility() == View.GONE, 15000));
        return grid;
    }

    @Test
    public void bookmarkedItemsAreListedAndOpenTheirDetail() {
        PackDatabase db = new PackDatabase(RuntimeEnvironment.getApplication());
        // Two bookmarks of different types are stored: Addons id 3 and Maps id 8.
        db.insertBookmark("3", "Addons");
        db.insertBookmark("8", "Maps");
        tapProfileRow(R.id.lay_myfav);
        FavoriteActivity favorites = AppHost.follow(FavoriteActivity.class, 10000);
        RecyclerView grid = loadedGrid(favorites);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, favorites.findViewById(R.id.txt_empty).getVisibility());

        // Measuring and laying out at 1080x1920 gives the grid child views, so row 1 exists to be
        // tapped.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        AppHost.tapItem(grid, 1);
        AppHost.settle(300);
        Intent detail = AppHost.nextStarted();
        assertEquals(Dowload_Activity.class.getName(), detail.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<Addons> items = (List<Addons>) detail.getSerializableExtra("datalist");
        // The detail screen gets the whole list plus a position. The item at that position must be
        // the tapped one, id 8, the second bookmark.
        assertEquals("8", items.get(detail.getIntExtra("position", -1)).getid());
    }

    @Test
    public void noBookmarksShowsTheEmptyText() {
        tapProfileRow(R.id.lay_myfav);
        FavoriteActivity favorites = AppHost.follow(FavoriteActivity.class, 10000);
        RecyclerView grid = loadedGrid(favorites);
        // With no bookmarks the adapter stays unset and txt_empty shows instead.
        assertEquals(null, grid.getAdapter());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void aDownloadedItemIsInMyFiles() {
        // A single download, id 6, is enough to fill the list, and the more button stays hidden.
        new PackDatabase(RuntimeEnvironment.getApplication()).insertDownload("6", "1");
        tapProfileRow(R.id.lay_myfile);
        DownloadedActivity files = AppHost.follow(DownloadedActivity.class, 10000);
        RecyclerView grid = loadedGrid(files);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, files.findViewById(R.id.buton_more).getVisibility());
    }

    @Test
    public void noDownloadsOffersMoreFromSearch() {
        tapProfileRow(R.id.lay_myfile);
        DownloadedActivity files = AppHost.follow(DownloadedActivity.class, 10000);
        View more = files.findViewById(R.id.buton_more);
        // With nothing downloaded the more button appears; it opens search, which lists the
        // server's latest mods.
        assertTrue(AppHost.await(() -> more.getVisibility() == View.VISIBLE, 10000));
        more.performClick();
        SearchActvity search = AppHost.follow(SearchActvity.class, 10000);
        RecyclerView latest = search.findViewById(R.id.rv_map);
        assertTrue(AppHost.await(() -> latest.getAdapter().getItemCount() > 0, 15000)); // the server's latest mods
    }

    @Test
    public void downloadsTheServerNoLongerListsStillOfferMoreFromSearch() {
        // Even with a download row stored, the more button appears once the screen has loaded, as
        // with an empty list.
        new PackDatabase(RuntimeEnvironment.getApplication()).insertDownload("99", "1");
        tapProfileRow(R.id.lay_myfile);
        DownloadedActivity files = AppHost.follow(DownloadedActivity.class, 10000);
        View more = files.findViewById(R.id.buton_more);
        assertTrue(AppHost.await(() -> more.getVisibility() == View.VISIBLE, 10000));
        more.performClick();
        AppHost.follow(SearchActvity.class, 10000);
    }
}

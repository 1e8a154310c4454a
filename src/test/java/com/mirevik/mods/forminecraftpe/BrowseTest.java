/*
 * Drives the browse flow end to end under Robolectric against a test server started once for the
 * class. Each test starts from the home hub, taps a category, follows the activity that tap
 * starts, and reads the shown page's premium grid (rv_map) and free grid (rv_mapfree) through the
 * loadedPage, rows and text helpers. Assertions check both what is drawn and the extras of each
 * intent a tap starts, so a renamed extra key or a reordered server list fails a test. Server
 * settings changed with AppHost.publish take effect only for screens opened after the call.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.Dowload_Activity;
import com.mirevik.mods.forminecraftpe.ui.activity.SearchActvity;
import com.mirevik.mods.forminecraftpe.ui.activity.SinglePageActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.Skin_Dowload_Activity;
import com.mirevik.mods.forminecraftpe.ui.activity.SubCategoryActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.ViewmoreActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.download.adapter.SubCategoryAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: a category's subcategory tabs, a category without subcategories, "view all", down to the detail screens. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @BeforeClass
    public static void server() {
        // Static under @BeforeClass, so one server serves every test in the class.
        AppHost.startServer();
    }

    @Before
    public void providers() {
        // Runs before every test, unlike the server, so each test gets its own call.
        AppHost.startProviders();
    }

    @Test
    public void categoryTabsShowTheServerItemsAndAFreeItemOpensItsDetail() {
        BottomActivity home = AppHost.firstRunHome(500);
        AppHost.tapCategory(home, "Addons");
        // Returns the SubCategoryActivity that the category tap started, waiting up to 10 s for
        // it.
        SubCategoryActivity screen = AppHost.follow(SubCategoryActivity.class, 10000);
        TabLayout tabs = screen.findViewById(R.id.tablayout);
        // Tab 1 is Weapons and tab 3 is Vehicles. Tab 0 holds the items of every subcategory, here
        // 2 premium and 3 free.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Weapons", tabs.getTabAt(1).getText().toString());

        View page = loadedPage(screen, 3);
        RecyclerView premium = page.findViewById(R.id.rv_map);
        // rows adds the price after the title when the price view shows, so "Magic Bow 30" is the
        // title Magic Bow with price 30, and free rows show the title alone.
        assertEquals(Arrays.asList("Magic Bow 30", "More Pets 60"), rows(premium));
        assertEquals(Arrays.asList("Laser Sword", "Tame Dragons", "Cars Pack"), rows(page.findViewById(R.id.rv_mapfree)));
        View magicBow = premium.getChildAt(0);
        assertEquals("25", text(magicBow, R.id.tv_like_count));
        assertEquals("410", text(magicBow, R.id.tv_download_count));
        // The view count is shown abbreviated, not as the raw number.
        assertEquals("1.5k", text(magicBow, R.id.tv_view_count));
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_premore).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_freemore).getVisibility());

        tabs.getTabAt(1).select();
        // Selecting a tab makes another fragment the resumed one, so the page must be looked up
        // again. Waiting for exactly 1 free item keeps the old page from being read.
        page = loadedPage(screen, 1);
        assertEquals(Arrays.asList("Magic Bow 30"), rows(page.findViewById(R.id.rv_map)));
        assertEquals(Arrays.asList("Laser Sword"), rows(page.findViewById(R.id.rv_mapfree)));

        // Vehicles has no premium item: the page's empty text shows beside its free grid
        tabs.getTabAt(3).select();
        page = loadedPage(screen, 1);
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv_map)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(Arrays.asList("Cars Pack"), rows(page.findViewById(R.id.rv_mapfree)));

        tabs.getTabAt(1).select();
        page = loadedPage(screen, 1);
        // Taps the first free row of the Weapons tab, which is Laser Sword.
        AppHost.tapItem(page.findViewById(R.id.rv_mapfree), 0);
        Intent detail = AppHost.started(Dowload_Activity.class, 10000);
        // A free item is passed with price "0". The list passed is only this tab's free list, so
        // it holds 1 item.
        assertEquals("0", detail.getStringExtra("price"));
        assertEquals("Addons", detail.getStringExtra("cat"));
        assertEquals("Weapons", detail.getStringExtra("subcat"));
        assertEquals("general", detail.getStringExtra("from"));
        assertEquals(0, detail.getIntExtra("position", -1));
        assertEquals(0, detail.getIntExtra("total_cnt", -1));
        List<?> datalist = (List<?>) detail.getSerializableExtra("datalist");
        assertEquals(1, datalist.size());
        assertEquals("Laser Sword", ((Addons) datalist.get(0)).getName());
        assertNotNull(AppHost.launch(detail)); // the free item's detail screen opens

        // The search is scoped to the tab still selected (Weapons) and asks for the first page of
        // 6.
        screen.findViewById(R.id.img_search).performClick();
        Intent search = AppHost.started(SearchActvity.class, 10000);
        assertEquals("Addons", search.getStringExtra("cat"));
        assertEquals("Weapons", search.getStringExtra("sub_cat"));
        assertEquals(6, search.getIntExtra("limit", -1));
        assertEquals(0, search.getIntExtra("offset", -1));

        screen.findViewById(R.id.img_back).performClick();
        // The back button finishes the category screen instead of starting another one.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCategoryOpenedAfterADetailScreenStillLoadsAndAFreeSkinOpens() {
        BottomActivity home = AppHost.firstRunHome(500);
        AppHost.tapCategory(home, "Addons");
        // Built through a controller so its lifecycle can be driven by hand around the detail
        // screen.
        ActivityController<SubCategoryActivity> addons = Robolectric.buildActivity(SubCategoryActivity.class,
                AppHost.started(SubCategoryActivity.class, 10000)).setup();
        AppHost.tapItem(loadedPage(addons.get(), 3).findViewById(R.id.rv_mapfree), 0);
        ActivityController<Dowload_Activity> detail = Robolectric.buildActivity(Dowload_Activity.class,
                AppHost.started(Dowload_Activity.class, 10000));
        // Pausing the category before the detail screen is set up follows the order Android uses
        // when one activity opens over another.
        addons.pause();
        detail.setup();
        AppHost.settle(1000);
        detail.pause().stop().destroy(); // back to the category
        // The category is resumed only after the detail screen is destroyed, as on a back press.
        addons.resume();
        AppHost.settle(500);
        addons.pause().stop().destroy(); // back home

        AppHost.tapCategory(home, "Skins");
        // A second category opened after that round trip must still load its page, which the next
        // wait checks.
        SubCategoryActivity skins = AppHost.follow(SubCategoryActivity.class, 10000);
        View page = loadedPage(skins, 3);
        assertEquals(Arrays.asList("Knight Steve", "Robot", "Princess Alex"), rows(page.findViewById(R.id.rv_mapfree)));

        AppHost.tapItem(page.findViewById(R.id.rv_mapfree), 0);
        Intent skin = AppHost.started(Skin_Dowload_Activity.class, 10000);
        assertNull(skin.getStringExtra("price")); // free (or owned) skins go as null, which the skin screen reads as free
        assertEquals("Skins", skin.getStringExtra("cat"));
        // A skin from the first tab is sent with subcategory "All".
        assertEquals("All", skin.getStringExtra("subcat"));
        assertEquals("general", skin.getStringExtra("from"));
        assertEquals(3, ((List<?>) skin.getSerializableExtra("datalist")).size());
        assertNotNull(AppHost.launch(skin));
    }

    @Test
    public void singlePageShowsItsGridsItsMoreLinksAndItsEmptyText() {
        BottomActivity home = AppHost.firstRunHome(500);
        AppHost.tapCategory(home, "Maps");
        // Maps has no subcategory tabs, so its tap starts SinglePageActivity instead of
        // SubCategoryActivity.
        Intent opened = AppHost.started(SinglePageActivity.class, 10000);
        SinglePageActivity screen = (SinglePageActivity) AppHost.launch(opened);
        RecyclerView premium = screen.findViewById(R.id.rv_map);
        assertTrue(AppHost.await(() -> premium.getAdapter().getItemCount() == 1, 10000));
        // Lets the rows be bound and laid out, because rows() reads only attached child views.
        AppHost.settle(300);
        assertEquals(Arrays.asList("Lost Temple 40"), rows(premium));
        assertEquals(Arrays.asList("Sky Island", "Parkour Tower"), rows(screen.findViewById(R.id.rv_mapfree)));

        screen.findViewById(R.id.txt_premore).performClick();
        Intent more = AppHost.started(ViewmoreActivity.class, 10000);
        assertEquals("Maps", more.getStringExtra("cat"));
        // premium is 1 for the premium list. from_home is 2 from this screen, where viewAllOfNew
        // sends 0 from a tab.
        assertEquals(1, more.getIntExtra("premium", -1));
        assertEquals(2, more.getIntExtra("from_home", -1));
        ViewmoreActivity all = (ViewmoreActivity) AppHost.launch(more);
        RecyclerView list = all.findViewById(R.id.recyclerview);
        // The view-all list shows the same single premium map that the page showed.
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 1, 10000));

        // the same screen for a category with no items shows its empty text
        Intent empty = new Intent(opened).putExtra("position", 5); // Game: no mods
        // Reuses every extra of the Maps intent and changes only position.
        SinglePageActivity none = (SinglePageActivity) AppHost.launch(empty);
        TextView emptyText = none.findViewById(R.id.txt_empty);
        assertTrue(AppHost.await(() -> emptyText.getVisibility() == View.VISIBLE, 10000));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_map)).getAdapter().getItemCount());
    }

    @Test
    public void viewAllLoadsTheNextPageWhenScrolledToTheEnd() {
        BottomActivity home = AppHost.firstRunHome(500);
        AppHost.tapCategory(home, "NEW");
        SubCategoryActivity screen = AppHost.follow(SubCategoryActivity.class, 10000);
        // The NEW tab's first free page holds 6 items, the page size its view-all uses.
        loadedPage(screen, 6).findViewById(R.id.txt_freemore).performClick();
        ViewmoreActivity all = AppHost.follow(ViewmoreActivity.class, 10000);
        RecyclerView list = all.findViewById(R.id.recyclerview);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() >= 6, 10000));
        // Scrolling to the last row is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 9, 10000)); // the server's 9 free mods
        List<String> names = new ArrayList<>();
        for (Addons addon : ((SubCategoryAdapter) list.getAdapter()).addons) names.add(addon.getName());
        // 9 distinct names from 9 rows shows that no page was appended twice.
        assertEquals(9, new HashSet<>(names).size());
        // The second page's three items follow the first page's six, in the server's order.
        assertEquals(Arrays.asList("Princess Alex", "Robot", "Knight Steve", "Clear Water", "Parkour Tower", "Sky Island",
                "Cars Pack", "Tame Dragons", "Laser Sword"), names);
    }

    @Test
    public void aRowRecycledFromALikedItemShowsTheNextItemUntinted() {
        BottomActivity home = AppHost.firstRunHome(500);
        AppHost.tapCategory(home, "Addons");
        View page = loadedPage(AppHost.follow(SubCategoryActivity.class, 10000), 3);
        // For each grid, the first tint is non-null for the liked row. The second is null once a
        // row shows the next, unliked item.
        ColorFilter[] premium = AppHost.likeTints(page.findViewById(R.id.rv_map), "2"); // Magic Bow, then More Pets
        assertNotNull(premium[0]);
        assertNull(premium[1]);
        ColorFilter[] free = AppHost.likeTints(page.findViewById(R.id.rv_mapfree), "1"); // Laser Sword, then Tame Dragons
        assertNotNull(free[0]);
        assertNull(free[1]);
    }

    @Test
    public void aPremiumTapWhoseAdFailsToLoadStillOpensTheItem() {
        AppHost.publish("subcatinthide_show", "1", "sub_catclick_count", "1"); // an ad on every tap, with no ad unit
        BottomActivity home = AppHost.firstRunHome(500);
        AppHost.tapCategory(home, "Addons");
        AppHost.tapItem(loadedPage(AppHost.follow(SubCategoryActivity.class, 10000), 3).findViewById(R.id.rv_map), 0);
        // The premium item opens with its price "30" although the ad could not load.
        assertEquals("30", AppHost.started(Dowload_Activity.class, 10000).getStringExtra("price"));
    }

    @Test
    public void aCategoryWhoseListsFailShowsItsEmptyTextInsteadOfTheSpinner() {
        BottomActivity home = AppHost.firstRunHome(500);
        // Published after home has loaded, so only the category screen's lists go to the refusing
        // address.
        AppHost.publish("apilink", "http://127.0.0.1:1/"); // the server refuses
        AppHost.tapCategory(home, "Addons");
        SubCategoryActivity screen = AppHost.follow(SubCategoryActivity.class, 10000);
        // A one-element array lets the lambda hand the found page back out.
        View[] page = new View[1];
        assertTrue(AppHost.await(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // Takes the view of a resumed fragment on each poll, until that page's empty text
                // is visible.
                if (fragment.isResumed() && fragment.getView() != null) page[0] = fragment.getView();
            }
            return page[0] != null && page[0].findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE;
        }, 10000));
        // When the lists fail, the empty text shows and the loading text is hidden.
        assertEquals(View.GONE, page[0].findViewById(R.id.txt_prog).getVisibility());
    }

    @Test
    public void viewAllAsksForOnePageAtATimeWhileTheEndStaysInView() {
        RecyclerView list = AppHost.launch(viewAllOfNew()).findViewById(R.id.recyclerview);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 6, 10000));
        AppHost.settle(300);
        // Clears the log so only requests made while scrolling at the end are counted.
        ShadowLog.clear();
        AppHost.wiggleAtTheEnd(list);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() >= 9, 10000));
        // Leaves time for any second request to be logged before counting.
        AppHost.settle(500);
        assertEquals(1, ShadowLog.getLogsForTag("ver123hjh").size()); // one request, for offset 6
    }

    @Test
    public void viewAllTellsTheUserWhenItsListFailsToLoad() {
        // Each pass launches a fresh view-all screen against a different failing server.
        for (String server : Arrays.asList("http://127.0.0.1:1/", "${server}missing/")) { // refused, then an error answer
            AppHost.publish("apilink", server);
            // Reset so the toast checked comes from this pass's launch.
            ShadowToast.reset();
            Activity all = AppHost.launch(viewAllOfNew());
            assertTrue(AppHost.await(() -> "Please try after sometime".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // After the failure the loading text is hidden, so no progress stays on screen.
            assertEquals(View.GONE, all.findViewById(R.id.txt_prog).getVisibility());
        }
    }

    /** "View all" of the NEW category's free mods, 6 a page, as its tab opens it. */
    private static Intent viewAllOfNew() {
        // The extras are those a category tab's view-all sends: category, subcategory, page size
        // and start offset, a free list (premium 0), and from_home 0.
        return new Intent(RuntimeEnvironment.getApplication(), ViewmoreActivity.class)
                .putExtra("cat", "NEW").putExtra("subcat", "All").putExtra("limit", 6).putExtra("offset", 0)
                .putExtra("premium", 0).putExtra("from_home", 0);
    }

    /** The shown tab's page once its free grid holds this many items. */
    private static View loadedPage(SubCategoryActivity screen, int freeItems) {
        // A one-element array lets the polling lambda return the page it found.
        View[] page = new View[1];
        assertTrue(AppHost.await(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // The first resumed fragment with a view is taken as the shown page. The lambda
                // returns on it, so no other fragment is checked in that poll.
                if (fragment.isResumed() && fragment.getView() != null) {
                    RecyclerView free = fragment.getView().findViewById(R.id.rv_mapfree);
                    page[0] = fragment.getView();
                    // An exact count, so a page still loading, or one holding more items, keeps
                    // the wait going until the 10 s limit fails the assert.
                    return free.getAdapter().getItemCount() == freeItems;
                }
            }
            return false;
        }, 10000));
        // Lets the rows bind after the count is reached, because callers read child views next.
        AppHost.settle(300);
        return page[0];
    }

    /** Each shown row as its title, plus its price when the price shows. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only attached child views are read, so items scrolled out of view are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View price = row.findViewById(R.id.premium_modes_price);
            // For a row titled "Magic Bow" with its price view visible showing 30, this gives
            // "Magic Bow 30". If the price view is hidden, the title is used alone.
            rows.add(text(row, R.id.tv_title) + (price.getVisibility() == View.VISIBLE ? " " + text(row, R.id.premium_modes_price) : ""));
        }
        return rows;
    }

    private static String text(View row, int id) {
        // Assumes the view with this id is a TextView present in the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

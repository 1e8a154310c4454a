/*
 * Robolectric tests drive SearchActvity against the stub server, which is started once for the
 * class; the providers are restarted before each test. Each test reaches the search screen either
 * from Home's search button or by launching it through open with cat, sub_cat, limit, offset and
 * from_home extras. A query goes in through the toolbar's SearchView (submit), and the results are
 * read by name from the AddonsAdapter's addons list (names). The paging tests count the "count "
 * lines logged under the tag ver123 to see how many next-page requests went out. A test that
 * repoints apilink with AppHost.publish restores it with the no-argument form.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.ColorFilter;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.Dowload_Activity;
import com.mirevik.mods.forminecraftpe.ui.activity.SearchActvity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.download.adapter.AddonsAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: search, from home and within a category. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Static and run once, so every test in the class shares one stub server.
     */
    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void providers() {
        // Runs before each test.
        AppHost.startProviders();
    }

    @Test
    public void homeSearchListsTheLatestThenTheHighlightedMatchesAndLogsTheWord() {
        // Only this test enters search through Home's search button; the others launch
        // SearchActvity directly through open.
        BottomActivity home = AppHost.firstRunHome(500);
        home.findViewById(R.id.search_click).performClick();
        SearchActvity search = AppHost.follow(SearchActvity.class, 10000);
        RecyclerView list = search.findViewById(R.id.rv_map);
        // Before any query the list shows 15 mods, with Astronaut first.
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 15, 10000)); // the server's latest mods
        assertEquals("Astronaut", names(list).get(0));

        // The query "dragon" narrows the list to the single match "Tame Dragons".
        submit(search, "dragon");
        assertTrue(AppHost.await(() -> names(list).equals(Arrays.asList("Tame Dragons")), 10000));
        // Gives the first row time to bind, so its title view holds the styled text before it is
        // read.
        AppHost.settle(300);
        Spanned title = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText();
        // Exactly one TextAppearanceSpan must cover "Dragon": the lowercase query "dragon" is
        // highlighted in "Tame Dragons" without regard to case.
        TextAppearanceSpan[] spans = title.getSpans(0, title.length(), TextAppearanceSpan.class);
        assertEquals(1, spans.length);
        assertEquals("Dragon", title.subSequence(title.getSpanStart(spans[0]), title.getSpanEnd(spans[0])).toString());
        // the app logged the word (its answer is in the app's log): the server already knows it
        assertTrue(AppHost.await(() -> ShadowLog.getLogsForTag("error101").stream()
                .anyMatch(l -> l.msg.matches("response (New record created|Records were updated) successfully\\.?")), 10000));
        // Sending the same word again answers "Records were updated", so the server already held
        // the word the app sent.
        assertEquals("Records were updated successfully.", AppHost.post(AppHost.api("search_keyword.php"), "search_keyword=dragon&d_id=test"));

        // Tapping the first result starts Dowload_Activity with price "0", the mod's category and
        // subcategory, origin "general", its position and the whole result list as datalist.
        AppHost.tapItem(list, 0);
        Intent detail = AppHost.started(Dowload_Activity.class, 10000);
        assertEquals("0", detail.getStringExtra("price"));
        assertEquals("Addons", detail.getStringExtra("cat"));
        assertEquals("Animals", detail.getStringExtra("subcat"));
        assertEquals("general", detail.getStringExtra("from"));
        assertEquals(0, detail.getIntExtra("position", -1));
        assertEquals("Tame Dragons", ((Addons) ((List<?>) detail.getSerializableExtra("datalist")).get(0)).getName());
    }

    @Test
    public void aSearchFromACategoryOrASinglePageKeepsToIt() {
        // as SubCategoryActivity opens it on the Addons "All" tab
        SearchActvity search = open("Addons", "All", 6, 0);
        RecyclerView list = search.findViewById(R.id.rv_map);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 5, 10000));
        submit(search, "the");
        assertTrue(AppHost.await(() -> names(list).equals(Arrays.asList("Laser Sword", "Magic Bow", "Tame Dragons")), 10000));

        // as SinglePageActivity opens it for Maps
        SearchActvity single = open("Maps", "Maps", 6, 2);
        RecyclerView maps = single.findViewById(R.id.rv_map);
        // With a limit of 6, the Maps page starts with its three maps, and "the" keeps all three,
        // in the server's order.
        assertTrue(AppHost.await(() -> maps.getAdapter().getItemCount() == 3, 10000));
        submit(single, "the");
        assertTrue(AppHost.await(() -> names(maps).equals(Arrays.asList("Sky Island", "Lost Temple", "Parkour Tower")), 10000));
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyText() {
        SearchActvity search = open("cat_namessss", "separated", 50, 1); // as Home opens it
        RecyclerView list = search.findViewById(R.id.rv_map);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 15, 10000));
        // "zzz" matches nothing, so the empty text appears and the list is hidden.
        submit(search, "zzz");
        View empty = search.findViewById(R.id.text_empty);
        assertTrue(AppHost.await(() -> empty.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, list.getVisibility());

        submit(search, ""); // the search field keeps an empty query to itself
        // Half a second later the empty text is still showing, because the empty query never
        // reached the search.
        AppHost.settle(500);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void resultsLoadTheNextPageWhenScrolledToTheEnd() {
        // Starts from the first page of 6 results for "a" in the NEW category.
        RecyclerView list = searchedForA();
        // At most three scrolls, stopping at 15 items; each scroll to the last row should load one
        // more page. With 6 a page that is 6, then 12, then 15. The await's result is not checked
        // here, because the size checks below catch a stall.
        for (int page = 0; page < 3 && list.getAdapter().getItemCount() < 15; page++) {
            int count = list.getAdapter().getItemCount();
            list.scrollToPosition(count - 1);
            AppHost.await(() -> list.getAdapter().getItemCount() > count, 10000);
        }
        List<String> names = names(list);
        assertEquals(15, names.size()); // every mod holds an "a", each listed once
        // The set's size matches the list's only if no mod came back twice, as a page loaded twice
        // would cause.
        assertEquals(15, new HashSet<>(names).size());
    }

    @Test
    public void aRowRecycledFromALikedModShowsTheNextModUntinted() {
        SearchActvity search = open("Addons", "All", 6, 0);
        RecyclerView list = search.findViewById(R.id.rv_map);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 5, 10000));
        AppHost.settle(300);
        // likeTints gives the like icon's tint for the liked first mod (index 0) and for the mod
        // shown next in the recycled row (index 1), which must carry none.
        ColorFilter[] tints = AppHost.likeTints(list, ((AddonsAdapter) list.getAdapter()).addons.get(0).getid());
        assertNotNull(tints[0]);
        assertNull(tints[1]);
    }

    @Test
    public void scrollingAtTheEndAsksForTheNextPageOnce() {
        RecyclerView list = searchedForA();
        // Clears the log, so only the requests caused by the wiggle below are counted.
        ShadowLog.clear();
        // Repeated scroll events at the end must send one request: one "count 6" line and 12
        // items, not 18.
        AppHost.wiggleAtTheEnd(list);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() >= 12, 10000));
        AppHost.settle(500);
        assertEquals(Arrays.asList("count 6"), pageRequests());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aNextPageAnsweredWithAnErrorIsAskedForAgain() {
        RecyclerView list = searchedForA();
        // The failed page shows the toast; once apilink is restored, a second wiggle must ask
        // again. The two logged requests and the 12 items show that the failure left no stuck
        // loading state.
        AppHost.publish("apilink", System.getProperty("stubs.server") + "missing/"); // the next page answers 404
        ShadowLog.clear();
        AppHost.wiggleAtTheEnd(list);
        assertTrue(AppHost.await(() -> "Please try after sometime".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // With no arguments, publish restores the default configuration.
        AppHost.publish();
        AppHost.wiggleAtTheEnd(list);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 12, 10000));
        assertEquals(Arrays.asList("count 6", "count 6"), pageRequests());
    }

    @Test
    public void aSearchLeavesNoRequestQueueRunning() {
        SearchActvity search = open("Addons", "All", 6, 0);
        RecyclerView list = search.findViewById(R.id.rv_map);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 5, 10000));
        // Counts the request-queue threads before the search, so the await below can check that
        // the search left none extra running.
        long before = AppHost.volleyThreads();
        submit(search, "dragon");
        // the word is logged with the server (its answer is in the app's log), then the queue that sent it stops
        assertTrue(AppHost.await(() -> ShadowLog.getLogsForTag("error101").stream().anyMatch(l -> l.msg.startsWith("response")), 10000));
        assertTrue(AppHost.await(() -> AppHost.volleyThreads() <= before, 10000));
    }

    @Test
    public void aListThatFailsToLoadEndsTheSpinnerWithTheEmptyText() {
        // Both a regular category and cat_namessss must hide the spinner and show the empty text
        // when the connection fails.
        AppHost.publish("apilink", "http://127.0.0.1:1/"); // the server refuses
        try {
            for (String cat : Arrays.asList("Addons", "cat_namessss")) {
                SearchActvity search = open(cat, "All", 6, 0);
                View empty = search.findViewById(R.id.text_empty);
                assertTrue(AppHost.await(() -> empty.getVisibility() == View.VISIBLE, 10000));
                assertEquals(View.GONE, search.findViewById(R.id.progressBar).getVisibility());
            }
        } finally {
            // Restores apilink even if an assert failed, so later tests use the real server.
            AppHost.publish();
        }
    }

    @Test
    public void aSearchAfterAnErrorAnswerListsItsMatches() {
        AppHost.publish("apilink", System.getProperty("stubs.server") + "missing/"); // the server answers 404
        // Declared outside the try, so it can still be used after the finally block restores the
        // server.
        SearchActvity search;
        try {
            search = open("Addons", "All", 6, 0);
            View empty = search.findViewById(R.id.text_empty);
            assertTrue(AppHost.await(() -> empty.getVisibility() == View.VISIBLE, 10000));
        } finally {
            AppHost.publish();
        }
        RecyclerView list = search.findViewById(R.id.rv_map);
        submit(search, "dragon");
        assertTrue(AppHost.await(() -> names(list).equals(Arrays.asList("Tame Dragons")), 10000));
    }

    /** The NEW category's search (as SubCategoryActivity opens it), 6 a page, showing the first page for "a". */
    private static RecyclerView searchedForA() {
        // The NEW category's "All" tab, 6 a page, as SubCategoryActivity opens it.
        SearchActvity search = open("NEW", "All", 6, 0);
        RecyclerView list = search.findViewById(R.id.rv_map);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 6, 10000));
        submit(search, "a");
        // The unfiltered list and the results for "a" both hold 6 items, so the first name being
        // "Astronaut" shows the results have replaced the list.
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 6 && names(list).get(0).equals("Astronaut"), 10000));
        return list;
    }

    private static List<String> pageRequests() {
        List<String> counts = new ArrayList<>();
        // Keeps only the messages that start with "count " under ver123: one line for each
        // next-page request.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ver123")) if (item.msg.startsWith("count ")) counts.add(item.msg);
        return counts;
    }

    private static SearchActvity open(String cat, String subCat, int limit, int fromHome) {
        // Lets pending work finish before a new screen is launched.
        AppHost.settle(300);
        // offset is always 0 here; from_home is 1 when the screen is opened as Home does and 0
        // otherwise.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActvity.class)
                .putExtra("cat", cat).putExtra("sub_cat", subCat).putExtra("limit", limit)
                .putExtra("offset", 0).putExtra("from_home", fromHome);
        return (SearchActvity) AppHost.launch(intent);
    }

    private static void submit(SearchActvity search, String word) {
        // Calling setQuery with submit set to true acts like pressing the search key, so the
        // activity's query-submit listener runs.
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(word, true);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data directly, so off-screen results are counted as well as the rows
        // bound to views.
        for (Addons addon : ((AddonsAdapter) list.getAdapter()).addons) names.add(addon.getName());
        return names;
    }
}

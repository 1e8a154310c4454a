/*
 * Exercises the two local stores directly through the Robolectric application context, with no
 * screen or server involved. The first test fills PackDatabase with one row of each kind, reads
 * each back, and then deletes a like and a bookmark; the second writes and rewrites the score in
 * coin.db through DataBaseHelper.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pack.data.PackDatabase;

/** The two local stores: pack.db (unlocks, likes, bookmarks, downloads, views) and coin.db. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void packDatabaseKeepsFindsAndRemoves() {
        PackDatabase db = new PackDatabase(context);
        db.savePurchase("Castle Map", true);
        db.insertLike("7", "12");
        db.insertBookmark("7", "Maps");
        db.insertBookmark("9", "Addons");
        db.insertDownload("7", "3");
        db.insertView("7", "40");

        assertEquals("Castle Map", db.findPackByName("Castle Map"));
        assertNull(db.findPackByName("Other"));
        assertEquals("7", db.getLikeModId("7"));
        assertEquals(12, db.getLikeCount("7"));
        // Bookmark ids come back as one comma-joined string in insertion order, "7,9", and as "9"
        // once 7 is deleted.
        assertEquals("7,9", db.getBookmarkIds());
        assertEquals("Maps", db.getBookmarkCategory("7"));
        assertEquals("7", db.getDownloadModDid("7"));
        assertEquals("7", db.getDownloadIds());
        assertEquals("7", db.findViewModId("7"));
        assertEquals(40, db.getViewCount("7"));

        db.deleteLike("7");
        db.deleteBookmark("7");
        assertNull(db.getLikeModId("7"));
        // A deleted like gives a count of 0 rather than failing.
        assertEquals(0, db.getLikeCount("7"));
        assertNull(db.findBookmarkByModId("7"));
        assertEquals("9", db.getBookmarkIds());
    }

    @Test
    public void coinScoreIsStoredAndUpdated() {
        DataBaseHelper db = new DataBaseHelper(context);
        db.InsertScore(25);
        assertEquals(25, db.getIntScore());
        db.UpdateScore(40);
        assertEquals(40, db.getIntScore());
        // updateScoreText takes the score as text; "55" is read back as the int 55.
        db.updateScoreText("55");
        assertEquals(55, db.getIntScore());
    }
}

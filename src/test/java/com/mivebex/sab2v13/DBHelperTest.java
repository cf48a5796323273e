/*
 * Exercises DBHelper directly on an empty database. The test inserts two rows, reads one back by
 * id through a raw Cursor, then updates and deletes by id, checking that each change touches only
 * the row whose id it names. Ids are taken from getAllBookmarks rather than assumed, and the list
 * is expected in insertion order.
 */
package com.mivebex.sab2v13;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void storesUpdatesAndDeletesById() {
        // No activity is started here, so the table begins empty, unlike under MainActivity's
        // first-run seeding.
        assertTrue(db.getAllBookmarks().isEmpty());
        db.insert("https://a.example", new byte[] {1});
        db.insert("https://b.example", new byte[] {2});
        List<BookmarkModel> all = db.getAllBookmarks();
        assertEquals(2, all.size());
        int a = all.get(0).getId();
        int b = all.get(1).getId();

        // getData must yield exactly one row for an existing id, and try-with-resources closes the
        // cursor even when an assertion fails.
        try (Cursor row = db.getData(b)) {
            assertTrue(row.moveToFirst());
            assertEquals("https://b.example", row.getString(row.getColumnIndex(DBHelper.BOOKMARK_COLUMN_URL)));
            assertFalse(row.moveToNext());
        }

        db.updateBookmark(a, "https://c.example", new byte[] {3});
        BookmarkModel updated = db.getAllBookmarks().get(0);
        assertEquals("https://c.example", updated.getUrl());
        assertArrayEquals(new byte[] {3}, updated.getImage());
        assertEquals("https://b.example", db.getAllBookmarks().get(1).getUrl());

        db.deleteBookmark(a);
        all = db.getAllBookmarks();
        assertEquals(1, all.size());
        assertEquals(b, all.get(0).getId());
    }
}

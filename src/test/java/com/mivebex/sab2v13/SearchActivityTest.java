/*
 * Tests the search screen opened from MainActivity's menu, which filters the seeded bookmarks by
 * the typed text. It also tests the menu items shared by SearchActivity, WebViewActivity and
 * FindLinkActivity. openSearch takes the intent MainActivity started and builds SearchActivity
 * from it by hand, because Robolectric does not launch started activities. search types the text,
 * clicks the button and returns the grid's adapter as it stands after the click.
 */
package com.mivebex.sab2v13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private SearchActivity openSearch() {
        shadowOf(main).clickMenuItem(R.id.search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private ListAdapter search(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_s_b)).setText(text);
        activity.findViewById(R.id.btn_s).performClick();
        return ((GridView) activity.findViewById(R.id.gv_bookmarks)).getAdapter();
    }

    @Test
    public void showsOnlyTheMatchingBookmarks() {
        SearchActivity activity = openSearch();
        ListAdapter found = search(activity, "puma");
        assertEquals(1, found.getCount());
        assertEquals("https://puma.com", ((BookmarkModel) found.getItem(0)).getUrl());
        // A second search on the same screen replaces the earlier results: a word found in no
        // bookmark leaves the grid empty.
        assertEquals(0, search(activity, "nomatch").getCount());
    }

    @Test
    public void blankSearchAsksForText() {
        // Text made of a single space counts as blank.
        search(openSearch(), " ");
        assertEquals("Please write want do you want to search.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondaryScreensGoBackSearchAndShare() {
        Class<?>[] screens = {SearchActivity.class, WebViewActivity.class, FindLinkActivity.class};
        for (Class<?> screen : screens) {
            // Every screen gets a url extra so that WebViewActivity, which closes on a missing or
            // invalid URL, stays up long enough to run its menu.
            Intent intent = new Intent(main, screen).putExtra("url", "https://puma.com");
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();

            shadowOf(activity).clickMenuItem(R.id.search);
            assertEquals(SearchActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            shadowOf(activity).clickMenuItem(R.id.share);
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(main.getString(R.string.link), send.getStringExtra(Intent.EXTRA_TEXT));
            // The home item must finish the screen; anything else it starts is not checked.
            shadowOf(activity).clickMenuItem(R.id.home);
            assertTrue(activity.isFinishing());
        }
    }
}

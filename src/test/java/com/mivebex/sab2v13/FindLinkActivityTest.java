/*
 * Drives FindLinkActivity's search box and WebView. A search loads a query URL, pages that load
 * are copied into the text field, and the save button opens an add dialog prefilled from that
 * field, which stores the bookmark and returns to MainActivity. Robolectric's WebView fetches
 * nothing, so the test calls the client and loadUrl by hand and idles the main looper before
 * checking the field.
 */
package com.mivebex.sab2v13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindLinkActivityTest {

    private final FindLinkActivity activity = Robolectric.buildActivity(FindLinkActivity.class).setup().get();
    private final EditText text = activity.findViewById(R.id.et_url);
    private final WebView webView = activity.findViewById(R.id.wv_url);

    @Test
    public void searchFollowAndSaveTheLink() {
        // The save button stays hidden until a search has run.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_s_b).getVisibility());
        text.setText("running shoes");
        activity.findViewById(R.id.iv_s).performClick();
        // The query is percent-encoded, so the space becomes %20, and it is appended to a fixed
        // search URL.
        assertEquals("https://google.com/search?q=running%20shoes", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_s_b).getVisibility());

        // The client callback is invoked by hand because the shadow WebView does not navigate on
        // its own; its return value is not checked here.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.asics.com/");
        webView.loadUrl("https://www.asics.com/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.asics.com/", text.getText().toString());

        webView.loadUrl("https://www.asics.com/running");
        // A touch on the WebView alone copies the WebView's current URL into the field, with no
        // client callback involved.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("https://www.asics.com/running", text.getText().toString());

        activity.findViewById(R.id.btn_s_b).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("https://www.asics.com/running",
                ((EditText) dialog.findViewById(R.id.et_addBookMark)).getText().toString());
        // One click on the add button both stores the link and navigates, so the toast, the stored
        // row and the CLEAR_TOP start of MainActivity are all checked below.
        dialog.findViewById(R.id.btn_addToBookmark).performClick();

        assertEquals("Link added to the bookmark.", ShadowToast.getTextOfLatestToast());
        // Row 0 holds the new link because no MainActivity ran in this test to seed the table.
        assertEquals("https://www.asics.com/running", new DBHelper(activity).getAllBookmarks().get(0).getUrl());
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aPickAfterRecreationDoesNotCrash() {
        // recreate() discards the first instance, so the pick below reaches an activity that never
        // started a gallery request, and it must not crash there.
        FindLinkActivity recreated = Robolectric.buildActivity(FindLinkActivity.class).setup().recreate().get();
        recreated.onActivityResult(1, Activity.RESULT_OK, Gallery.pick("shoes"));
        assertFalse(recreated.isFinishing());
    }

    @Test
    public void emptySearchAsksForText() {
        text.setText("  ");
        activity.findViewById(R.id.iv_s).performClick();
        assertEquals("Please enter a url.", ShadowToast.getTextOfLatestToast());
        // Text that is blank after trimming loads nothing, so the shadow has no last URL.
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());
    }
}

/*
 * Tests MainActivity from a fresh first run: the seeded grid, the add-bookmark dialog with its
 * gallery pick and URL checks, the share chooser, and the confirm-before-quit dialog on back. Each
 * test reads results both from the views and from a new DBHelper, so a change must reach the
 * database and the shown adapter alike. Picks are fed in with Gallery.pick, whose 40x30 hint lets
 * a test tell the shown picture apart from the 100x100 copy that is stored.
 */
package com.mivebex.sab2v13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void firstRunSeedsThePredefinedLinksAsScaledPngs() {
        List<BookmarkModel> stored = new DBHelper(activity).getAllBookmarks();
        assertEquals(12, stored.size());
        assertEquals(12, ((GridView) activity.findViewById(R.id.gv_bookmarks)).getAdapter().getCount());
        // Rows come back in the order of predefinedLinkList, and each image is scaled to 100x100
        // whatever its source size.
        for (int i = 0; i < 12; i++) {
            assertEquals(MainActivity.predefinedLinkList.get(i), stored.get(i).getUrl());
            Bitmap image = Gallery.decode(stored.get(i).getImage());
            assertEquals(100, image.getWidth());
            assertEquals(100, image.getHeight());
        }
    }

    @Test
    public void addStoresTheUrlWithThePickedImage() {
        ShadowActivity shadow = shadowOf(activity);
        // clickMenuItem runs the options-menu handler for the add item, which opens the dialog.
        shadow.clickMenuItem(R.id.addbm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_bookmarkImage).performClick();

        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        // Request code 1 tells the add dialog's pick apart from the edit screen's code 2.
        assertEquals(1, gallery.requestCode);
        // The started intent is a chooser, and the GET_CONTENT request sits inside it under
        // EXTRA_INTENT.
        Intent get = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, Gallery.pick("shoes"));
        ImageView picture = dialog.findViewById(R.id.iv_bookmarkImage);
        // The dialog shows the pick at its own 40-pixel width; only the stored copy is scaled.
        assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        ((EditText) dialog.findViewById(R.id.et_addBookMark)).setText("https://example.com/shoes");
        dialog.findViewById(R.id.btn_addToBookmark).performClick();

        assertEquals("Link added to the bookmark.", ShadowToast.getTextOfLatestToast());
        List<BookmarkModel> stored = new DBHelper(activity).getAllBookmarks();
        // Index 12 is the first one after the 12 seeded rows, so the new row is appended last.
        BookmarkModel added = stored.get(12);
        assertEquals("https://example.com/shoes", added.getUrl());
        Bitmap image = Gallery.decode(added.getImage());
        assertEquals(100, image.getWidth());
        assertEquals(100, image.getHeight());
        assertEquals(13, ((GridView) activity.findViewById(R.id.gv_bookmarks)).getAdapter().getCount());
        // A successful add closes the dialog, unlike a rejected one.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPickAfterRecreationDoesNotCrash() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.addbm);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_bookmarkImage).performClick();
        // recreate() replaces the activity along with its dialog, so the result reaches an
        // instance whose add dialog was never opened.
        MainActivity recreated = controller.recreate().get();
        recreated.onActivityResult(1, Activity.RESULT_OK, Gallery.pick("shoes"));
        assertFalse(recreated.isFinishing());
    }

    @Test
    public void addRejectsAnInvalidOrEmptyUrl() {
        // Each case pairs an input with the toast it must raise: a non-URL and an empty field get
        // different messages.
        String[][] cases = {{"not a url", "Url isn't valid. Please try again."},
                {"", "Please Add Website link. i.e. http://nike.com"}};
        for (String[] each : cases) {
            String url = each[0];
            // A new dialog is opened each round, and lookups take the latest one, so the dialog
            // left open by the first round is not reused.
            shadowOf(activity).clickMenuItem(R.id.addbm);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_addBookMark)).setText(url);
            dialog.findViewById(R.id.btn_addToBookmark).performClick();

            assertEquals(each[1], ShadowToast.getTextOfLatestToast());
            // A rejected add stores nothing and leaves the dialog open for another try.
            assertEquals(12, new DBHelper(activity).getAllBookmarks().size());
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void shareOffersTheAppLink() {
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The SEND intent is carried inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Share it !! ", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.link), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksBeforeQuitting() {
        // Back arrives as a key event, so the test exercises the activity's own back handling.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.quit),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.really_quit),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog delivers button clicks through a Handler, so the main looper is idled before
        // the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

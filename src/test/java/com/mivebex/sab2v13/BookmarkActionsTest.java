/*
 * Drives the bookmark grid of a freshly set-up MainActivity, which first-run seeding fills with 12
 * rows, through a row's image and its actions dialog. The tests then check both the intents that
 * were started and what DBHelper reads back. Robolectric gives each test a fresh application, so
 * the field initialisers build a new activity and database for every test. first is row 0 as
 * stored before the test acts, and stored() rereads row 0 afterwards. Dialogs are found as
 * ShadowDialog's latest dialog, so the order of clicks decides which dialog a lookup returns.
 */
package com.mivebex.sab2v13;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The row's image and its actions dialog, on MainActivity's grid of seeded bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkActionsTest {

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final GridView grid = activity.findViewById(R.id.gv_bookmarks);
    private final BookmarkModel first = new DBHelper(activity).getAllBookmarks().get(0);

    /**
     * Asks the adapter for a new view with nothing to recycle, so each call reflects the adapter's
     * current data even if the grid has not been laid out again.
     */
    private View row(int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Opens row 0's actions dialog and returns it; use the result before anything else opens a
     * dialog, because a later dialog replaces it as the latest.
     */
    private Dialog actions() {
        row(0).findViewById(R.id.iv_actions).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private BookmarkModel stored() {
        return new DBHelper(activity).getAllBookmarks().get(0);
    }

    @Test
    public void tappingTheImageOpensTheUrl() {
        row(0).findViewById(R.id.iv_bookmark).performClick();
        // getNextStartedActivity consumes the intent it returns, so each started activity can be
        // checked only once.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getUrl(), open.getStringExtra("url"));
    }

    @Test
    public void deleteRemovesTheRowById() {
        actions().findViewById(R.id.btn_d_b).performClick();
        // The confirm dialog reuses the id btn_d_b for its own button, so the button must be
        // looked up on confirm and not on the actions dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(first.getUrl(), ((TextView) confirm.findViewById(R.id.tv_d_b)).getText().toString());
        confirm.findViewById(R.id.btn_d_b).performClick();
        // The 12 seeded rows, less the deleted one.
        assertEquals(11, grid.getAdapter().getCount());

        assertEquals(11, new DBHelper(activity).getAllBookmarks().size());
        // After the delete, row 0 is a different bookmark, which shows that the delete went by id.
        assertNotEquals(first.getId(), stored().getId());
        // The count must still be 11 after a pause and a resume, so whatever the activity redoes
        // on resume must read the database after the delete.
        controller.pause().resume();
        assertEquals(11, grid.getAdapter().getCount());
    }

    @Test
    public void editUrlKeepsTheImage() {
        actions().findViewById(R.id.btn_e_u_b).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText url = edit.findViewById(R.id.et_editBookMark);
        // The edit field starts out holding the stored URL.
        assertEquals(first.getUrl(), url.getText().toString());

        edit.findViewById(R.id.btn_CheckLinks).performClick();
        assertEquals(FindLinkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        url.setText("not a url");
        edit.findViewById(R.id.btn_editBookmarLink).performClick();
        assertEquals("Url isn't valid. Please try again.", ShadowToast.getTextOfLatestToast());
        // The rejected URL leaves the stored row unchanged.
        assertEquals(first.getUrl(), stored().getUrl());

        url.setText("https://www.example.org/");
        edit.findViewById(R.id.btn_editBookmarLink).performClick();
        assertEquals("https://www.example.org/", stored().getUrl());
        // The image bytes are compared in full, so editing the URL must write back exactly the
        // bytes that were read.
        assertArrayEquals(first.getImage(), stored().getImage());
        assertFalse(edit.isShowing());
        // Tapping the image then opens the new URL, which shows that the grid's data was refreshed
        // and not only the database.
        row(0).findViewById(R.id.iv_bookmark).performClick();
        assertEquals("https://www.example.org/", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void editImageStoresThePickedImage() {
        actions().findViewById(R.id.btn_e_i_b).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(first.getId(), ((BookmarkModel) edit.getSerializableExtra("object")).getId());

        // Robolectric does not run the started intent, so the editor is built from it by hand.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
        ShadowActivity shadow = shadowOf(editor);
        editor.findViewById(R.id.iv_editBookmarkImage).performClick();
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(2, gallery.requestCode);
        // Answers request code 2 with a 40x30 pick; the 100x100 checks below then show that the
        // save rescales it.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, Gallery.pick("logo"));
        editor.findViewById(R.id.btn_saveImage).performClick();

        Bitmap image = Gallery.decode(stored().getImage());
        assertEquals(100, image.getWidth());
        assertEquals(100, image.getHeight());
        // Both images are 100x100, so sameAs here turns on the pixels alone, and it shows that the
        // stored picture is no longer the seeded one.
        assertFalse(image.sameAs(Gallery.decode(first.getImage())));
        assertEquals(first.getUrl(), stored().getUrl());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}

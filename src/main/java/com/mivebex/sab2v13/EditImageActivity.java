/*
 * Shows the bookmark's stored image and lets a tap on it start a gallery pick, whose result goes
 * to a BookmarkAdapter that wraps only this bookmark. On save it scales whatever bitmap the view
 * shows to 100x100, writes it back with the unchanged id and URL, and returns to MainActivity. The
 * adapter is given the ImageView before any pick can arrive, because the result is applied through
 * it. Saving without a pick stores the old image again, rescaled.
 */
package com.mivebex.sab2v13;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;

/**
 * Replaces the image of the bookmark passed in the "object" extra with one picked from the
 * gallery; its URL stays as it is.
 */
public class EditImageActivity extends AppCompatActivity {

    BookmarkModel bookmark;
    /** Holds the shown image, applies the gallery's pick (request 2) to it and encodes it. */
    BookmarkAdapter bookmarkAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        // The caller must put the bookmark under "object"; without that extra, bookmark is null
        // and the image decode below fails.
        bookmark = (BookmarkModel) getIntent().getSerializableExtra("object");

        bookmarkAdapter = new BookmarkAdapter(this, Collections.singletonList(bookmark));
        final ImageView editbookmarkImage = findViewById(R.id.iv_editBookmarkImage);
        bookmarkAdapter.editbookmarkImage = editbookmarkImage;
        editbookmarkImage.setImageBitmap(BitmapFactory.decodeByteArray(bookmark.getImage(), 0, bookmark.getImage().length));
        editbookmarkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 2 must match the check in BookmarkAdapter.onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2);
            }
        });

        Button save = findViewById(R.id.btn_saveImage);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setImageBitmap in onCreate gives the view a BitmapDrawable, and this cast relies
                // on that.
                Bitmap bmp = ((BitmapDrawable) editbookmarkImage.getDrawable()).getBitmap();
                // The size is a fixed 100x100 with filtering, whatever the source's aspect, so a
                // 40x30 pick is stretched to 100x100.
                Bitmap scaledbmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                // Only the image changes here: the id and URL are written back exactly as they
                // arrived in the extra.
                new DBHelper(EditImageActivity.this).updateBookmark(bookmark.getId(), bookmark.getUrl(), bookmarkAdapter.bitmapToByte(scaledbmp));

                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TOP clears the activities above MainActivity in the task, and finish()
                // then closes this screen as well.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code, so the adapter alone decides which
        // ones it acts on.
        bookmarkAdapter.onActivityResult(requestCode, resultCode, data);
    }
}

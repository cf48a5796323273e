package com.mivebex.sab2v13;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Replaces the image of the bookmark passed in the "object" extra with one picked from the
 * gallery; its URL stays as it is.
 */
public class EditImageActivity extends AppCompatActivity {

    ImageView editbookmarkImage;
    BookmarkModel bookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        bookmark = (BookmarkModel) getIntent().getSerializableExtra("object");

        editbookmarkImage = findViewById(R.id.iv_editBookmarkImage);
        editbookmarkImage.setImageBitmap(BitmapFactory.decodeByteArray(bookmark.getImage(), 0, bookmark.getImage().length));
        editbookmarkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 2 must match the check in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2);
            }
        });

        Button save = findViewById(R.id.btn_saveImage);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bmp = ((BitmapDrawable) editbookmarkImage.getDrawable()).getBitmap();
                Bitmap scaledbmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                new DBHelper(EditImageActivity.this).updateBookmark(bookmark.getId(), bookmark.getUrl(), bitmapToByte(scaledbmp));

                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                editbookmarkImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}

/*
 * Shows the saved bookmarks as a grid and lets the user add new ones through a dialog. Bookmarks
 * come from DBHelper as BookmarkModel rows. Each rebuild follows the same steps: reread the rows,
 * store the twelve predefined links first if none exist, then set a fresh BookmarkAdapter on
 * gridView. Rebuilds run on create, resume, dismiss and every window focus change. The add dialog
 * fills the shared bookmarkUrl and imageView fields, and onActivityResult uses imageView to show a
 * gallery pick made under request code 1. The options menu also opens SearchActivity or a share
 * chooser, and Back asks before finishing.
 */
package com.mivebex.sab2v13;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements DialogInterface.OnDismissListener{

    /**
     * Input view of the most recent add dialog. It is reassigned each time the dialog opens and is
     * read by the add button's checks.
     */
    EditText bookmarkUrl;
    /**
     * Preview image of the most recent add dialog. It is null until the first dialog opens, which
     * is why onActivityResult checks it before setting a bitmap.
     */
    ImageView imageView;

    GridView gridView;
    BookmarkAdapter bookmarkAdapter;
    /**
     * Rows last read from mydb. Each rebuild copies them into a separate list for the adapter
     * instead of handing this list over.
     */
    List<BookmarkModel> bookmarkmodelList;

    /**
     * Replaced by a new DBHelper on every resume, dismiss and focus-driven refresh.
     */
    DBHelper mydb;

    //a list to store all the predefinedLinkList
    public static List<String> predefinedLinkList = new ArrayList<String>(Arrays.asList(
            "https://www.underarmour.com/en-us/",
            "https://www.asics.com",
            "http://www.fila.com/",
            "https://www.kappa.com/",
            "https://www.lotto.it/",
            "https://www.blackmambaelite.com/",
            "https://www.nike.com",
            "https://puma.com",
            "https://www.reebok.com",
            "https://www.russellbrand.com/",
            "https://www.umbro.com",
            "https://www.vans.com/"));

    //a list to store images of predefined links
    public static List<Integer> predefinedLinkListImages = new ArrayList<Integer>(Arrays.asList(
            R.drawable.underr,
            R.drawable.asics,
            R.drawable.fila,
            R.drawable.kappa,
            R.drawable.lotto,
            R.drawable.black,
            R.drawable.nikee,
            R.drawable.puma,
            R.drawable.reebokk,
            R.drawable.russell,
            R.drawable.umbro,
            R.drawable.vans
            ));


    /**
     * Reads all bookmarks and, if there are none, seeds the predefined links before reading again.
     * Either way the rows are copied into bookmarkList and a new BookmarkAdapter is attached to
     * the grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        gridView = findViewById(R.id.gv_bookmarks);

        List<BookmarkModel> bookmarkList = new ArrayList<>();

        mydb = new DBHelper(this);
        bookmarkmodelList = mydb.getAllBookmarks();

        // Seeding runs only on an empty result, so the predefined links are not stored twice while
        // at least one bookmark exists. Index i of predefinedLinkList pairs with index i of
        // predefinedLinkListImages, so the two lists must keep the same length and order.
        if(bookmarkmodelList.size() == 0){
            //now first checking if database is empty add predefined values
            for(int i = 0; i<predefinedLinkList.size(); i++){

                // Each seed image is decoded from resources and scaled to exactly 100x100 without
                // keeping its aspect ratio. For example, a 400x200 drawable is squashed to
                // 100x100. The result is stored as PNG bytes.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), predefinedLinkListImages.get(i));
                Bitmap predefimg = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                mydb.insert(predefinedLinkList.get(i), bitmapToByte(predefimg));
            }

            // Read again so the adapter gets the stored rows with their ids, rather than the two
            // seed lists.
            bookmarkmodelList = mydb.getAllBookmarks();

            for(int i = 0; i<bookmarkmodelList.size(); i++){

                // Each row is copied field by field (url, image, id) into a new model, so the
                // adapter holds objects separate from bookmarkmodelList.
                BookmarkModel bookmarkmodel = new BookmarkModel();

                bookmarkmodel.setUrl(bookmarkmodelList.get(i).getUrl());
                bookmarkmodel.setImage(bookmarkmodelList.get(i).getImage());
                bookmarkmodel.setId(bookmarkmodelList.get(i).getId());

                bookmarkList.add(bookmarkmodel);

            }

            // A new adapter is created on every load instead of updating the old one in place.
            bookmarkAdapter = new BookmarkAdapter(MainActivity.this, bookmarkList);
            gridView.setAdapter(bookmarkAdapter);

        }
        else if(bookmarkmodelList.size() != 0){

            for(int i = 0; i<bookmarkmodelList.size(); i++){

                BookmarkModel bookmarkmodel = new BookmarkModel();

                bookmarkmodel.setUrl(bookmarkmodelList.get(i).getUrl());
                bookmarkmodel.setImage(bookmarkmodelList.get(i).getImage());
                bookmarkmodel.setId(bookmarkmodelList.get(i).getId());

                bookmarkList.add(bookmarkmodel);

            }

            bookmarkAdapter = new BookmarkAdapter(MainActivity.this, bookmarkList);
            gridView.setAdapter(bookmarkAdapter);

        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Handles the add, search and share actions. Any other item id also returns true, so it counts
     * as handled without doing anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.addbm:

                // The dialog is shown before its views are looked up. From then on, bookmarkUrl
                // and imageView point into this dialog until the next one opens.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.activity_bookmark);
                dialog.show();

                bookmarkUrl = dialog.findViewById(R.id.et_addBookMark);
                imageView = dialog.findViewById(R.id.iv_bookmarkImage);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //on image click we going to open gallery to add image from local storage
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // Request code 1 is what onActivityResult matches to put the picked image
                        // into imageView.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                    }
                });

                Button btnCheckLink = dialog.findViewById(R.id.btn_CheckLinks);
                btnCheckLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens FindLinkActivity on top, and the add dialog is not dismissed here.
                        Intent intent = new Intent(MainActivity.this, FindLinkActivity.class);
                        startActivity(intent);

                    }
                });

                Button btnAddToBookmark = dialog.findViewById(R.id.btn_addToBookmark);
                btnAddToBookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Checks run in order. First, text that is blank or only spaces is
                        // rejected. Next, the text must match Patterns.WEB_URL, which also accepts
                        // a bare host such as example.com with no scheme. Only then is anything
                        // stored.
                        if(isEmpty(bookmarkUrl)){Toast.makeText(dialog.getContext(), "Please Add Website link. i.e. http://nike.com", Toast.LENGTH_SHORT).show();}
                        else if(!isValidUrl(bookmarkUrl.getText().toString())){Toast.makeText(dialog.getContext(), "Url isn't valid. Please try again.", Toast.LENGTH_SHORT).show();}
                        else {

                            // Takes whatever the preview shows now, either the layout's own
                            // drawable or a gallery pick. It is scaled to 100x100 so stored images
                            // match the seeded ones in size.
                            Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                            Bitmap scaledbmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);

                            // insert reports success as a boolean. On failure only a toast
                            // differs: the grid is still rebuilt and the dialog still closed.
                            if (mydb.insert(bookmarkUrl.getText().toString(), bitmapToByte(scaledbmp))){
                                Toast.makeText(dialog.getContext(), "Link added to the bookmark.", Toast.LENGTH_SHORT).show();
                            } else{
                                Toast.makeText(dialog.getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                            }

                            List<BookmarkModel> bookmarkList = new ArrayList<>();

                            // Reloads every row so the new bookmark is in the grid before the
                            // dialog is dismissed.
                            bookmarkmodelList = mydb.getAllBookmarks();

                            for(int i = 0; i<bookmarkmodelList.size(); i++){

                                BookmarkModel bookmarkmodel = new BookmarkModel();

                                bookmarkmodel.setUrl(bookmarkmodelList.get(i).getUrl());
                                bookmarkmodel.setImage(bookmarkmodelList.get(i).getImage());
                                bookmarkmodel.setId(bookmarkmodelList.get(i).getId());

                                bookmarkList.add(bookmarkmodel);

                            }

                            bookmarkAdapter = new BookmarkAdapter(MainActivity.this, bookmarkList);
                            gridView.setAdapter(bookmarkAdapter);
                            dialog.dismiss();
                        }

                    }
                });

                return true;

            case R.id.search:

                Intent search_intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(search_intent);

                return true;

            case R.id.share:

                // The shared text is the R.string.link resource, not any bookmark URL.
                String textToShare = getResources().getString(R.string.link);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share it !! ");
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                MainActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Via"));

                return true;

            default:
                return true;

        }
    }

    /**
     * Back is intercepted and returns true, so the default Back handling never runs. The activity
     * finishes only when the confirm dialog's positive button is pressed. The negative button has
     * no listener and just closes the dialog. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.quit)
                    .setMessage(R.string.really_quit)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }

                    }).setNegativeButton(R.string.no, null)
                    .show();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }

    }

    // method to convert bitmap to byte[]
    private byte[] bitmapToByte(Bitmap bmp){

        // PNG is lossless, so the quality argument of 100 has no effect. These bytes are what
        // insert stores.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();

    }

    /**
     * Takes the image chosen in the chooser started with request code 1. A cancelled pick, a
     * missing Intent or a null data Uri leaves the preview unchanged. getBitmap loads the image at
     * full size; scaling to 100x100 happens only when the bookmark is saved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // now we selected image from the gallery
        if (requestCode == 1 && resultCode == RESULT_OK && null != data && data.getData() != null) {

            Uri imageUri = data.getData();

            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                // A recreated activity has no add dialog, so there is no image to set.
                if (imageView != null) imageView.setImageBitmap(bitmap);

            } catch (IOException e) {
                // A failed read only prints the stack trace, and the preview keeps its previous
                // image.
                e.printStackTrace();
            }
        }
    }


    // checks if string is empty or not
    private boolean isEmpty(EditText editText) {
        // Trims before measuring, so text made only of spaces has length 0 and counts as empty.
        return editText.getText().toString().trim().length() == 0;
    }


    /**
     * Repeats the onCreate load on every resume, so changes made while another activity was in
     * front are shown. Because the empty-list seeding runs here too, the predefined links are
     * stored again whenever the list reads back empty.
     */
    @Override
    protected void onResume() {
        super.onResume();

        List<BookmarkModel> bookmarkList = new ArrayList<>();

        mydb = new DBHelper(this);
        bookmarkmodelList = mydb.getAllBookmarks();

        gridView.invalidate();

        if(bookmarkmodelList.size() == 0){
            //now first checking if database is empty add predefined values
            for(int i = 0; i<predefinedLinkList.size(); i++){

                Bitmap bmp = BitmapFactory.decodeResource(getResources(), predefinedLinkListImages.get(i));
                Bitmap predefimg = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                mydb.insert(predefinedLinkList.get(i), bitmapToByte(predefimg));
            }

            bookmarkmodelList = mydb.getAllBookmarks();

            for(int i = 0; i<bookmarkmodelList.size(); i++){

                BookmarkModel bookmarkmodel = new BookmarkModel();

                bookmarkmodel.setUrl(bookmarkmodelList.get(i).getUrl());
                bookmarkmodel.setImage(bookmarkmodelList.get(i).getImage());
                bookmarkmodel.setId(bookmarkmodelList.get(i).getId());

                bookmarkList.add(bookmarkmodel);

            }

            bookmarkAdapter = new BookmarkAdapter(MainActivity.this, bookmarkList);
            gridView.setAdapter(bookmarkAdapter);

        }
        else if(bookmarkmodelList.size() != 0){

            for(int i = 0; i<bookmarkmodelList.size(); i++){

                BookmarkModel bookmarkmodel = new BookmarkModel();

                bookmarkmodel.setUrl(bookmarkmodelList.get(i).getUrl());
                bookmarkmodel.setImage(bookmarkmodelList.get(i).getImage());
                bookmarkmodel.setId(bookmarkmodelList.get(i).getId());

                bookmarkList.add(bookmarkmodel);

            }

            bookmarkAdapter = new BookmarkAdapter(MainActivity.this, bookmarkList);
            gridView.setAdapter(bookmarkAdapter);

        }

    }

    /**
     * Same load, seed, copy and attach sequence as onResume, run through the
     * DialogInterface.OnDismissListener this class implements.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        List<BookmarkModel> bookmarkList = new ArrayList<>();

        mydb = new DBHelper(this);
        bookmarkmodelList = mydb.getAllBookmarks();

        gridView.invalidate();

        if(bookmarkmodelList.size() == 0){
            //now first checking if database is empty add predefined values
            for(int i = 0; i<predefinedLinkList.size(); i++){

                Bitmap bmp = BitmapFactory.decodeResource(getResources(), predefinedLinkListImages.get(i));
                Bitmap predefimg = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                mydb.insert(predefinedLinkList.get(i), bitmapToByte(predefimg));
            }

            bookmarkmodelList = mydb.getAllBookmarks();

            for(int i = 0; i<bookmarkmodelList.size(); i++){

                BookmarkModel bookmarkmodel = new BookmarkModel();

                bookmarkmodel.setUrl(bookmarkmodelList.get(i).getUrl());
                bookmarkmodel.setImage(bookmarkmodelList.get(i).getImage());
                bookmarkmodel.setId(bookmarkmodelList.get(i).getId());

                bookmarkList.add(bookmarkmodel);

            }

            bookmarkAdapter = new BookmarkAdapter(MainActivity.this, bookmarkList);
            gridView.setAdapter(bookmarkAdapter);

        }
        else if(bookmarkmodelList.size() != 0){

            for(int i = 0; i<bookmarkmodelList.size(); i++){

                BookmarkModel bookmarkmodel = new BookmarkModel();

                bookmarkmodel.setUrl(bookmarkmodelList.get(i).getUrl());
                bookmarkmodel.setImage(bookmarkmodelList.get(i).getImage());
                bookmarkmodel.setId(bookmarkmodelList.get(i).getId());

                bookmarkList.add(bookmarkmodel);

            }

            bookmarkAdapter = new BookmarkAdapter(MainActivity.this, bookmarkList);
            gridView.setAdapter(bookmarkAdapter);

        }

    }

    /**
     * Runs on both gaining and losing window focus, for example when a dialog opens over the
     * activity and when it closes. The grid is reread from mydb each time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        refreshData();
    }

    /**
     * Same load, seed, copy and attach sequence as onCreate. Each call replaces the adapter with
     * one built from a fresh read.
     */
    private void refreshData() {
        List<BookmarkModel> bookmarkList = new ArrayList<>();

        mydb = new DBHelper(this);
        bookmarkmodelList = mydb.getAllBookmarks();

        gridView.invalidate();

        if(bookmarkmodelList.size() == 0){
            //now first checking if database is empty add predefined values
            for(int i = 0; i<predefinedLinkList.size(); i++){

                Bitmap bmp = BitmapFactory.decodeResource(getResources(), predefinedLinkListImages.get(i));
                Bitmap predefimg = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                mydb.insert(predefinedLinkList.get(i), bitmapToByte(predefimg));
            }

            bookmarkmodelList = mydb.getAllBookmarks();

            for(int i = 0; i<bookmarkmodelList.size(); i++){

                BookmarkModel bookmarkmodel = new BookmarkModel();

                bookmarkmodel.setUrl(bookmarkmodelList.get(i).getUrl());
                bookmarkmodel.setImage(bookmarkmodelList.get(i).getImage());
                bookmarkmodel.setId(bookmarkmodelList.get(i).getId());

                bookmarkList.add(bookmarkmodel);

            }

            bookmarkAdapter = new BookmarkAdapter(MainActivity.this, bookmarkList);
            gridView.setAdapter(bookmarkAdapter);

        }
        else if(bookmarkmodelList.size() != 0){

            for(int i = 0; i<bookmarkmodelList.size(); i++){

                BookmarkModel bookmarkmodel = new BookmarkModel();

                bookmarkmodel.setUrl(bookmarkmodelList.get(i).getUrl());
                bookmarkmodel.setImage(bookmarkmodelList.get(i).getImage());
                bookmarkmodel.setId(bookmarkmodelList.get(i).getId());

                bookmarkList.add(bookmarkmodel);

            }

            bookmarkAdapter = new BookmarkAdapter(MainActivity.this, bookmarkList);
            gridView.setAdapter(bookmarkAdapter);

        }
    }

    /**
     * The whole string must match Patterns.WEB_URL, so extra text around a link, such as "see
     * example.com", fails.
     */
    private boolean isValidUrl(String bookmarkUrl) {
        return Patterns.WEB_URL.matcher(bookmarkUrl).matches();
    }
}

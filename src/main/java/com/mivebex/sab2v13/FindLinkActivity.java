/*
 * Lets the user search the web in an embedded WebView, follow links, and save the page being
 * viewed as a bookmark with a picked picture. The search icon loads a Google search for the typed
 * text, and touches and link navigations copy the WebView's current URL into the text field
 * through a Handler. The save button opens a dialog prefilled with that URL; its image view starts
 * a gallery pick that onActivityResult puts back into the same view. Confirming scales the
 * picture, inserts the row through DBHelper and returns to MainActivity.
 */
package com.mivebex.sab2v13;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class FindLinkActivity extends AppCompatActivity implements View.OnTouchListener, Handler.Callback {
    ImageView imageView;
    EditText url;
    WebView webview;
    Button saveUrl;
    String currentUrl;
    EditText bookmarkUrl;
    DBHelper mydb;
    String searchText;
    List<BookmarkModel> bookmarkmodelList;
    BookmarkAdapter bookmarkAdapter;
    private WebViewClient client;
    /**
     * Message codes for the handler: CLICK_ON_WEBVIEW is posted with a delay after a touch,
     * CLICK_ON_URL when the WebView starts following a link.
     */
    private static final int CLICK_ON_WEBVIEW = 1;
    private static final int CLICK_ON_URL = 2;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread where the views may be changed.
     */
    private final Handler handler = new Handler(this);

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_link);

        url = findViewById(R.id.et_url);
        saveUrl = findViewById(R.id.btn_s_b);
        mydb = new DBHelper(this);

        webview = findViewById(R.id.wv_url);
        // The page area stays hidden until the first search runs.
        webview.setVisibility(View.INVISIBLE);
        webview.getSettings().setJavaScriptEnabled(true);
        // This client is replaced by the anonymous client set at the end of onCreate, so only that
        // one is in effect.
        webview.setWebViewClient(new MyWebViewClient());
        ImageView search = findViewById(R.id.iv_s);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //performs search
                if (isEmpty(url)){
                    Toast.makeText(FindLinkActivity.this.getBaseContext(), "Please enter a url.", Toast.LENGTH_SHORT).show();
                }else{
                    searchText = url.getText().toString();
                    currentUrl="https://google.com/search?q="+Uri.encode(searchText);
                    webview.setVisibility(View.VISIBLE);
                    // The save button is made visible together with the page area.
                    saveUrl.setVisibility(View.VISIBLE);
                    webview.loadUrl(currentUrl);
                }
            }
        });

        saveUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Dialog dialog = new Dialog(FindLinkActivity.this);
                dialog.setContentView(R.layout.activity_bookmark);
                dialog.show();
                // The URL is read again at the moment of saving, so the dialog shows the page
                // reached after any link taps, not only the first search.
                currentUrl= webview.getUrl();
                url.setText(currentUrl);
                bookmarkUrl = dialog.findViewById(R.id.et_addBookMark);
                bookmarkUrl.setText(url.getText().toString());
                imageView = dialog.findViewById(R.id.iv_bookmarkImage);
                // When clicked on ImageView, it opens the phone's gallery to pick an Image.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Call the gallery
                        // Pick the Image
                        Intent intent = new Intent() ;
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // Request code 1 marks this pick; onActivityResult acts only on that code.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"),1);
                    }
                });

                Button addToBookmark = dialog.findViewById(R.id.btn_addToBookmark);
                addToBookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // add to bookmark list.
                        if(isEmpty(bookmarkUrl)){
                            Toast.makeText(dialog.getContext(), "Please Add Website link. i.e. http://nike.com", Toast.LENGTH_SHORT).show();
                        }else{
                            if(!isValidUrl(bookmarkUrl.getText().toString())){
                                Toast.makeText(dialog.getContext(), "Url isn't valid. Please try again.", Toast.LENGTH_SHORT).show();
                            }else{
                                // The image view's current drawable is read as a bitmap and scaled
                                // to 100 by 100 with filtering, so every stored image has that
                                // size whatever was picked.
                                Bitmap mainBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap(), 100, 100, true);
                                boolean inserted = mydb.insert(bookmarkUrl.getText().toString(),bitmapToByte(mainBitmap));

                                if(inserted){
                                    Toast.makeText(dialog.getContext(), "Link added to the bookmark.", Toast.LENGTH_SHORT).show();

                                }else{
                                    Toast.makeText(dialog.getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                                // With FLAG_ACTIVITY_CLEAR_TOP, the activities above an existing
                                // MainActivity in the task, this one included, are finished.
                                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mainIntent);
                            }
                        }
                    }
                });
            }
        });


        webview.setOnTouchListener(this);

        // Returning false lets the WebView load the link itself, while the message makes the
        // handler copy the URL at once.
        client = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handler.sendEmptyMessage(CLICK_ON_URL);
                return false;
            }


        };
        webview.setWebViewClient(client);

    }
    /**
     * Whitespace-only text counts as empty because of trim.
     */
    private boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }
    private boolean isValidUrl(String url) {
        return  Patterns.WEB_URL.matcher(url).matches();

    }
    /**
     * Method to convert the contents of the bitmap onto a byte array.
     * @param bitmap the bitmap to compress as PNG
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
    /**
     * Loads every followed link in the same WebView instead of handing it to another app.
     */
    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            view.loadUrl(url);

            return true;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() !=null){
            Uri uri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // A recreated activity has no save dialog, so there is no image to set.
                if (imageView != null) imageView.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returning false leaves each touch to the WebView, so scrolling and link clicks still work.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.wv_url && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            currentUrl= webview.getUrl();
            url.setText(currentUrl);
            // The copy is repeated 500 ms after finger-down, once a tapped page has had time to
            // change the WebView's URL.
            handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == CLICK_ON_URL) {
            // A link navigation cancels the pending delayed copy, so only this immediate one runs.
            handler.removeMessages(CLICK_ON_WEBVIEW);
            currentUrl= webview.getUrl();
            url.setText(currentUrl);
            return true;
        }
        if (message.what == CLICK_ON_WEBVIEW) {
            currentUrl= webview.getUrl();
            url.setText(currentUrl);
            return true;
        }
        // Unknown codes return false so the Handler can pass the message to its own handleMessage.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share:
                // Shares the text of the link string resource through the system chooser.
                String data = getResources().getString(R.string.link);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share it !! ");
                shareIntent.putExtra(Intent.EXTRA_TEXT, data);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));

                return true;
            case R.id.home:
                // Acts like the back button, which normally finishes this activity.
                super.onBackPressed();
                return true;
            case R.id.search:
                Intent search = new Intent(FindLinkActivity.this, SearchActivity.class);
                startActivity(search);
                return true;
            // Any other item is reported as handled without doing anything.
            default:
                return true;
        }
    }


}

/*
 * Filters the stored bookmarks by a typed query and shows the matches in a grid, using the same
 * adapter as the main screen. Each search rereads every row from DBHelper, keeps those whose URL
 * contains the query, and sets a new BookmarkAdapter. The options menu goes back, opens another
 * search screen or shares the app link.
 */
package com.mivebex.sab2v13;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    GridView gridView;
    EditText bookmarkUrl;
    DBHelper mydb;
    BookmarkAdapter bookmarkAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        gridView = findViewById(R.id.gv_bookmarks);
        final EditText etSearch = findViewById(R.id.et_s_b);
        Button btnSearch = findViewById(R.id.btn_s);

        mydb = new DBHelper(this);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A query of only spaces counts as empty, so only the toast is shown and the grid
                // is left as it was.
                if(isEmpty(etSearch)){Toast.makeText(getBaseContext(), "Please write want do you want to search.", Toast.LENGTH_SHORT).show();}
                else {

                    List<BookmarkModel> bookmarkList = new ArrayList<>();
                    // Every search reads the full list again, so bookmarks added since this screen
                    // opened are included.
                    List<BookmarkModel> bookmarkmodelList = mydb.getAllBookmarks();

                    for(int i = 0; i<bookmarkmodelList.size(); i++){

                        if(bookmarkmodelList.get(i).getUrl().contains(etSearch.getText().toString())){

                            BookmarkModel bookmarkmodel = new BookmarkModel();

                            bookmarkmodel.setUrl(bookmarkmodelList.get(i).getUrl());
                            bookmarkmodel.setImage(bookmarkmodelList.get(i).getImage());
                            bookmarkmodel.setId(bookmarkmodelList.get(i).getId());

                            bookmarkList.add(bookmarkmodel);

                        }

                    }

                    // An empty result still replaces the adapter, which clears the previous
                    // search's matches from the grid.
                    bookmarkAdapter = new BookmarkAdapter(SearchActivity.this, bookmarkList);
                    gridView.setAdapter(bookmarkAdapter);
                }

            }
        });


    }


    // checks if string is empty or not
    private boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Home runs the default Back handling, returning to the previous screen.
            case R.id.home:

                super.onBackPressed();

                return true;

            case R.id.search:

                // Starts another SearchActivity on top of this one rather than reusing it.
                Intent search_intent = new Intent(SearchActivity.this, SearchActivity.class);
                startActivity(search_intent);

                return true;

            case R.id.share:

                String textToShare = getResources().getString(R.string.link);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share it !! ");
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                SearchActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Via"));

                return true;

            default:
                // Unknown items are still reported as handled.
                return true;

        }
    }

}

/*
 * Binds a list of bookmarks, each a URL with image bytes, to list rows and drives the per-row
 * dialogs that open, delete or edit an entry. getView inflates a fresh row on each call, decodes
 * the stored image bytes into it, and wires two click handlers that read the entry through the
 * captured position. The list given to the constructor is changed in place on delete and URL
 * edits, each followed by notifyDataSetChanged. Database writes go through a new DBHelper created
 * for each action.
 */
package com.mivebex.sab2v13;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in, so removals and URL edits made here are seen by the caller's
     * list too.
     */
    private List<BookmarkModel> bookmarkList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Image view that onActivityResult fills with a picked picture; it must be assigned before
     * such a result arrives.
     */
    ImageView editbookmarkImage;
    public BookmarkAdapter(Context context, List<BookmarkModel> bookmarkList)
    {
        this.context = context;

        this.bookmarkList = bookmarkList;

        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return bookmarkList.size();
    }

    @Override
    public Object getItem(int position) {
        return bookmarkList.get(position);
    }

    /**
     * Returns the position itself rather than the database id, so the value for a given bookmark
     * shifts after an earlier entry is deleted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("ResourceType")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // A new row is inflated on every call without attaching it to parent; the returned view is
        // what the list shows for this position.
        final View rowView = layoutInflater.inflate(R.layout.row_bookmark,null);

        ImageView imageView =  rowView.findViewById(R.id.iv_bookmark);
        final ImageView actionsView =  rowView.findViewById(R.id.iv_actions);
        // The stored blob is decoded each time the row is built, reading the whole array because
        // the length passed is the array's own length.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bookmarkList.get(position).getImage(),0,bookmarkList.get(position).getImage().length));

        // Tapping the image opens WebViewActivity and passes this entry's URL under the "url"
        // extra.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                imageView.setColorFilter(0xFFFFFF);
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", bookmarkList.get(position).getUrl());
                context.startActivity(intent);
            }
        });
        // Opens the actions dialog, which previews the image and holds delete, edit URL and edit
        // image buttons. Every nested handler reads bookmarkList through the captured position, so
        // it sees the entry as it is when clicked.
        actionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Dialog mainDialog = new Dialog(context);
                mainDialog.setContentView(R.layout.generic_event_layout);
                ImageView displaybookmarkImage = mainDialog.findViewById(R.id.iv_d_b);
                displaybookmarkImage.setImageBitmap(BitmapFactory.decodeByteArray(bookmarkList.get(position).getImage(),0,bookmarkList.get(position).getImage().length));
                mainDialog.show();
                final Button delete = mainDialog.findViewById(R.id.btn_d_b);
                final Button editUrl = mainDialog.findViewById(R.id.btn_e_u_b);
                final Button editImage = mainDialog.findViewById(R.id.btn_e_i_b);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second dialog confirms the delete by showing the image and URL;
                        // mainDialog stays open beneath it.
                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.delete_bookmark);
                        ImageView img = dialog.findViewById(R.id.iv_d_b);
                        img.setImageBitmap(BitmapFactory.decodeByteArray(bookmarkList.get(position).getImage(),0,bookmarkList.get(position).getImage().length));

                        TextView text = dialog.findViewById(R.id.tv_d_b);
                        text.setText(bookmarkList.get(position).getUrl());
                        dialog.show();

                        Button delete = dialog.findViewById(R.id.btn_d_b);
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The database row is matched by its id column, not by the
                                // position in this list; the entry also leaves bookmarkList.
                                new DBHelper(context).deleteBookmark(bookmarkList.get(position).getId());
                                // Removing by index shifts later entries down by one, and
                                // notifyDataSetChanged rebuilds the rows so their handlers capture
                                // the new positions. With three entries, deleting position 1 makes
                                // the old position 2 become position 1.
                                bookmarkList.remove(position);
                                notifyDataSetChanged();
                                // Both dialogs are closed so the actions dialog for the removed
                                // entry cannot act on the shifted list.
                                dialog.dismiss();
                                mainDialog.dismiss();

                            }
                        });
                    }
                });


                editUrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.edit_url);

                        dialog.show();
                        final EditText editbookmarkUrl = dialog.findViewById(R.id.et_editBookMark);
                        // The field starts with the stored URL, so a small change needs no
                        // retyping.
                        editbookmarkUrl.setText(bookmarkList.get(position).getUrl());
                        Button btnFindUrl = dialog.findViewById(R.id.btn_CheckLinks);
                        btnFindUrl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts the link finder on top; this edit dialog stays open
                                // behind it.
                                Intent intent = new Intent(context, FindLinkActivity.class);
                                context.startActivity(intent);
                            }
                        });

                        Button btneditBookMark = dialog.findViewById(R.id.btn_editBookmarLink);
                        btneditBookMark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // matches() requires the whole text to be a web URL; on a mismatch
                                // only a toast is shown and the dialog stays open for another try.
                                if(!isValidUrl(editbookmarkUrl.getText().toString())){
                                    Toast.makeText(dialog.getContext(), "Url isn't valid. Please try again.", Toast.LENGTH_SHORT).show();
                                }else{
                                    // The row is rewritten by id with the new URL and the
                                    // unchanged image bytes, and the in-memory model gets the same
                                    // URL, so list and table agree without reloading.
                                    new DBHelper(context).updateBookmark(bookmarkList.get(position).getId(),editbookmarkUrl.getText().toString(),bookmarkList.get(position).getImage());
                                    bookmarkList.get(position).setUrl(editbookmarkUrl.getText().toString());
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                    mainDialog.dismiss();
                                }


                            }
                        });

                    }

                });

                editImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Attach EditImageActivity
                        Intent mainIntent = new Intent(context, EditImageActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                        // EditImageActivity in the task before it is shown.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The model is handed over as a Serializable extra under "object".
                        mainIntent.putExtra("object", bookmarkList.get(position));
                        context.startActivity(mainIntent);
                        mainDialog.dismiss();
                    }

                });

            }
        });

        return rowView;
    }
    /**
     * Accepts only a result with request code 2, RESULT_OK and a non-null content Uri, reads that
     * image through the content resolver and shows it in editbookmarkImage. A failed read is
     * printed and otherwise ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                editbookmarkImage.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method to convert the contents of the bitmap onto a byte array.
     * @param bitmap the bitmap to compress as PNG
     */
    byte[] bitmapToByte(Bitmap bitmap) {
        // PNG is lossless, so the quality value 100 is ignored; the whole compressed image is
        // collected in memory and returned as one array.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
    /**
     * matches() requires the whole string to fit Android's web URL pattern, so a URL with
     * surrounding words fails.
     */
    private boolean isValidUrl(String url) {
        return  Patterns.WEB_URL.matcher(url).matches();
    }
}

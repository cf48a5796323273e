/*
 * Fakes the gallery's result and decodes stored bytes for the tests. pick turns a name into a
 * content URI and returns it as result data; distinct names give distinct URIs, each with its own
 * size hint. decode reads a whole byte array back into a Bitmap, giving null if the bytes are not
 * an image.
 */
package com.mivebex.sab2v13;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * The gallery's side of a pick: a content URI handed back as the result. Under Robolectric's
 * default graphics the picture read from it is blank, so it gets a size of its own, 40x30.
 */
final class Gallery {

    static Intent pick(String name) {
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, 40, 30);
        return new Intent().setData(uri);
    }

    static Bitmap decode(byte[] png) {
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}

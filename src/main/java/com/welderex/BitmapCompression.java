/*
 * Decodes a drawable resource, re-encodes it in memory as JPEG at quality 1, decodes those bytes
 * again and wraps the result in a BitmapDrawable. The byte count from before is printed.
 */
package com.welderex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class BitmapCompression {

    Drawable compressBitmap(int drawableId){

        ByteArrayOutputStream out  = new ByteArrayOutputStream();
        Bitmap bmpNew = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), drawableId);

        System.out.println("BYTES BEFORE" + bmpNew.getByteCount());

        // Quality runs from 0 to 100. The decoded result keeps the same width and height, so only
        // the JPEG detail is lost.
        bmpNew.compress(Bitmap.CompressFormat.JPEG, 1, out);
        bmpNew = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());

    return new BitmapDrawable(MyApplication.getAppContext().getResources(),bmpNew);
    }




}

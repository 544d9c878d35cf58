/*
 * Loads a bitmap from a content URI at reduced size using two decodes and an optional scale. The
 * first decode reads only the dimensions. The second decodes the pixels with a chosen sample size.
 * A final scale then caps the longer side.
 */
package com.melvalia.hop.driver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Decodes the image at uri, subsampled by the largest power of two that keeps both sides at
     * least maxSize, then scaled down so the longer side is at most maxSize.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int maxSize) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, and the
        // returned bitmap is null here.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);

        int sampleSize = 1;
        // Example: a 4000x3000 image with maxSize 1000 gives sample size 2, because 4000/4 and
        // 3000/4 are not both at least 1000. Decoding gives 2000x1500, and the scale of 0.5 then
        // yields 1000x750. A stream that is not an image leaves the loop at 1.
        while (options.outWidth / (sampleSize * 2) >= maxSize && options.outHeight / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        // A fresh Options object, so inJustDecodeBounds is false for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null)
            throw new FileNotFoundException("Not an image: " + uri);

        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize)
            return bitmap;
        float scale = maxSize / (float) longer;
        // Math.max(1, ...) keeps a very thin image from scaling a side to zero, which
        // createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Each call opens its own stream, because the bounds pass consumes the first one.
     */
    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}

// Stand-in for the Google Play services base SDK (not served by any registry): loads a picture
// through the context's ContentResolver and answers with a BitmapDrawable, or null when there is
// none, through the main Looper. Like the SDK, it refuses calls from other threads.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public final class ImageManager {

    private final Context context;

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }

    public void loadImage(final OnImageLoadedListener listener, final Uri uri) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageManager.loadImage must be called in the main thread");
        }
        Drawable drawable = null;
        if (uri != null) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                }
            } catch (IOException | RuntimeException e) {
                // Unreadable (missing file, unknown provider): answered as no picture.
                drawable = null;
            }
        }
        final Drawable result = drawable;
        new Handler(Looper.getMainLooper()).post(() -> listener.onImageLoaded(uri, result, result != null));
    }

    public interface OnImageLoadedListener {

        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }
}

package com.selnovo.monsters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a SurfaceView, which Robolectric leaves out: the surface is created when the
 * view is attached, and the holder locks a Canvas on a Bitmap of the view's size.
 */
@Implements(SurfaceView.class)
public class ShadowSurface extends ShadowSurfaceView {
    private final Holder holder = new Holder();
    private Bitmap bitmap;

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.TRANSLUCENT, realView.getWidth(), realView.getHeight());
        }
    }

    /** What the surface showed last, or null before the first frame. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    private class Holder extends FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas() {
            int width = Math.max(1, realView.getWidth());
            int height = Math.max(1, realView.getHeight());
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }
    }
}

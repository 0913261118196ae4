package com.selnovo.monsters;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of a SurfaceView, which Robolectric leaves out. As on a device, the surface
 * exists while the view is attached and its window shows: it is created then (surfaceCreated,
 * surfaceChanged) and destroyed when the window is hidden or the view detached (surfaceDestroyed).
 * While it exists the holder locks a Canvas on a Bitmap of the view's size; else lockCanvas
 * returns null.
 */
@Implements(SurfaceView.class)
public class ShadowSurface extends ShadowSurfaceView {
    private final Holder holder = new Holder();
    private Bitmap bitmap;
    private boolean created;
    private int frames;

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onWindowVisibilityChanged(int visibility) {
        reflector(SurfaceViewReflector.class, realView).onWindowVisibilityChanged(visibility);
        setCreated(visibility == View.VISIBLE && realView.isAttachedToWindow());
    }

    @Implementation
    protected void onDetachedFromWindow() {
        setCreated(false);
        reflector(SurfaceViewReflector.class, realView).onDetachedFromWindow();
    }

    private void setCreated(boolean shown) {
        if (shown == created) {
            return;
        }
        created = shown;
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (shown) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.TRANSLUCENT, realView.getWidth(), realView.getHeight());
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    /** How many frames were locked for drawing while the surface existed. */
    public int getFrames() {
        return frames;
    }

    /** What the surface showed last, or null before the first frame. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    private class Holder extends FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas() {
            if (!created) {
                return null;
            }
            frames++;
            int width = Math.max(1, realView.getWidth());
            int height = Math.max(1, realView.getHeight());
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onWindowVisibilityChanged(int visibility);

        @Direct
        void onDetachedFromWindow();
    }
}

/*
 * start keeps a stack of activity controllers that mirrors Android's back stack. Every 100 ms of
 * clock it asks the top activity for a newly requested one and pushes it, or pops a finishing top
 * activity and brings back the one below. show flattens a screen for inspection: it draws the
 * decor view, paints in each SurfaceView's last frame from ShadowSurface at its window position,
 * overlays the latest dialog only if this activity owns it and it is showing, and walks visible
 * views for non-empty texts. NATIVE graphics mode makes these bitmaps hold real pixels.
 */
package com.selnovo.monsters;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start: `mvn -q test -Dtest=Launch [-Dlaunch.seconds=N]`. Launches the game as Android does,
 * brings each activity it asks for to the front (the one behind paused, stopped and its window
 * hidden, and shown again when the front one finishes), runs it for a while, then saves a PNG of
 * each screen that was in front under target/screens/ and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws IOException {
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(Host.launch());
        // The default of 5 seconds gives 50 steps of 100 ms.
        int seconds = Integer.parseInt(System.getProperty("launch.seconds", "5"));
        for (int i = 0; i < seconds * 10; i++) {
            Host.run(Duration.ofMillis(100));
            Activity front = stack.peek().get();
            ActivityController<? extends Activity> next = Host.next(front);
            if (next != null) {
                // The screenshot is taken before the activity goes behind, so every screen that
                // was in front gets a PNG. A later activity of the same class overwrites the file.
                show(front);
                Host.behind(stack.peek());
                stack.push(next);
            } else if (front.isFinishing() && stack.size() > 1) {
                // The finished activity goes through pause, stop and destroy before the one below
                // is resumed.
                stack.pop().pause().stop().destroy();
                Host.front(stack.peek());
            }
        }
        show(stack.peek().get());
    }

    /** Saves a PNG of the activity's screen, its surfaces and its dialog drawn in, and prints its texts. */
    static void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so a window not yet laid out (size 0) makes
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        root.draw(canvas);
        // View.draw leaves SurfaceView content out, so those frames are copied in from
        // ShadowSurface.
        drawSurfaces(root, canvas);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to another activity or may already be dismissed, and then
        // it is left out.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen: a 500-wide dialog on a 640-wide root is shifted
            // 70 px right.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            texts.append("dialog:\n");
            collectTexts(window, texts);
        }

        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("In front: " + activity.getClass().getSimpleName() + " (screenshot " + png + ")");
        System.out.print(texts);
    }

    private static void drawSurfaces(View view, Canvas canvas) {
        if (view instanceof SurfaceView) {
            // Null when that surface never drew a frame, and then nothing is painted.
            Bitmap surface = ((ShadowSurface) Shadow.extract(view)).getBitmap();
            if (surface != null) {
                int[] at = new int[2];
                // The frame is placed at the view's position in its window, the same coordinates
                // the decor view was drawn in.
                view.getLocationInWindow(at);
                canvas.drawBitmap(surface, at[0], at[1], null);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawSurfaces(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, buttons included. An empty TextView adds nothing, as it is
        // not a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

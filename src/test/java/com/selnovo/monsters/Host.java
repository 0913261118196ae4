package com.selnovo.monsters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.selnovo.monsters.activities.MainActivity;
import com.selnovo.monsters.view.MonsterSurface;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The device's part that Robolectric leaves to its caller, shared by the start and the tests:
 * media info for MediaPlayer, the launcher start, the activities that the app asks for, and the
 * window of an activity that goes behind another.
 */
public class Host {

    /** Sets the clock and gives every media file its info, so MediaPlayer.create returns a player. */
    public static void prepare() {
        // The device's clock shows the real time, as java.util.Calendar does.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // An hour long: Robolectric's looping player doubles its pending events at every loop end.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // The game keeps its screen state in statics, which outlive one test in Robolectric's
        // sandbox; a process start has them at their initial values.
        MainActivity.STOP = 0;
        MainActivity.ACTION = 0;
        MonsterSurface.SHOW_WINDOW = 0;
        MonsterSurface.mPattern = 1;
    }

    /** Starts the launcher activity as Android does and waits until the game data is shown. */
    public static ActivityController<MainActivity> launch() {
        prepare();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> main.get().findViewById(R.id.monster) != null
                && ((android.view.ViewGroup) main.get().findViewById(R.id.monster)).getChildCount() > 0);
        return main;
    }

    /** Starts the activity that {@code from} asked for last, in front of it; null if none. */
    public static ActivityController<? extends Activity> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the activity behind another, as Android does: paused, stopped and its window hidden. */
    public static void behind(ActivityController<? extends Activity> controller) {
        controller.pause().stop();
        controller.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Brings the activity back to the front: restarted, resumed and its window shown again. */
    public static void front(ActivityController<? extends Activity> controller) {
        controller.restart().resume().visible();
    }

    /** Runs the main looper until the condition holds (background work included), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Moves the clock, running every frame and message that falls due. */
    public static void run(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Brings the activity to the front for the duration and returns how many frames its monster surface drew. */
    public static int framesInFront(ActivityController<? extends Activity> controller, Duration duration) {
        ShadowSurface surface = Shadow.extract(((ViewGroup) controller.get().findViewById(R.id.monster)).getChildAt(0));
        int before = surface.getFrames();
        front(controller);
        run(duration);
        return surface.getFrames() - before;
    }
}

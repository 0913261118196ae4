/*
 * Robolectric tests of the first launch, tab navigation, music and effects, and the ad strip and
 * icons. Most tests start from launchAgain, which sets boot init before Host.launch so the game
 * behaves as already launched. The first-launch test instead clears Util's static tables so that
 * loading must run again. Screens are driven with tap, which sends a real down/up touch pair
 * rather than performClick and then idles the main looper. started reports the class of the next
 * activity a screen started, or null.
 */
package com.selnovo.monsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvilix.lib.Util;
import com.fenvilix.lib.img.UrlImageView;
import com.selnovo.monsters.activities.HelpActivity;
import com.selnovo.monsters.activities.MainActivity;
import com.selnovo.monsters.activities.ShukazyoActivity;
import com.selnovo.monsters.activities.TamagoyaActivity;
import com.selnovo.monsters.activities.ZukanActivity;
import com.selnovo.monsters.db.PrefDAO;
import com.selnovo.monsters.db.Sound;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Job 1: the first launch loads the data, opens help and offers the egg shop; the third asks for a review. */
    @Test
    public void firstLaunchHelpShopThenReview() {
        // The tables are static, so they are set to null to make this launch load them again;
        // afterwards there must be 7 eggs and 49 monsters.
        Util.mEggsInfo = null;
        Util.mMonstersInfo = null;
        Util.mMonstersInfo2 = null;
        Util.mRankInfo = null;
        ActivityController<MainActivity> first = Host.launch();
        assertEquals(7, Util.mEggsInfo.size());
        assertEquals(49, Util.mMonstersInfo.size());
        assertEquals(HelpActivity.class.getName(), started(first.get()));
        // The egg shop offer appears as an alert dialog only after 100 ms on the host clock.
        Host.run(Duration.ofMillis(100));
        AlertDialog shop = ShadowAlertDialog.getLatestAlertDialog();
        Button go = shop.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("去蛋屋", go.getText().toString());
        go.performClick();
        // The click posts its work, so the looper is idled before checking which activity started.
        idle();
        assertEquals(TamagoyaActivity.class.getName(), started(first.get()));
        // Each launch is destroyed before the next one starts, so they count as separate starts.
        // The review request must be missing after the second launch and shown on the third.
        first.pause().stop().destroy();
        Host.launch().pause().stop().destroy();
        assertFalse(reviewAsked());
        Host.launch();
        assertTrue(reviewAsked());
    }

    /** Job 13: the help tab opens help with its picture; help's own tab bar moves on. */
    @Test
    public void helpTabShowsHelpPicture() {
        MainActivity main = launchAgain().get();
        tap(main, R.id.help_button);
        Activity help = Host.next(main).get();
        assertTrue(help instanceof HelpActivity);
        ImageView picture = help.findViewById(R.id.help);
        // The help picture's bitmap is 640 pixels wide.
        assertEquals(640, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        tap(help, R.id.zukan_button);
        assertEquals(ZukanActivity.class.getName(), started(help));
        // Help finishes itself when one of its tabs starts another screen.
        assertTrue(help.isFinishing());
    }

    /** Job 15: the raising screen's tabs open shipping, encyclopedia and egg shop, whose tabs move on. */
    @Test
    public void tabsMoveBetweenScreens() {
        ActivityController<MainActivity> main = launchAgain();
        tap(main.get(), R.id.shukazyo_button);
        assertEquals(ShukazyoActivity.class.getName(), started(main.get()));
        // A second tab tap before main is resumed starts nothing. Pausing and resuming, as when
        // coming back to the screen, makes the tabs work again.
        tap(main.get(), R.id.zukan_button);
        assertNull(started(main.get()));
        main.pause().resume();
        tap(main.get(), R.id.zukan_button);
        assertEquals(ZukanActivity.class.getName(), started(main.get()));
        main.pause().resume();
        tap(main.get(), R.id.tamagoya_button);
        Activity shop = Host.next(main.get()).get();
        assertTrue(shop instanceof TamagoyaActivity);
        tap(shop, R.id.zukan_button);
        Activity zukan = Host.next(shop).get();
        assertTrue(zukan instanceof ZukanActivity);
        // Moving on from a tab screen finishes it, as checked for the shop here and for the
        // encyclopedia below.
        assertTrue(shop.isFinishing());
        tap(zukan, R.id.ikusei_button);
        assertTrue(zukan.isFinishing());
    }

    /** Job 16: the raising screen plays its music and tab effects; with sound off both stay silent. */
    @Test
    public void musicAndEffectsFollowSoundSetting() {
        ActivityController<MainActivity> main = launchAgain();
        // Resuming the raising screen plays ikusei_bgm, and a tab tap plays R.raw.button through
        // Sound.SP.
        assertTrue(Sound.ikusei_bgm.getMP().isPlaying());
        tap(main.get(), R.id.zukan_button);
        assertTrue(shadowOf(Sound.SP).wasResourcePlayed(R.raw.button));
        // Played resources are cleared so that the later check sees only plays made after sound
        // was turned off.
        shadowOf(Sound.SP).clearPlayed();
        PrefDAO.setSoundEnabled(main.get(), false);
        // The sound setting takes effect on resume, which stops the music.
        main.pause().resume();
        assertFalse(Sound.ikusei_bgm.getMP().isPlaying());
        tap(main.get(), R.id.zukan_button);
        assertFalse(shadowOf(Sound.SP).wasResourcePlayed(R.raw.button));
    }

    /** Job 17: the strip loads ad_home, an icon shows what a URL serves (an unreadable one stays empty), a tap opens its page. */
    @Test
    public void adStripAndIcons() throws Exception {
        // The icon is read from a path relative to the working directory and served by a local
        // HttpServer on a free port picked by the system.
        byte[] png = Files.readAllBytes(Paths.get("stubs/adserver/icon1.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon1.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        int refused;
        // The socket is opened only to get a free port and is then closed, so connections to that
        // port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            refused = socket.getLocalPort();
        }
        try {
            MainActivity main = launchAgain().get();
            WebView web = main.findViewById(R.id.webview);
            assertEquals(main.getString(R.string.ad_home), shadowOf(web).getLastLoadedUrl());
            // A second UrlImageView, 82 by 82, is given the refused URL so the failure case runs
            // next to the working one.
            UrlImageView broken = new UrlImageView(main, null);
            main.addContentView(broken, new ViewGroup.LayoutParams(82, 82));
            broken.setImageUrl("http://127.0.0.1:" + refused + "/icon1.png");
            UrlImageView icon = main.findViewById(R.id.ad_icon_1);
            icon.setImageUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/icon1.png");
            // The test waits until the drawable is set before checking that the bitmap is 82
            // pixels wide.
            Host.waitFor(() -> icon.getDrawable() != null);
            assertEquals(82, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
            // The sleep and idle give the refused load time to end; the view must still have no
            // drawable.
            Thread.sleep(200);
            idle();
            assertNull(broken.getDrawable());
            tap(main, R.id.ad_icon_1);
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // Icon 1's page is ad_icon_url_base followed by "1.html", opened with ACTION_VIEW.
            assertEquals(main.getString(R.string.ad_icon_url_base) + "1.html", page.getDataString());
        } finally {
            // The server is stopped in finally so its port is released even when an assertion
            // fails.
            server.stop(0);
        }
    }

    /** Launches a game that was launched before, so help does not open by itself. */
    private static ActivityController<MainActivity> launchAgain() {
        PrefDAO.setBootInit(RuntimeEnvironment.getApplication(), true);
        return Host.launch();
    }

    /**
     * The down event is at time t and the up event 50 ms later, both at (10, 10) with no meta
     * state, followed by a looper idle so the tap's effects have run.
     */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Every shown dialog is searched, not just the latest, because other dialogs may have opened
     * after the review request. String.valueOf turns a missing message into "null" instead of
     * throwing.
     */
    private static boolean reviewAsked() {
        String text = RuntimeEnvironment.getApplication().getString(R.string.review_request);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return true;
            }
        }
        return false;
    }
}

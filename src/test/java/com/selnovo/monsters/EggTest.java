/*
 * Robolectric tests of the egg shop, the family tree, hatching, the ending, and two stored or
 * displayed value rules. Every test launches MainActivity through Host and reads results back from
 * PrefDAO. Before each test, boot init is marked done and the static mSubTamagoya and mSubShukazyo
 * fields are zeroed, since statics outlive a test in the sandbox. The helpers raised and hatch
 * write an egg's state before launch, using monster id 7*egg-6; hatch then touches the egg and
 * runs the clock until status turns 2. Dialogs are answered and texts read with ShippingTest's
 * helpers.
 */
package com.selnovo.monsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvilix.lib.Util;
import com.selnovo.monsters.activities.EndingActivity;
import com.selnovo.monsters.activities.MainActivity;
import com.selnovo.monsters.activities.ShukazyoActivity;
import com.selnovo.monsters.activities.TamagoyaActivity;
import com.selnovo.monsters.db.PrefDAO;
import com.selnovo.monsters.services.NotifyServiceChange;
import com.selnovo.monsters.services.NotifyServiceLimit;
import com.selnovo.monsters.services.NotifyServiceShinka;
import com.selnovo.monsters.services.NotifyServiceU;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EggTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void notFirstLaunch() {
        PrefDAO.setBootInit(ctx, true);
        TamagoyaActivity.mSubTamagoya = 0;
        ShukazyoActivity.mSubShukazyo = 0;
    }

    /** Job 2: the status-0 dialog opens the egg shop, which lists e1..e7 and sells an egg that the money covers. */
    @Test
    public void eggShopSellsAnEgg() {
        MainActivity main = Host.launch().get();
        Host.run(Duration.ofSeconds(1));
        // Answering yes to the status-0 dialog asks for the shop, which Host.next then starts.
        ShippingTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Activity shop = Host.next(main).get();
        assertTrue(shop instanceof TamagoyaActivity);
        // Rows e1..e7 must each match the egg table row at the same index: name, price with a "G"
        // suffix, and description.
        for (int i = 0; i < 7; i++) {
            View egg = shop.findViewById(Util.getId(shop, "e" + (i + 1), "id"));
            Map<String, Object> info = Util.mEggsInfo.get(i);
            assertEquals(info.get("eName"), ShippingTest.text(egg, R.id.name));
            assertEquals(info.get("ePrice") + "G", ShippingTest.text(egg, R.id.price));
            assertEquals(info.get("eDesc"), ShippingTest.text(egg, R.id.desc));
        }

        // Egg e3 costs 1800, more than the 1000 held, so confirming leaves money and status
        // unchanged.
        shop.findViewById(R.id.e3).findViewById(R.id.buy).performClick();
        ShippingTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1000, PrefDAO.getMoney(ctx));
        assertEquals(0, PrefDAO.getStatus(ctx));
        shop.findViewById(R.id.e1).findViewById(R.id.buy).performClick();
        ShippingTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Egg e1 costs 500, leaving 500, and sets status 1, egg 1 and monster 1 (7*1-6).
        assertEquals(1000 - 500, PrefDAO.getMoney(ctx));
        assertEquals(1, PrefDAO.getStatus(ctx));
        assertEquals(1, PrefDAO.getEggId(ctx));
        assertEquals(1, PrefDAO.getMonsterId(ctx));
        assertTrue(shop.isFinishing());
    }

    /** Job 2: while a monster is raised the shop refuses to sell and offers shipping instead. */
    @Test
    public void eggShopRefusesWhileRaising() {
        // Status 2 stands for a monster being raised.
        raised(1);
        MainActivity main = Host.launch().get();
        main.findViewById(R.id.tamagoya_button).performClick();
        Activity shop = Host.next(main).get();
        shop.findViewById(R.id.e1).findViewById(R.id.buy).performClick();
        ShippingTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming the shop's dialog asks for the shipping screen instead of selling, and the
        // money stays 1000.
        assertEquals(ShukazyoActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1000, PrefDAO.getMoney(ctx));
        assertEquals(2, PrefDAO.getStatus(ctx));
    }

    /** Job 3: tapping an egg picture in the shop shows its 7 monsters, registered ones pictured. */
    @Test
    public void familyTreeShowsRegisteredMonsters() {
        // Registering index 1 should picture slot 2 only, as slot i stands for index i-1.
        PrefDAO.setAddedMonster(ctx, 1);
        MainActivity main = Host.launch().get();
        main.findViewById(R.id.tamagoya_button).performClick();
        Activity shop = Host.next(main).get();
        shop.findViewById(R.id.e1).findViewById(R.id.egg).performClick();
        Activity tree = Host.next(shop).get();
        assertEquals(Util.mEggsInfo.get(0).get("eName"), ShippingTest.text(tree.getWindow().getDecorView(), R.id.egg_name));
        // sameAs also compares config and size, so the expected picture is built as RGB_565 and
        // scaled to 140x140.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap mm2 = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(tree.getResources(), R.drawable.mm2, opt), 140, 140, true);
        for (int i = 1; i <= 7; i++) {
            TextView slot = tree.findViewById(Util.getId(tree, "monster" + i, "id"));
            if (i == 2) {
                assertEquals("", slot.getText().toString());
                assertTrue(((BitmapDrawable) slot.getBackground()).getBitmap().sameAs(mm2));
            } else {
                // An unregistered slot shows a full-width question mark and has no bitmap
                // background.
                assertEquals("？", slot.getText().toString());
                assertFalse(slot.getBackground() instanceof BitmapDrawable);
            }
        }
    }

    /** Job 4: touching the egg hatches it: status 2, registered, timers set, name shown. */
    @Test
    public void touchingTheEggHatchesIt() {
        MainActivity main = hatch(1);
        assertEquals(2, PrefDAO.getStatus(ctx));
        assertEquals(1, PrefDAO.getAddedMonster(ctx, 0));
        assertEquals(1, PrefDAO.getMonsterCount(ctx));
        Set<String> alarms = new HashSet<>();
        // Collecting each scheduled alarm's target class into a set means the assertion below
        // demands exactly these four services, however many alarms each has.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarms.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(Set.of(NotifyServiceLimit.class.getName(), NotifyServiceChange.class.getName(),
                NotifyServiceShinka.class.getName(), NotifyServiceU.class.getName()), alarms);
        assertTrue(drawsSomething(main.findViewById(R.id.name)));
    }

    /** Job 14: hatching the last unregistered monster opens the ending, which loads url_finish. */
    @Test
    public void lastRegistrationOpensTheEnding() {
        // Registers 48 of the 49 monsters, leaving out index 42. That is egg 7's first monster,
        // since 7*7-6 = 43 and ids sit one above their index.
        for (int i = 0; i < 49; i++) {
            if (i != 42) {
                PrefDAO.setAddedMonster(ctx, i);
            }
        }
        PrefDAO.setMonsterCount(ctx, 48);
        MainActivity main = hatch(7);
        // Robolectric's frame callbacks are paused before the ending activity is started.
        ShadowChoreographer.setPaused(true);
        Activity ending = Host.next(main).get();
        assertTrue(ending instanceof EndingActivity);
        assertEquals(ending.getString(R.string.url_finish),
                shadowOf((WebView) ending.findViewById(R.id.web)).getLastLoadedUrl());
    }

    /** Rule: each fullness and stamina icon stands for two points: full, half or empty. */
    @Test
    public void iconsShowTwoPointsEach() {
        raised(1);
        // With 7 fullness, icons 1 to 3 are full (6 points), icon 4 is half (1 point) and icon 5
        // is empty.
        PrefDAO.setManpuku(ctx, 7);
        // With 2 stamina, only icon 1 is full and the rest show the empty picture.
        PrefDAO.setStamina(ctx, 2);
        MainActivity main = Host.launch().get();
        int[] manpuku = {R.drawable.icon_manpuku, R.drawable.icon_manpuku, R.drawable.icon_manpuku,
                R.drawable.icon_manpuku2, R.drawable.icon_manpuku3};
        for (int i = 0; i < 5; i++) {
            assertIcon(main, "manpuku" + (i + 1), manpuku[i]);
            assertIcon(main, "sutamina" + (i + 1), i == 0 ? R.drawable.icon_sutamina : R.drawable.icon_sutamina3);
        }
    }

    /** Rule: discipline is kept within 0..100. */
    @Test
    public void shitsukeIsClamped() {
        PrefDAO.setShitsuke(ctx, 130);
        assertEquals(100, PrefDAO.getShitsuke(ctx));
        PrefDAO.setShitsuke(ctx, -5);
        assertEquals(0, PrefDAO.getShitsuke(ctx));
    }

    /**
     * Only status, egg and monster are written: egg 1 gives monster 1, egg 4 gives monster 22.
     * Other stats keep whatever is stored.
     */
    private void raised(int egg) {
        PrefDAO.setStatus(ctx, 2);
        PrefDAO.setEggId(ctx, egg);
        PrefDAO.setMonsterId(ctx, 7 * egg - 6);
    }

    /** Launches with the egg as bought, touches it and runs the hatch to its end. */
    private MainActivity hatch(int egg) {
        PrefDAO.setStatus(ctx, 1);
        PrefDAO.setEggId(ctx, egg);
        PrefDAO.setMonsterId(ctx, 7 * egg - 6);
        MainActivity main = Host.launch().get();
        // 200 ms lets the monster surface appear before the touch.
        Host.run(Duration.ofMillis(200));
        View surface = ((ViewGroup) main.findViewById(R.id.monster)).getChildAt(0);
        // A single ACTION_DOWN at (320, 550) is what starts the hatch here.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 320, 550, 0));
        // At most 20 seconds of clock, stopping once status reaches 2.
        for (int i = 0; i < 20 && PrefDAO.getStatus(ctx) != 2; i++) {
            Host.run(Duration.ofSeconds(1));
        }
        // Two more seconds let the screen after hatching draw, including the name.
        Host.run(Duration.ofSeconds(2));
        return main;
    }

    private static void assertIcon(Activity activity, String view, int drawable) {
        // The view is found by its id name, and the name is used as the failure message.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(Util.getId(activity, view, "id"))).getDrawable()).getBitmap();
        assertTrue(view, shown.sameAs(BitmapFactory.decodeResource(activity.getResources(), drawable)));
    }

    private static boolean drawsSomething(View view) {
        // Compares the drawn view against an untouched bitmap of the same size, so any drawn pixel
        // counts. A view with zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return !bitmap.sameAs(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
    }
}

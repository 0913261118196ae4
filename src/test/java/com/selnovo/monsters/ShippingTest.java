/*
 * Robolectric tests of the shipping screen, its history pages, the encyclopedia and its detail
 * screen, all opened from the main screen's tab buttons. Before each test, reset clears the static
 * mSubShukazyo, calls Host.prepare and sets boot init in PrefDAO. Tests then write saved state
 * through PrefDAO or DB and open a tab with openTab. Checks read back view texts, dialogs, toasts,
 * started intents and stored rows. Dialog buttons are pressed through click, which runs Host for
 * 100 ms so that work the press posts has run before anything is asserted.
 */
package com.selnovo.monsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import org.robolectric.shadows.ShadowSystem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.monsters.activities.ShukazyoActivity;
import com.selnovo.monsters.activities.TamagoyaActivity;
import com.selnovo.monsters.db.DB;
import com.selnovo.monsters.db.PrefDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShippingTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void reset() {
        // mSubShukazyo is a static field, so each test sets it back to zero rather than inheriting
        // whatever an earlier test left in it.
        ShukazyoActivity.mSubShukazyo = 0;
        Host.prepare();
        // Marks the game as launched before, the same step StartTest.launchAgain takes, so help
        // does not open by itself on launch.
        PrefDAO.setBootInit(app(), true);
    }

    /** A saved game with egg 1's monster raised to status 2, its egg time now. */
    static void raised(int monsterId, int shitsuke, int manpuku, int totalStamina) {
        // Money starts at 500, so the 1400G sale in shipsRaisedMonster must leave exactly 1900.
        // The egg time is read from ShadowSystem's clock, so it agrees with the time the code
        // under test sees.
        PrefDAO.setMoney(app(), 500);
        PrefDAO.setEggId(app(), 1);
        PrefDAO.setEggTime(app(), ShadowSystem.currentTimeMillis());
        PrefDAO.setMonsterId(app(), monsterId);
        PrefDAO.setStatus(app(), 2);
        PrefDAO.setLife(app(), 120);
        PrefDAO.setPower(app(), 80);
        PrefDAO.setShitsuke(app(), shitsuke);
        PrefDAO.setManpuku(app(), manpuku);
        PrefDAO.setTotalStamina(app(), totalStamina);
    }

    /** Launches the game and opens the tab with the given button id; returns the opened screen's controller. */
    static ActivityController<? extends Activity> openTab(int button) {
        // The main activity's tab button is clicked, and Host.next returns the controller of the
        // screen that click started; historyPages shows it can be null when nothing started.
        Activity main = Host.launch().get();
        main.findViewById(button).performClick();
        return Host.next(main);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The 100 ms run after the click lets the dialog's handler and anything it posts finish before
     * the caller asserts.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Host.run(Duration.ofMillis(100));
    }

    /** Job 9: shipping pays the shown price, stores the record, animates at its pace after a return and offers the egg shop. */
    @Test
    public void shipsRaisedMonster() {
        // Monster 4 with shitsuke 95. The screen must show the name, life 120 and power 80 set by
        // raised, a 1400G assessment and rank S.
        raised(4, 95, 8, 8);
        ActivityController<? extends Activity> controller = openTab(R.id.shukazyo_button);
        Activity shop = controller.get();
        // The shop is put behind another screen for a second. Once it is back in front, at most 26
        // frames may be drawn in one second.
        Host.behind(controller);
        Host.run(Duration.ofSeconds(1));
        assertTrue(Host.framesInFront(controller, Duration.ofSeconds(1)) <= 26);
        View root = shop.getWindow().getDecorView();
        assertEquals("烈焰狮", text(root, R.id.name));
        assertEquals("120", text(root, R.id.life));
        assertEquals("80", text(root, R.id.power));
        assertEquals("95%", text(root, R.id.shitsuke));
        assertEquals("1400G", text(root, R.id.assessment));
        ImageView rank = shop.findViewById(R.id.rank);
        // sameAs compares size, config and pixels, so the rank image is checked against a fresh
        // decode of level_s.
        assertTrue(((BitmapDrawable) rank.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(shop.getResources(), R.drawable.level_s)));

        shop.findViewById(R.id.shuka_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("烈焰狮 1400G 出货可以吗？", shadowOf(confirm).getMessage().toString());
        // Confirming ships the monster: 500 + 1400 gives the 1900 money checked below, and status
        // drops to 0.
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1900, PrefDAO.getMoney(app()));
        assertEquals(0, PrefDAO.getStatus(app()));
        // A fresh DB reads what the screen stored. The cursor closes at the end of the try block,
        // before db.close.
        DB db = new DB(app());
        try (Cursor c = db.select_shuka_monster00()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(4, c.getInt(c.getColumnIndex("monster_id")));
            assertEquals("烈焰狮", c.getString(c.getColumnIndex("name")));
            assertEquals("S", c.getString(c.getColumnIndex("rank")));
            assertEquals(120, c.getInt(c.getColumnIndex("life")));
            assertEquals(80, c.getInt(c.getColumnIndex("power")));
            assertEquals(95, c.getInt(c.getColumnIndex("shitsuke")));
            assertEquals(1400, c.getInt(c.getColumnIndex("price")));
        }
        db.close();

        // Twelve seconds on the host clock are long enough for the result dialog to appear and for
        // the money label to show 1900.
        Host.run(Duration.ofSeconds(12));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1400G 获得了！", shadowOf(done).getMessage().toString());
        assertEquals("1900 G", text(root, R.id.g));
        click(done, DialogInterface.BUTTON_POSITIVE);
        // Accepting the result dialog starts the egg shop, TamagoyaActivity.
        assertEquals(TamagoyaActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 10: no records give a toast; seven show six a page, paging forward and back. */
    @Test
    public void historyPages() {
        Activity shop = openTab(R.id.shukazyo_button).get();
        // With nothing raised in this test, the shop opens with an alert dialog, and its negative
        // button is pressed before the history button is used.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        shop.findViewById(R.id.rireki_btn).performClick();
        assertEquals("没有出货资料。", ShadowToast.getTextOfLatestToast());
        // With no records there is only the toast: no screen is started, so Host.next is null.
        assertNull(Host.next(shop));

        DB db = new DB(app());
        // Seven records m1..m7 with life 101..107. Newest comes first, so page 1 holds m7 down to
        // m2 (name m(8-i) in card i) and page 2 holds only m1.
        for (int id = 1; id <= 7; id++) {
            db.insert_shuka_monster(id, "m" + id, "A", 100 + id, 50, 60, 700);
        }
        db.close();
        shop.findViewById(R.id.rireki_btn).performClick();
        Activity history = Host.next(shop).get();
        assertEquals("1/2", text(history.getWindow().getDecorView(), R.id.page));
        for (int i = 1; i <= 6; i++) {
            assertCard(history, i, "m" + (8 - i));
        }
        // Card 1 shows life 107, which is 100 + 7 for record 7. This confirms that newest-first
        // ordering applies to all fields, not just names.
        assertEquals("107", text(card(history, 1), R.id.life));

        history.findViewById(R.id.next).performClick();
        Host.run(Duration.ofSeconds(1));
        assertEquals("2/2", text(history.getWindow().getDecorView(), R.id.page));
        assertCard(history, 1, "m1");
        // Unused cards on the last page are INVISIBLE, not GONE, so the page layout keeps its
        // shape.
        assertEquals(View.INVISIBLE, card(history, 2).getVisibility());

        history.findViewById(R.id.back).performClick();
        Host.run(Duration.ofSeconds(1));
        assertEquals("1/2", text(history.getWindow().getDecorView(), R.id.page));
        // Going back from page 2 returns page 1 intact, with m2 in the last of its six cards.
        assertCard(history, 6, "m2");
    }

    /**
     * Cards are looked up by their resource names l1, l2, and so on, so the one helper serves both
     * the history and the encyclopedia layouts.
     */
    static View card(Activity activity, int n) {
        return activity.findViewById(activity.getResources().getIdentifier("l" + n, "id", activity.getPackageName()));
    }

    private static void assertCard(Activity activity, int n, String name) {
        assertEquals(View.VISIBLE, card(activity, n).getVisibility());
        assertEquals(name, text(card(activity, n), R.id.name));
    }

    /** Job 11: four monsters a page, registered ones pictured and named, completion and paging. */
    @Test
    public void encyclopedia() {
        // Added-monster indexes are zero-based: index 0 shows as No.01 and index 4 as No.05 (page
        // 2, card 1).
        PrefDAO.setAddedMonster(app(), 0);
        PrefDAO.setAddedMonster(app(), 4);
        PrefDAO.setMonsterCount(app(), 2);
        Activity zukan = openTab(R.id.zukan_button).get();
        View root = zukan.getWindow().getDecorView();
        assertEquals("4", text(root, R.id.comp));
        // 49 monsters at four a page make 13 pages: twelve full pages plus page 13 holding only
        // No.49.
        assertEquals("1/13", text(root, R.id.page));
        assertZukanCell(zukan, 1, "No.01", "火苗仔", true);
        assertZukanCell(zukan, 2, "No.02", "???", false);

        zukan.findViewById(R.id.next).performClick();
        Host.run(Duration.ofSeconds(1));
        assertEquals("2/13", text(root, R.id.page));
        assertZukanCell(zukan, 1, "No.05", "火山龟", true);

        zukan.findViewById(R.id.back).performClick();
        Host.run(Duration.ofSeconds(1));
        // The first back goes from page 2 to page 1, and the second wraps around to page 13.
        zukan.findViewById(R.id.back).performClick();
        Host.run(Duration.ofSeconds(1));
        assertEquals("13/13", text(root, R.id.page));
        assertZukanCell(zukan, 1, "No.49", "???", false);
        assertEquals(View.INVISIBLE, card(zukan, 2).getVisibility());
    }

    /**
     * The picture and the hatena view are always opposite: a registered cell shows its image with
     * a drawable, an unregistered one shows hatena.
     */
    private static void assertZukanCell(Activity zukan, int n, String no, String name, boolean pictured) {
        View cell = card(zukan, n);
        assertEquals(View.VISIBLE, cell.getVisibility());
        assertEquals(no, text(cell, R.id.no));
        assertEquals(name, text(cell, R.id.name));
        ImageView img = cell.findViewById(R.id.img);
        assertEquals(pictured ? View.VISIBLE : View.INVISIBLE, img.getVisibility());
        assertEquals(pictured ? View.INVISIBLE : View.VISIBLE, cell.findViewById(R.id.hatena).getVisibility());
        if (pictured) {
            assertNotNull(img.getDrawable());
        }
    }

    /** Job 12: a registered monster opens its detail; an unregistered one opens nothing. */
    @Test
    public void detailOfRegisteredMonster() {
        // Index 2 registered means No.03 is in card 3, while card 1 (No.01) stays unregistered.
        PrefDAO.setAddedMonster(app(), 2);
        PrefDAO.setMonsterCount(app(), 1);
        Activity zukan = openTab(R.id.zukan_button).get();
        card(zukan, 1).findViewById(R.id.mon_back).performClick();
        // Tapping an unregistered card starts nothing.
        assertNull(Host.next(zukan));

        card(zukan, 3).findViewById(R.id.mon_back).performClick();
        Activity more = Host.next(zukan).get();
        View root = more.getWindow().getDecorView();
        assertEquals("No.03", text(root, R.id.no));
        assertEquals("暖炉猫", text(root, R.id.name));
        assertEquals("身体像暖炉一样热。最爱在外面散步。", text(root, R.id.desc));
    }
}

/*
 * Robolectric tests that drive the raising screen the way a finger would, then check the stored
 * stats and the change labels. Each test writes a raised monster into preferences with
 * raisedMonster, and start launches MainActivity through Host and takes the monster surface view.
 * press and touch send events to that surface, each followed by 40 ms of looper clock.
 * waitForAction polls the static MainActivity.ACTION until it is back at 0. assertChange checks
 * both that a stat moved within a range and that the matching label shows that exact change.
 */
package com.selnovo.monsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvilix.lib.Util;
import com.selnovo.monsters.activities.MainActivity;
import com.selnovo.monsters.db.PrefDAO;
import com.selnovo.monsters.db.Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CareTest {

    /**
     * The application context shares its preferences with the launched activity, so values written
     * here are the ones the game reads.
     */
    private final Context c = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View surface;

    /** Job 5: feed (drag and release the food), walk, skill, battle and toilet change the stats and show +N. */
    @Test
    public void footerButtonsCareForTheMonster() {
        raisedMonster();
        // One dropping left, so the toilet press at the end has something to clear.
        PrefDAO.setMonsterU(c, 1);
        start();

        // The food is dragged from the footer's height (surface height minus 50) up in 40 px steps
        // to y 450, then released there. Fullness 4 becoming 6 shows one feeding adds 2.
        press(0);
        int foodX = surface.getWidth() / 2;
        int foodY = surface.getHeight() - 50;
        touch(MotionEvent.ACTION_DOWN, foodX, foodY);
        for (int y = foodY - 40; y > 450; y -= 40) {
            touch(MotionEvent.ACTION_MOVE, foodX, y);
        }
        touch(MotionEvent.ACTION_UP, foodX, 450);
        assertEquals(6, PrefDAO.getManpuku(c));
        waitForAction();
        // Feeding changes no life, so its label stays hidden.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.life_change).getVisibility());

        int life = PrefDAO.getLife(c);
        int shitsuke = PrefDAO.getShitsuke(c);
        press(1);
        waitForAction();
        // A walk costs 1 stamina: 10 to 9.
        assertEquals(9, PrefDAO.getStamina(c));
        assertEquals(1, PrefDAO.getTotalRun(c));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.power_change).getVisibility());
        assertChange(R.id.life_change, life, PrefDAO.getLife(c), 10, 18, "");
        assertChange(R.id.shitsuke_change, shitsuke, PrefDAO.getShitsuke(c), 1, 2, "%");

        int power = PrefDAO.getPower(c);
        shitsuke = PrefDAO.getShitsuke(c);
        press(2);
        waitForAction();
        // A skill costs 1 more: 9 to 8.
        assertEquals(8, PrefDAO.getStamina(c));
        assertEquals(1, PrefDAO.getTotalWaza(c));
        assertChange(R.id.power_change, power, PrefDAO.getPower(c), 1, 3, "");
        assertChange(R.id.shitsuke_change, shitsuke, PrefDAO.getShitsuke(c), 1, 2, "%");

        life = PrefDAO.getLife(c);
        power = PrefDAO.getPower(c);
        shitsuke = PrefDAO.getShitsuke(c);
        press(3);
        waitForAction();
        // A battle costs 2: 8 to 6, and the total of 4 counts every point spent so far (1 + 1 +
        // 2).
        assertEquals(6, PrefDAO.getStamina(c));
        assertEquals(4, PrefDAO.getTotalStamina(c));
        // The test cannot choose the battle's outcome, so it reads it from whether discipline
        // rose. One branch raises life, power and discipline; the other leaves life and power
        // alone and takes 7 to 10 discipline.
        if (PrefDAO.getShitsuke(c) > shitsuke) {
            assertChange(R.id.life_change, life, PrefDAO.getLife(c), 20, 35, "");
            assertChange(R.id.power_change, power, PrefDAO.getPower(c), 3, 5, "");
            assertChange(R.id.shitsuke_change, shitsuke, PrefDAO.getShitsuke(c), 2, 4, "%");
        } else {
            assertEquals(life, PrefDAO.getLife(c));
            assertEquals(power, PrefDAO.getPower(c));
            assertChange(R.id.shitsuke_change, shitsuke, PrefDAO.getShitsuke(c), -10, -7, "%");
        }

        shitsuke = PrefDAO.getShitsuke(c);
        press(4);
        waitForAction();
        assertEquals(0, PrefDAO.getMonsterU(c));
        // The toilet gives exactly +5, the same 5 that ServiceShitukeDown takes for a dropping
        // left alone.
        assertChange(R.id.shitsuke_change, shitsuke, PrefDAO.getShitsuke(c), 5, 5, "%");
    }

    /** Job 5: a battle cut short by the screen going behind or by a tap in its push ends whole, and the next battle finishes. */
    @Test
    public void interruptedBattlesEndWhole() {
        raisedMonster();
        start();
        press(3);
        Host.run(Duration.ofSeconds(3));
        // Three seconds in, the battle's music must be playing.
        assertTrue(Sound.battle_bgm.getMP().isPlaying());
        Host.behind(controller);
        Host.run(Duration.ofSeconds(1));
        // Sending the screen behind must stop the music within a second.
        assertFalse(Sound.battle_bgm.getMP().isPlaying());
        Host.front(controller);
        // Back in front, the cut-short battle must still reach ACTION 0.
        waitForAction();

        press(3);
        Host.run(Duration.ofSeconds(20));
        // A tap in the middle of the screen 20 seconds into the second battle interrupts it.
        touch(MotionEvent.ACTION_DOWN, surface.getWidth() / 2, 300);
        touch(MotionEvent.ACTION_UP, surface.getWidth() / 2, 300);
        waitForAction();
        press(3);
        waitForAction();
        // Three battles at 2 stamina each take 10 down to 4, so both cut-short battles still
        // charged in full.
        assertEquals(4, PrefDAO.getStamina(c));
    }

    /** Job 6: a due evolution plays on the raising screen; more walks give the egg's mLife form. */
    @Test
    public void dueEvolutionTurnsTheMonsterIntoItsNextForm() {
        raisedMonster();
        // Evolution is due, with 3 walks against 1 skill.
        PrefDAO.setMonsterShinka(c, 1);
        PrefDAO.setTotalRun(c, 3);
        PrefDAO.setTotalWaza(c, 1);
        start();
        // Runs at most 30 seconds of clock, stopping as soon as the due flag clears.
        for (int i = 0; i < 30 && PrefDAO.getMonsterShinka(c) == 1; i++) {
            Host.run(Duration.ofSeconds(1));
        }
        assertEquals(3, PrefDAO.getMonsterId(c));
        assertEquals(0, PrefDAO.getMonsterShinka(c));
        // Monster id 3 is registered at index 2, one below its id, as id 1 is at index 0 in
        // raisedMonster.
        assertEquals(1, PrefDAO.getAddedMonster(c, 2));
        assertEquals(2, PrefDAO.getMonsterCount(c));
        assertEquals(0, PrefDAO.getTotalRun(c));
        assertTrue(PrefDAO.getShinkaTime(c) > 0);
        // Both stats must end above their starting 100 and 10, and their labels must show the
        // gain.
        assertChange(R.id.life_change, 100, PrefDAO.getLife(c), 1, 999, "");
        assertChange(R.id.power_change, 10, PrefDAO.getPower(c), 1, 999, "");
    }

    /** Rule Util.getShinkaId: more walks pick mLife, more skills mPower, a tie either of the two. */
    @Test
    public void shinkaIdFollowsWalksAgainstSkills() {
        Host.prepare();
        Util.setInfo(c);
        // With monster 9, 5 walks against 4 skills give 12, and 4 against 5 give 11.
        PrefDAO.setMonsterId(c, 9);
        PrefDAO.setTotalRun(c, 5);
        PrefDAO.setTotalWaza(c, 4);
        assertEquals(12, Util.getShinkaId(c));
        PrefDAO.setTotalRun(c, 4);
        PrefDAO.setTotalWaza(c, 5);
        assertEquals(11, Util.getShinkaId(c));
        PrefDAO.setTotalWaza(c, 4);
        Set<Integer> ids = new HashSet<>();
        // 100 draws on a tie make it very unlikely that a random pick never shows one of the two
        // ids.
        for (int i = 0; i < 100; i++) {
            ids.add(Util.getShinkaId(c));
        }
        assertEquals(Set.of(11, 12), ids);
    }

    private void raisedMonster() {
        PrefDAO.setStatus(c, 2);
        PrefDAO.setEggId(c, 1);
        PrefDAO.setMonsterId(c, 1);
        PrefDAO.setAddedMonster(c, 0);
        PrefDAO.setMonsterCount(c, 1);
        // The egg time is now, so time-based rules start from a fresh egg.
        PrefDAO.setEggTime(c, System.currentTimeMillis());
        PrefDAO.setLife(c, 100);
        PrefDAO.setPower(c, 10);
        PrefDAO.setShitsuke(c, 50);
        PrefDAO.setManpuku(c, 4);
        PrefDAO.setStamina(c, 10);
    }

    private void start() {
        controller = Host.launch();
        main = controller.get();
        // The monster container's first child is the surface that takes touches.
        surface = ((ViewGroup) main.findViewById(R.id.monster)).getChildAt(0);
        // One second of clock lets the first frames run before any input.
        Host.run(Duration.ofSeconds(1));
    }

    /** Presses footer button i (118x100, 5 from the left, 10 apart, on the bottom edge) like a finger. */
    private void press(int i) {
        // Buttons step by 118 + 10 = 128 px, and 59 is half a button, so button 2 is pressed at x
        // = 5 + 256 + 59 = 320.
        int x = 5 + 128 * i + 59;
        // 50 px above the bottom edge is the middle of the 100 px button.
        int y = surface.getHeight() - 50;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment, with meta state 0.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // 40 ms of clock after every event lets the game handle each one on its own frame.
        Host.run(Duration.ofMillis(40));
    }

    private void waitForAction() {
        // At most 60 seconds of clock, and the assertion fails clearly if the action never ends.
        for (int i = 0; i < 60 && MainActivity.ACTION != 0; i++) {
            Host.run(Duration.ofSeconds(1));
        }
        assertEquals(0, MainActivity.ACTION);
    }

    private void assertChange(int label, int before, int after, int min, int max, String unit) {
        int change = after - before;
        assertTrue(change + " not in " + min + ".." + max, change >= min && change <= max);
        TextView tv = main.findViewById(label);
        assertEquals(View.VISIBLE, tv.getVisibility());
        // A positive change gets a "+", a negative one keeps its "-", and the unit is added last:
        // 5 with "%" gives "+5%", -8 gives "-8%".
        assertEquals((change > 0 ? "+" : "") + change + unit, tv.getText().toString());
    }
}

/*
 * Robolectric tests of the alarm timers: when each alarm is scheduled, what its service does when
 * fired, re-arming on boot and holding notices back at night. alarm finds a scheduled alarm by
 * service class name and intent data string. fire fires that alarm through the shadow
 * AlarmManager, then builds and starts the service whose intent it started, so checks run the same
 * code an alarm would. hour moves the default time zone to fix the local time of day, and tearDown
 * restores the zone captured when the class loaded. period is the first egg's E_CHANGE in
 * milliseconds, read after Util.setInfo loads the tables.
 */
package com.selnovo.monsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.fenvilix.lib.Util;
import com.selnovo.monsters.activities.MainActivity;
import com.selnovo.monsters.db.PrefDAO;
import com.selnovo.monsters.receivers.BootReceiver;
import com.selnovo.monsters.services.NotifyServiceChange;
import com.selnovo.monsters.services.NotifyServiceLimit;
import com.selnovo.monsters.services.NotifyServiceSeven;
import com.selnovo.monsters.services.NotifyServiceShinka;
import com.selnovo.monsters.services.NotifyServiceU;
import com.selnovo.monsters.services.ServiceShitukeDown;
import com.selnovo.monsters.view.MonsterSurface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    /**
     * Captured once, before any test moves the zone, so tearDown can restore it.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private static final long HOUR = 3_600_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private long period;

    @Before
    public void setUp() {
        Host.prepare();
        Util.setInfo(app);
        // E_CHANGE is in minutes, so a value of 30 would give a period of 1_800_000 ms.
        period = (Integer) Util.mEggsInfo.get(0).get(Util.E_CHANGE) * 60_000L;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(ZONE);
    }

    /** Job 7: the change alarm ticks hunger and notifies at empty; a dropping lowers discipline until cleaned. */
    @Test
    public void hungerTickAndDropping() throws Exception {
        hour(12);
        // raise takes manpuku, stamina and shitsuke in that order. Here they are 5, 8 and 50, so
        // five ticks bring manpuku to 0.
        raise(1, 5, 8, 50);
        Util.setChangeTimer(app);
        for (int i = 0; i < 5; i++) {
            // No notice is allowed before each tick; only the tick that empties manpuku posts
            // notice 6.
            assertNull(notice(6));
            fire(NotifyServiceChange.class, "6");
        }
        assertEquals(0, PrefDAO.getManpuku(app));
        // After five ticks, stamina has gone from 8 to 10 and shitsuke from 50 to 46.
        assertEquals(10, PrefDAO.getStamina(app));
        assertEquals(46, PrefDAO.getShitsuke(app));
        assertEquals(Util.mMonstersInfo.get(0).get(Util.M_NAME) + "的肚子饿了！", notice(6));

        // Firing U alarm "0" sets monsterU to 1, posts notice 0 and schedules alarm "0" again.
        Util.setUTimer(app, 0, 0, 0);
        fire(NotifyServiceU.class, "0");
        assertEquals(1, PrefDAO.getMonsterU(app));
        assertNotNull(notice(0));
        assertNotNull(alarm(NotifyServiceU.class, "0"));
        // While monsterU is 1, a ShitukeDown tick lowers shitsuke from 46 to 41.
        fire(ServiceShitukeDown.class, "1");
        assertEquals(41, PrefDAO.getShitsuke(app));
        PrefDAO.setMonsterU(app, 0);
        fire(ServiceShitukeDown.class, "3");
        PrefDAO.setMonsterU(app, 1);
        PrefDAO.setStatus(app, 3);
        Util.setUTimerDown(app, 1);
        fire(ServiceShitukeDown.class, "1");
        // Neither the tick with monsterU cleared nor the tick at status 3 lowers shitsuke, so it
        // stays 41.
        assertEquals(41, PrefDAO.getShitsuke(app));
    }

    /** Job 7: the evolution alarm marks an evolution due (stage 2 only with enough stamina); the limit alarm ends raising. */
    @Test
    public void evolutionAndLimit() throws Exception {
        hour(12);
        raise(1, 5, 5, 50);
        // Argument 0 arms shinka alarm "3" and argument 1 arms "4". Firing marks the evolution due
        // and posts notice 3.
        Util.setShinkaTimer(app, 0);
        fire(NotifyServiceShinka.class, "3");
        assertEquals(1, PrefDAO.getMonsterShinka(app));
        assertNotNull(notice(3));

        PrefDAO.setMonsterShinka(app, 0);
        PrefDAO.setMonsterId(app, 2);
        PrefDAO.setShinkaTime(app, ShadowSystem.currentTimeMillis());
        int need = (Integer) Util.mEggsInfo.get(0).get(Util.E_STAMINA);
        // need - 1 and need are tried: only with total stamina equal to need does stage 2 become
        // due and notify. Notices are cleared each round so the check sees only that round.
        for (int stamina = need - 1; stamina <= need; stamina++) {
            PrefDAO.setTotalStamina(app, stamina);
            notices().cancelAll();
            Util.setShinkaTimer(app, 1);
            fire(NotifyServiceShinka.class, "4");
            assertEquals(stamina == need ? 1 : 0, PrefDAO.getMonsterShinka(app));
            assertEquals(stamina == need, notice(3) != null);
        }

        // The change alarm is armed first so that firing the limit alarm can be seen to cancel it,
        // along with setting status 3 and posting notice 5.
        Util.setChangeTimer(app);
        Util.setLimitTimer(app);
        fire(NotifyServiceLimit.class, "5");
        assertEquals(3, PrefDAO.getStatus(app));
        assertNotNull(notice(5));
        assertNull(alarm(NotifyServiceChange.class, "6"));
    }

    /** Job 8: the boot broadcast re-arms the alarms and replays the hunger ticks missed while off, once. */
    @Test
    public void bootRearmsAndReplays() {
        raise(1, 5, 3, 50);
        // The change time is three and a half periods back. After boot, manpuku goes from 3 to 2,
        // stamina from 5 to 6 and shitsuke from 50 to 48.
        PrefDAO.setChangeTime(app, ShadowSystem.currentTimeMillis() - 3 * period - period / 2);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, PrefDAO.getManpuku(app));
        assertEquals(6, PrefDAO.getStamina(app));
        assertEquals(48, PrefDAO.getShitsuke(app));
        // A second boot must replay nothing more, which shows the missed ticks are applied once.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, PrefDAO.getManpuku(app));
        assertEquals(6, PrefDAO.getStamina(app));
        assertNotNull(alarm(NotifyServiceU.class, "0"));
        assertNotNull(alarm(NotifyServiceU.class, "1"));
        assertNotNull(alarm(NotifyServiceChange.class, "6"));
        assertNotNull(alarm(NotifyServiceLimit.class, "5"));
        assertNotNull(alarm(NotifyServiceShinka.class, "3"));
    }

    /** Boot receiver error paths: another action, or a boot without a raised monster, changes nothing. */
    @Test
    public void bootIgnoredWithoutBootOrMonster() {
        raise(1, 5, 3, 50);
        PrefDAO.setChangeTime(app, ShadowSystem.currentTimeMillis() - 3 * period);
        // A locked-boot action given straight to the receiver is ignored. A real boot at status 1
        // is also ignored: manpuku stays 5 and no alarm is scheduled.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        PrefDAO.setStatus(app, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, PrefDAO.getManpuku(app));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /** Host: behind another screen the surface is gone, so the timers notify; back in front frames keep their pace and the due evolution plays. */
    @Test
    public void noticesBehindThenEvolutionInFront() throws Exception {
        hour(12);
        // Manpuku 1, so the one tick fired while the screen is behind empties it and posts the
        // hunger notice.
        raise(1, 1, 5, 50);
        PrefDAO.setTotalRun(app, 3);
        ActivityController<MainActivity> main = Host.launch();
        Host.run(Duration.ofSeconds(1));
        // After one second the launched screen has set MonsterSurface.SHOW_WINDOW to 1.
        assertEquals(1, MonsterSurface.SHOW_WINDOW);

        Host.behind(main);
        Host.run(Duration.ofSeconds(1));
        fire(NotifyServiceChange.class, "6");
        assertEquals(Util.mMonstersInfo.get(0).get(Util.M_NAME) + "的肚子饿了！", notice(6));
        fire(NotifyServiceShinka.class, "3");
        assertNotNull(notice(3));

        assertTrue(Host.framesInFront(main, Duration.ofSeconds(1)) <= 26);
        // Up to 30 seconds on the host clock are run, stopping early once the due evolution has
        // played. It must then be cleared, with monster 1 now monster 3.
        for (int i = 0; i < 30 && PrefDAO.getMonsterShinka(app) == 1; i++) {
            Host.run(Duration.ofSeconds(1));
        }
        assertEquals(0, PrefDAO.getMonsterShinka(app));
        assertEquals(3, PrefDAO.getMonsterId(app));
    }

    /** Rule: the change alarm falls on the next whole period from the egg time, a full period at an exact multiple. */
    @Test
    public void changeTimerNextPeriod() {
        raise(1, 5, 5, 50);
        long now = ShadowSystem.currentTimeMillis();
        // Each case is {egg time age, expected delay}. Age period + 10 min gives period − 10 min;
        // age 2 × period, an exact multiple, gives a full period; age 0 also gives a full period.
        long[][] cases = {{period + 600_000, period - 600_000}, {2 * period, period}, {0, period}};
        for (long[] c : cases) {
            PrefDAO.setEggTime(app, now - c[0]);
            Util.setChangeTimer(app);
            assertEquals(now + c[1], alarm(NotifyServiceChange.class, "6").triggerAtTime);
        }
        // Setting the timer three times leaves one alarm, because each call replaces the earlier
        // alarm for the same intent.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    /** Rule: night notices wait for 7:00 (23h: next day, before 7: same day, daytime: now), then show. */
    @Test
    public void nightNoticesWaitForSeven() throws Exception {
        raise(1, 1, 5, 50);
        // hour sets the clock to h:30. From 23:30, 7:00 next day is 7.5 h (15 × HOUR / 2); from
        // 3:30 it is 3.5 h; at 12:30 there is no delay. A tolerance of one minute is allowed.
        long[][] cases = {{23, 15 * HOUR / 2}, {3, 7 * HOUR / 2}, {12, 0}};
        for (long[] c : cases) {
            hour((int) c[0]);
            Util.setSevenTimer(app, "6");
            assertEquals(c[1], alarm(NotifyServiceSeven.class, "6").triggerAtTime - System.currentTimeMillis(), 60_000);
        }
        hour(23);
        Util.setChangeTimer(app);
        // At 23:30 the tick still empties manpuku, but notice 6 waits for a seven alarm 7.5 h
        // ahead and shows only when that alarm fires.
        fire(NotifyServiceChange.class, "6");
        assertEquals(0, PrefDAO.getManpuku(app));
        assertNull(notice(6));
        assertEquals(15 * HOUR / 2, alarm(NotifyServiceSeven.class, "6").triggerAtTime - System.currentTimeMillis(), 60_000);
        fire(NotifyServiceSeven.class, "6");
        assertNotNull(notice(6));
    }

    private void raise(int monsterId, int manpuku, int stamina, int shitsuke) {
        PrefDAO.setStatus(app, 2);
        PrefDAO.setEggId(app, 1);
        PrefDAO.setMonsterId(app, monsterId);
        PrefDAO.setEggTime(app, ShadowSystem.currentTimeMillis());
        PrefDAO.setManpuku(app, manpuku);
        PrefDAO.setStamina(app, stamina);
        PrefDAO.setShitsuke(app, shitsuke);
    }

    /** Sets the default zone so that the local time is h:30 now. */
    private static void hour(int h) {
        // Local time is UTC plus the offset, so the offset is the target time of day minus the
        // current UTC time of day. floorMod of the shifted value, minus 12 h, keeps it in [−12 h,
        // 12 h), small enough for the int cast. Example: UTC 10:00 and h = 12 give 12:30 − 10:00 =
        // 2.5 h, then 14.5 h mod 24 h = 14.5 h, then −12 h, so the offset is 2.5 h.
        long offset = Math.floorMod(h * HOUR + HOUR / 2 - System.currentTimeMillis() + 12 * HOUR, 24 * HOUR) - 12 * HOUR;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    private org.robolectric.shadows.ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /**
     * Returns the first alarm whose saved intent names this service class and carries this data
     * string, or null when none is scheduled.
     */
    private ScheduledAlarm alarm(Class<?> service, String data) {
        for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(service.getName()) && data.equals(intent.getDataString())) {
                return a;
            }
        }
        return null;
    }

    /** Fires the alarm as AlarmManager does and runs the service it starts. */
    private void fire(Class<?> service, String data) throws ClassNotFoundException {
        // The assertion message names the service and data, so a missing alarm shows which one was
        // expected.
        ScheduledAlarm a = alarm(service, data);
        assertNotNull(service.getSimpleName() + " " + data, a);
        alarms().fireAlarm(a);
        // Firing only starts the service's intent; the service is then built and run by hand with
        // start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    private NotificationManager notices() {
        return app.getSystemService(NotificationManager.class);
    }

    /**
     * Returns the ticker text of notification id, or null when that id has not been posted.
     */
    private String notice(int id) {
        Notification n = shadowOf(notices()).getNotification(id);
        return n == null ? null : n.tickerText.toString();
    }
}

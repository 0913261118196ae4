/*
 * On boot, when the stored status is 2, re-arms the timers through Util and then catches up on the
 * change ticks missed while the device was off. Each missed interval applies the same step
 * NotifyServiceChange runs per alarm: shitsuke drops while manpuku is 4 or less, and manpuku drops
 * toward 0. Reaching 0 gives a hungry notice, or a setSevenTimer call in hours 23 to 6, and
 * stamina rises up to 10. All values are read and written through PrefDAO on every pass.
 */
package com.selnovo.monsters.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnovo.monsters.db.PrefDAO;
import com.fenvilix.lib.Util;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;
        // Any other status leaves timers and stored values untouched.
        if (PrefDAO.getStatus(context) != 2) return;

        Util.setInfo(context);

        // u設定
        Util.setUTimer(context, 0, 0, 0);
        Util.setUTimer(context, 1, 0, 0);
        // 体力回復設定
        Util.setChangeTimer(context);
        // 出荷の設定
        Util.setLimitTimer(context);
        // 進化の設定
        int ikusei = (Integer) Util.mMonstersInfo.get(PrefDAO.getMonsterId(context) - 1).get("mIkusei");
        // mIkusei comes from the list at monster id minus 1, so ids count from 1; 1 arms
        // setShinkaTimer with 0, 2 with 1, and other values arm none.
        if (ikusei == 1) {
            Util.setShinkaTimer(context, 0);
        } else if (ikusei == 2) {
            Util.setShinkaTimer(context, 1);
        }

        // 体力回復処理
        if (Util.mEggsInfo == null) Util.setInfo(context);
        int eChange = (Integer) Util.mEggsInfo.get(PrefDAO.getEggId(context) - 1).get("eChange");
        // Interval in milliseconds; eChange 30 gives 1,800,000. eChange must be positive, since it
        // divides below.
        int changeInterval = eChange * 60 * 1000;
        long changeTime = PrefDAO.getChangeTime(context);
        // Whole intervals since the stored change time, rounded down; e.g. 4,000,000 ms elapsed at
        // 1,800,000 gives 2. The stored time moves on by those intervals, so a later boot doesn't
        // replay them again.
        int num = (int) ((System.currentTimeMillis() - changeTime) / changeInterval);
        PrefDAO.setChangeTime(context, changeTime + (long) num * changeInterval);
        for (int i = 0; i < num; i++) {
            int manpuku = PrefDAO.getManpuku(context);
            int shitsuke = PrefDAO.getShitsuke(context);
            // しつけポイントを減らす
            if (manpuku <= 4 && shitsuke > 0) {
                PrefDAO.setShitsuke(context, shitsuke - 1);
            }
            if (manpuku > 0) {
                PrefDAO.setManpuku(context, manpuku - 1);

                if (manpuku - 1 == 0) {
                    // 子育てnotifyをセット
                    Calendar calendar = Calendar.getInstance();
                    if (calendar.get(Calendar.HOUR_OF_DAY) == 23 || calendar.get(Calendar.HOUR_OF_DAY) < 7) {
                        // 7時から起こす
                        Util.setSevenTimer(context, Util.HUNGRY);
                    } else {
                        Util.showNotify(context, "的肚子饿了！", Util.HUNGRY);
                    }
                }
            }

            int stamina = PrefDAO.getStamina(context);
            if (stamina < 10) {
                PrefDAO.setStamina(context, stamina + 1);
            }
        }
    }

}

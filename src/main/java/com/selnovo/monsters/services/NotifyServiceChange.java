/*
 * Runs one change tick per alarm while status is 2, with the same rules as BootReceiver's catch-up
 * loop: shitsuke, manpuku and stamina are each updated once through PrefDAO. It then re-arms the
 * change timer and stores the current time as the change time, the point BootReceiver counts
 * missed intervals from. stopSelf runs for any status.
 */
package com.selnovo.monsters.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selnovo.monsters.db.PrefDAO;
import com.fenvilix.lib.Util;

import java.util.Calendar;

public class NotifyServiceChange extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// 子育て状態の場合
        if (PrefDAO.getStatus(this) == 2) {
        	// Static lists start null in a fresh process, so they are filled before use.
        	if (Util.mEggsInfo == null || Util.mMonstersInfo == null) Util.setInfo(this);

        	int manpuku = PrefDAO.getManpuku(this);
        	int shitsuke = PrefDAO.getShitsuke(this);
    		// 満腹度が4以下の時はしつけポイントを減らす
    		if(manpuku <= 4 && shitsuke > 0) {
    			PrefDAO.setShitsuke(this, shitsuke - 1);
    		}

    		if (manpuku > 0) {
    			PrefDAO.setManpuku(this, manpuku - 1);
    			// 満腹度が0のときは通知を出す
    			if (manpuku - 1 == 0) {
    				// 子育てnotifyをセット
    				Calendar calendar = Calendar.getInstance();
    				if (calendar.get(Calendar.HOUR_OF_DAY) == 23 || calendar.get(Calendar.HOUR_OF_DAY) < 7) {
    					// 7時から起こす
    					Util.setSevenTimer(this, Util.HUNGRY);
    				} else {
    					Util.showNotify(this, "的肚子饿了！", Util.HUNGRY);
    				}
    			}
    		}

    		int stamina = PrefDAO.getStamina(this);
    		if (stamina < 10) {
    			PrefDAO.setStamina(this, stamina + 1);
    		}

    		// 再セット
    		Util.setChangeTimer(this);
    		// The stored time is when this tick ran, not when it was due.
    		PrefDAO.setChangeTime(this, System.currentTimeMillis());
        }
		
        stopSelf();
	}
}

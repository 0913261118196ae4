/*
 * Handles a shinka alarm while status is 2: it checks whether the monster qualifies for the
 * alarm's handle, shows the notice or defers it in hours 23 to 6, and then sets the stored shinka
 * flag to 1. Both paths notify with handle SHINKA1, which is the handle NotifyServiceSeven shows
 * when deferred. When nothing qualifies the flag keeps its stored value.
 */
package com.selnovo.monsters.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selnovo.monsters.db.PrefDAO;
import com.fenvilix.lib.Util;

import java.util.Calendar;

public class NotifyServiceShinka extends Service {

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

        if (PrefDAO.getStatus(this) == 2) {
        	// データ取得
        	if (Util.mEggsInfo == null || Util.mMonstersInfo == null) Util.setInfo(this);

    		// Monster ids count from 1; the list is indexed at id minus 1.
    		int ikusei = (Integer) Util.mMonstersInfo.get(PrefDAO.getMonsterId(this) - 1).get("mIkusei");

    		// A missing handle throws only when mIkusei is 1 or 2, since the ikusei test runs
    		// before equals.
    		String handle = intent.getStringExtra("handle");
    		// mIkusei 1 qualifies on handle SHINKA1. mIkusei 2 needs handle SHINKA2 and total stamina of
    		// at least the egg's eStamina. The same test below sets the flag.
    		if ((ikusei == 1 && handle.equals(Util.SHINKA1)) ||
    				(ikusei == 2 && handle.equals(Util.SHINKA2) &&
    						PrefDAO.getTotalStamina(this) >= (Integer) Util.mEggsInfo.get(PrefDAO.getEggId(this) - 1).get("eStamina"))) {
    			// 進化かどうか
    			Calendar calendar = Calendar.getInstance();
    			if (calendar.get(Calendar.HOUR_OF_DAY) == 23 || calendar.get(Calendar.HOUR_OF_DAY) < 7) {
    				// 7時から起こす
    				Util.setSevenTimer(this, Util.SHINKA1);
    			} else {
    				Util.showNotify(this, "进化了！", Util.SHINKA1);
    			}
    		}

    		// 進化可能
    		if (ikusei == 1 && handle.equals(Util.SHINKA1)) {
    			PrefDAO.setMonsterShinka(this, 1);
    		} else if (ikusei == 2 && handle.equals(Util.SHINKA2) &&
    				PrefDAO.getTotalStamina(this) >= (Integer) Util.mEggsInfo.get(PrefDAO.getEggId(this) - 1).get("eStamina")) {
    			PrefDAO.setMonsterShinka(this, 1);
    		}
        }

        stopSelf();
	}

}

/*
 * When status is 2, shows the LIMIT notice, or defers it in hours 23 to 6. It then ends that
 * state: status becomes 3, the shinka flag is cleared and cancelTimerAll is called with 0.
 * Services that act only on status 2 do nothing after this.
 */
package com.selnovo.monsters.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selnovo.monsters.db.PrefDAO;
import com.fenvilix.lib.Util;

import java.util.Calendar;

public class NotifyServiceLimit extends Service {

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
        	Calendar calendar = Calendar.getInstance();
			// From 23:00 to 06:59 the notice is deferred through setSevenTimer with handle LIMIT.
			if (calendar.get(Calendar.HOUR_OF_DAY) == 23 || calendar.get(Calendar.HOUR_OF_DAY) < 7) {
				// 7時から起こす
				Util.setSevenTimer(this, Util.LIMIT);
			} else {
				Util.showNotify(this, "的出货时间到了！", Util.LIMIT);
			}

    		// 処理
    		PrefDAO.setStatus(this, 3);
    		PrefDAO.setMonsterShinka(this, 0);
    		Util.cancelTimerAll(this, 0);
        }

        stopSelf();
	}

}

/*
 * On each alarm while status is 2, shows the U notice when the stored monster U value is 0,
 * storing mIkusei there, zeroing the stored U position and calling setUTimerDown with 1 and 3. The
 * U timer is then re-armed with setUTimer whether or not the notice was shown.
 */
package com.selnovo.monsters.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selnovo.monsters.db.PrefDAO;
import com.fenvilix.lib.Util;

public class NotifyServiceU extends Service {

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
    	    if (Util.mMonstersInfo == null) {
    	    	Util.setInfo(this);
    	    }

        	int ikusei = (Integer) Util.mMonstersInfo.get(PrefDAO.getMonsterId(this) - 1).get("mIkusei");
        	// uがでている時間を設定
        	if (PrefDAO.getMonsterU(this) == 0) {
        		Util.showNotify(this, "拉屎了！", Util.UNCHI_DAYTIME);
        		// While this stays nonzero, later alarms skip the block; with mIkusei 0 the notice
        		// repeats on each alarm.
        		PrefDAO.setMonsterU(this, ikusei);
        		PrefDAO.setMonsterUPX(this, 0.0f);
        		PrefDAO.setMonsterUPY(this, 0.0f);
        		Util.setUTimerDown(this, 1);
        		Util.setUTimerDown(this, 3);
        	}
        	// Handle UNCHI_DAYTIME re-arms with 0, any other handle with 1. A missing handle throws.
        	int time = intent.getStringExtra("handle").equals(Util.UNCHI_DAYTIME) ? 0 : 1;
        	Util.setUTimer(this, time, 1, 1);
        }

		stopSelf();
	}

}

package com.selnovo.monsters.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selnovo.monsters.db.PrefDAO;
import com.fenvilix.lib.Util;

public class NotifyServiceSeven extends Service {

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

		// データ取得
    	if (Util.mEggsInfo == null || Util.mMonstersInfo == null) Util.setInfo(this);

		// The intent must carry a "handle" extra; if it is missing, equals throws.
		String handle = intent.getStringExtra("handle");

		// HUNGRY and SHINKA1 are shown only in status 2. LIMIT ignores status, because
		// NotifyServiceLimit sets status 3 right after deferring it.
		if (handle.equals(Util.HUNGRY) && PrefDAO.getStatus(this) == 2) {
			// 満腹度メッセージ
			Util.showNotify(this, "的肚子饿了！", Util.HUNGRY);
		} else if (handle.equals(Util.SHINKA1) && PrefDAO.getStatus(this) == 2) {
			// 進化かどうか
	        Util.showNotify(this, "进化了！", Util.SHINKA1);
		} else if (handle.equals(Util.LIMIT)) {
			// 出荷
			Util.showNotify(this, "到出货时间了！", Util.LIMIT);
		}

		stopSelf();
	}

}

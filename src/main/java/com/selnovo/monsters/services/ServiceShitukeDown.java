/*
 * A started service that, on each start, lowers discipline once if a monster is being raised and
 * its dropping count is nonzero, then stops itself.
 */
package com.selnovo.monsters.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selnovo.monsters.db.PrefDAO;

public class ServiceShitukeDown extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null refuses binding, so the work runs only through start requests.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// うんこが放置されている場合はしつけポイントを減らす(トイレで増える分と同じ5)
		if (PrefDAO.getStatus(this) == 2 && PrefDAO.getMonsterU(this) != 0) {
			// setShitsuke keeps the value within 0..100, so a discipline of 3 ends at 0 rather
			// than -2.
			PrefDAO.setShitsuke(this, PrefDAO.getShitsuke(this) - 5);
		}

		// Stopping right away means the service holds nothing between starts.
		stopSelf();
	}

}

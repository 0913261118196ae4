/*
 * Collects static helpers for an Android app. Layout values written for a 640-pixel-wide design
 * are scaled to the real screen width, bitmaps are downsampled on decode, and views drop their
 * drawables before release. Four static tables of CSV asset rows are loaded lazily by setInfo. The
 * timer, rank, sound and notification helpers index those tables with ids from PrefDAO minus one,
 * so setInfo must have run first. Each timer setter builds a service Intent whose data URI is one
 * of the handle strings, cancels any matching alarm and schedules one RTC alarm; cancelTimerAll
 * rebuilds the same Intents to drop them.
 */
package com.fenvilix.lib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnovo.monsters.R;
import com.selnovo.monsters.activities.MainActivity;
import com.selnovo.monsters.db.PrefDAO;
import com.selnovo.monsters.db.Sound;
import com.selnovo.monsters.services.NotifyServiceChange;
import com.selnovo.monsters.services.NotifyServiceLimit;
import com.selnovo.monsters.services.NotifyServiceSeven;
import com.selnovo.monsters.services.NotifyServiceShinka;
import com.selnovo.monsters.services.NotifyServiceU;
import com.selnovo.monsters.services.ServiceShitukeDown;
import com.selnovo.monsters.view.MonsterSurface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    /**
     * Keys of each row map in mMonstersInfo, filled by setInfo from the CSV columns in this order;
     * M_DESC is the only key of mMonstersInfo2 rows.
     */
    public static final String M_ID = "mId";
    public static final String M_EGG = "mEgg";
    public static final String M_NAME = "mName";
    public static final String M_ATTR = "mAttr";
    public static final String M_RARE = "mRare";
    public static final String M_MIN = "mMin";
    public static final String M_WARI = "mWari";
    public static final String M_IKUSEI = "mIkusei";
    public static final String M_UNCHI = "mUnchi";
    public static final String M_POWER = "mPower";
    public static final String M_LIFE = "mLife";
    public static final String M_SHUKA = "mShuka";
    public static final String M_SCALE = "mScale";
    public static final String M_DESC = "mDesc";

    /**
     * Keys of each row map in mEggsInfo, filled by setInfo from eggs.csv columns in this order.
     */
    public static final String E_ID = "eId";
    public static final String E_NAME = "eName";
    public static final String E_PRICE = "ePrice";
    public static final String E_DESC = "eDesc";
    public static final String E_LIMIT = "eLimit";
    public static final String E_CHANGE = "eChange";
    public static final String E_SHINKA1 = "eShinka1";
    public static final String E_SHINKA2 = "eShinka2";
    public static final String E_KEISU = "eKeisu";
    public static final String E_STAMINA = "eStamina";

    /**
     * Keys of each row map in mRankInfo, filled by setInfo from rank.csv.
     */
    public static final String R_KEISU = "rKeisu";
    public static final String R_MANPUKU = "rManpuku";
    public static final String R_RANK = "rRank";
    public static final String R_SHITSUKE = "rShitsuke";
    public static final String R_TRAINING = "rTraining";
    
    /**
     * These strings are the data URIs and notification ids of the alarms, shared by the timer
     * setters, cancelTimerAll and the services.
     */
    public static final String UNCHI_DAYTIME = "0";
    public static final String UNCHI_NIGHT = "1";
    public static final String SHINKA1 = "3";
    public static final String SHINKA2 = "4";
    public static final String LIMIT = "5";
    public static final String HUNGRY = "6";

	/**
	 * Tables filled once by setInfo; null means not loaded yet. Eggs and monsters are looked up at
	 * index id minus one, so their CSV rows must run in id order starting at 1.
	 */
	public static ArrayList<HashMap<String, Object>> mEggsInfo = null;
    public static ArrayList<HashMap<String, Object>> mMonstersInfo = null;
    public static ArrayList<HashMap<String, Object>> mMonstersInfo2 = null;
    public static ArrayList<HashMap<String, Object>> mRankInfo = null;

	/**
	 * Design width in pixels that getImageSize and getScaleSize divide the real screen width by.
	 * It is not final, so changing it rescales every layout helper.
	 */
	public static int SUPPORTSIZEX = 640;
    public static int SUPPORTSIZEY = 960;

    // サイズ取得
    public static int getImageSize(Context context, int size) {
		// Example: a 1080-pixel-wide screen and size 100 give 100 * 1080 / 640 = 168.75, truncated
		// to 168. Only the width is used, so heights scale by the same factor and design
		// proportions are kept.
		int wX = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		return (int)(size * (((float) wX) / (float) SUPPORTSIZEX));
    }

    /**
     * Same factor getImageSize multiplies by, returned without rounding, e.g. 1.6875 on a
     * 1080-pixel-wide screen.
     */
    public static float getScaleSize(Context context) {
		int wX = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		return (((float) wX) / (float) SUPPORTSIZEX);
    }

    // 指定IDのViewの位置変更
    public static void setPosition(Activity context, int rId, int x, int y) {
        View v = context.findViewById(rId);
        setPosition(context, v, x, y);
    }

    // 指定Viewの位置変更
    public static void setPosition(Activity context, View v, int x, int y) {
        // The cast requires the view to sit in a RelativeLayout, else ClassCastException. Only the
        // left and top margins change, both converted from design pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.leftMargin = getImageSize(context, x);
        params.topMargin = getImageSize(context, y);
        v.setLayoutParams(params);
    }
    
    // 指定Viewの位置変更(画面下基準)
    public static void setPositionB(Activity context, View v, int x, int y) {
        // Same as setPosition, but sets the left and bottom margins instead of left and top.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.leftMargin = getImageSize(context, x);
        params.bottomMargin = getImageSize(context, y);
        v.setLayoutParams(params);
    }

    // 指定Viewの位置変更(画面右基準)
    public static void setPositionR(Activity context, View v, int x, int y) {
        // Sets the right and top margins from design pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.rightMargin = getImageSize(context, x);
        params.topMargin = getImageSize(context, y);
        v.setLayoutParams(params);
    }

    // 指定Viewの位置変更(画面下右基準)
    public static void setPositionBR(Activity context, View v, int x, int y) {
        // Sets the right and bottom margins from design pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.rightMargin = getImageSize(context, x);
        params.bottomMargin = getImageSize(context, y);
        v.setLayoutParams(params);
    }

    // 指定IDのViewのサイズ変更
    public static void setImageSize(Activity context, int rId, int x, int y) {
        View v = context.findViewById(rId);
        setImageSize(context, v, x, y);
    }


    // 指定Viewのサイズ変更(-1は変更しない)
    public static void setImageSize(Activity context, View v, int x, int y) {
        ViewGroup.LayoutParams params = v.getLayoutParams();

        // A value of -1 leaves that dimension as the layout defined it, so one side can be scaled
        // alone.
        if( x != -1) {
        	params.width = getImageSize(context, x);
        }
        if( y != -1) {
        	params.height = getImageSize(context, y);
        }
		v.setLayoutParams(params);
    }

    // dpをピクセルに変換
    public static int dpToPixel(Context c, int dp) {
        Resources resources = c.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Truncates: density 1.5 and 11 dp give 16.5, returned as 16.
        return (int) (metrics.density * dp);
	}

    // ピクセルをdpに変換
	public static int pixelToDp(Context c, int pixel) {
        Resources resources = c.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Also truncates: 25 pixels at density 1.5 give 16.67, returned as 16.
        return (int) (pixel / metrics.density);
	}

	public static int getDisplayWidth(Context c) {
		return ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	public static int getDisplayHeight(Context c) {
		return ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	}

	/**
	 * Decodes a drawable resource in two passes so the result is scaled down toward the given
	 * display area instead of loaded at full size.
	 */
	public static Bitmap getSamplingBitmap(Context c, int id, float dispWidth, float dispHeight, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: decodeResource fills outWidth and outHeight and returns no bitmap, so
		// no pixel memory is allocated yet.
		options.inJustDecodeBounds = true;

		Bitmap bitmap = BitmapFactory.decodeResource(c.getResources(),id,options);

		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;

		// Side factor from the ratio of pixel areas. Example: a 1280x1920 image for a 640x960 area
		// gives sqrt(4) = 2, and the +1 below makes the sample size 3. Truncating after adding one
		// keeps the sample size at least 1.
		double scale = Math.sqrt((double) (imageWidth * imageHeight) / (double) (dispWidth * dispHeight));
		options.inJustDecodeBounds = false;
		options.inSampleSize = (int) (scale + 1);
		options.inPreferredConfig = config;
		bitmap = BitmapFactory.decodeResource(c.getResources(), id, options);

		return bitmap;
	}

	// タイマーのキャンセル
	public static void cancelTimer(Context c, String d, Class<?> service) {
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		Intent service1 = new Intent(c, service);
		service1.setData(Uri.parse(d));
		// Intent matching compares component and data URI but not extras, so this rebuilt Intent
		// finds the PendingIntent the setter scheduled and cancel removes that alarm.
		PendingIntent pending = PendingIntent.getService(c, 0, service1,  PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pending);
	}

	// タイマーのキャンセルを一括
	public static void cancelTimerAll(Context c, int e) {
		// These pairs mirror setUTimer (two handles), setShinkaTimer (two), setChangeTimer and
		// setLimitTimer.
		cancelTimer(c, UNCHI_DAYTIME, NotifyServiceU.class);
		cancelTimer(c, UNCHI_NIGHT, NotifyServiceU.class);
		cancelTimer(c, SHINKA1, NotifyServiceShinka.class);
		cancelTimer(c, SHINKA2, NotifyServiceShinka.class);
		cancelTimer(c, HUNGRY, NotifyServiceChange.class);
		cancelTimer(c, LIMIT, NotifyServiceLimit.class);
		
		// setUTimerDown uses the hour as its data URI, so these two lines match down timers
		// scheduled with hour 1 or 3.
		cancelTimer(c, UNCHI_NIGHT, ServiceShitukeDown.class);
		cancelTimer(c, SHINKA1, ServiceShitukeDown.class);
		
		// The setSevenTimer alarms are cancelled only when e is 1, for the four handles they may
		// use.
		if( e == 1 ) {
			cancelTimer(c, LIMIT, NotifyServiceSeven.class);
			cancelTimer(c, HUNGRY, NotifyServiceSeven.class);
			cancelTimer(c, SHINKA1, NotifyServiceSeven.class);
			cancelTimer(c, SHINKA2, NotifyServiceSeven.class);
		}
	}

    public static void cleanView(View v) {
        // Drops the view's reference to its background drawable.
        v.setBackgroundDrawable(null);
    }

    public static void cleanImageView(ImageView v) {
        v.setImageDrawable(null);
        cleanView(v);
    }

    public static void cleanWebView(WebView v) {
        // Stops loading and detaches both clients before destroy; the WebView cannot be used after
        // this.
        v.stopLoading();
        v.setWebChromeClient(null);
        v.setWebViewClient(null);
        v.clearCache(true);
        v.destroy();
        cleanView(v);
    }

    public static void cleanViewGroup(ViewGroup group) {
        int count = group.getChildCount();
        // Only direct children are handled; a nested ViewGroup gets its own background cleared but
        // not its children's.
        for (int i = 0; i < count; i++) {
            View v = group.getChildAt(i);
            if (v instanceof ImageView) {
                cleanImageView((ImageView) v);
            } else if (v instanceof WebView) {
                cleanWebView((WebView) v);
            } else {
                cleanView(v);
            }
        }
        cleanView(group);
    }

    // 変化タイマーセット(次の変化周期の時刻)
    static public void setChangeTimer(Context c) {

        // Period in ms from the current egg row's E_CHANGE minutes; mEggsInfo must already be
        // loaded.
        int changepoint = ((Integer)mEggsInfo.get(PrefDAO.getEggId(c) - 1).get(E_CHANGE)).intValue() * 60 * 1000;
        long startpoint = PrefDAO.getEggTime(c);
        long timerpoint = System.currentTimeMillis();

        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE); 
        Intent service = new Intent(c, NotifyServiceChange.class);
        service.setData(Uri.parse(HUNGRY));
        service.putExtra("handle", HUNGRY);
        // Time until the next whole period counted from the egg time. Example: period 30 min and
        // 70 min elapsed give 70 % 30 = 10, so the alarm is 20 min from now. When elapsed is an
        // exact multiple the remainder is 0 and the alarm is a full period away.
        long changeTime = (long)changepoint - ((timerpoint - startpoint) % (long)changepoint);
        changeTime = timerpoint + changeTime;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(changeTime);
        PendingIntent pending = PendingIntent.getService(c, 0, service, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancel then set replaces an earlier alarm with the same handle, so only one is pending.
        am.cancel(pending);
        am.set(AlarmManager.RTC, cal.getTimeInMillis(), pending);
    }

    // 進化タイマーセット
    static public void setShinkaTimer(Context c, int e) {
        long changepoint1 = ((Integer)mEggsInfo.get(PrefDAO.getEggId(c) - 1).get(E_SHINKA1)).intValue() * 60 * 1000;
        long changepoint2 = ((Integer)mEggsInfo.get(PrefDAO.getEggId(c) - 1).get(E_SHINKA2)).intValue() * 60 * 1000;
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE); 
        Intent service = new Intent(c, NotifyServiceShinka.class);

        Calendar cal = Calendar.getInstance();
        long changeTime = 0;
        // e 0 counts E_SHINKA1 minutes from the egg time; any other e counts E_SHINKA2 minutes
        // from the saved shinka time. Example: E_SHINKA1 of 60 gives egg time + 3,600,000 ms. The
        // two cases use different handles, so both alarms can be pending at once.
        if( e == 0 ) {
            service.setData(Uri.parse(SHINKA1));
            service.putExtra("handle", SHINKA1);
            changeTime = changepoint1;
            changeTime = changeTime + PrefDAO.getEggTime(c);
            cal.setTimeInMillis(changeTime);
        }
        else {
            service.setData(Uri.parse(SHINKA2));
            service.putExtra("handle", SHINKA2);
            changeTime = changepoint2;
            changeTime = changeTime + PrefDAO.getShinkaTime(c);
            cal.setTimeInMillis(changeTime);
        }

        PendingIntent pending = PendingIntent.getService(c, 0, service, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pending);
        am.set(AlarmManager.RTC, cal.getTimeInMillis(), pending);
    }

    // 期限タイマーセット
    static public void setLimitTimer(Context c) {

        // The deadline is absolute, egg time plus E_LIMIT minutes, not measured from now.
        int changepoint = ((Integer)mEggsInfo.get(PrefDAO.getEggId(c) - 1).get(E_LIMIT)).intValue() * 60 * 1000;

        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE); 
        Intent service = new Intent(c, NotifyServiceLimit.class);
        service.setData(Uri.parse(LIMIT));
        service.putExtra("handle", LIMIT);

        Calendar cal = Calendar.getInstance();
        long changeTime = 0;
        changeTime = (long)changepoint;
        changeTime = changeTime + PrefDAO.getEggTime(c);
        cal.setTimeInMillis(changeTime);

        PendingIntent pending = PendingIntent.getService(c, 0, service, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pending);
        am.set(AlarmManager.RTC, cal.getTimeInMillis(), pending);
    }

    // うんこタイマーセット
	public static void setUTimer(Context c, int time, int init, int basetime) {
		// time selects the handle (0 day, anything else night). basetime 0 reuses the saved time
		// and basetime 1 computes a new one and saves it, with init choosing the day rule.
		Calendar cal = Calendar.getInstance();
		Random rand = new Random();

        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Intent service = new Intent(c, NotifyServiceU.class);

        if( time == 0 ) {
        	service.setData(Uri.parse(UNCHI_DAYTIME));
        	service.putExtra("handle", UNCHI_DAYTIME);
        	if( basetime == 0 ) {
        		cal.setTimeInMillis(PrefDAO.getUTimeDay(c));
        	}
        	else {
                // Only the hour changes, so the date stays today and the seconds and milliseconds
                // keep their current values.
                cal.set(Calendar.HOUR_OF_DAY, 12);
        	}
        }
        else {
        	service.setData(Uri.parse(UNCHI_NIGHT));
        	service.putExtra("handle", UNCHI_NIGHT);
        	if( basetime == 0 ) {
        		cal.setTimeInMillis(PrefDAO.getUTimeNight(c));
        	}
        	else {
                cal.set(Calendar.HOUR_OF_DAY, 21);
        	}
        }
        // The minute is randomized in both modes, so a reused saved time also moves within its
        // hour, and when basetime is 0 this new minute is not written back.
        cal.set(Calendar.MINUTE, rand.nextInt(60));
        long nowTime = System.currentTimeMillis();
        // うんこセット
        long nextTime = cal.getTimeInMillis();
        // basetimeが立っていると日付を調整して保存
        if( basetime == 1 ) {
            // 基準時間を超えていたら基準日ルール１
        	if( init == 0 ) {
	        	// Example: called at 13:05 with time 0, 12:xx today has passed, so the timer moves
	        	// to 12:xx tomorrow; called at 09:00 it stays today.
	        	if( nowTime > nextTime ) {
		        	cal.add(Calendar.DATE, 1);
		        }
        	}
        	// 基準日ルール２
        	else {
        		// Rule 2 always moves to the next day, whatever the current time.
        		cal.add(Calendar.DATE, 1);
        	}
        	
			if( time == 0 ) {
        		PrefDAO.setUTimeDay(c,cal.getTimeInMillis());
        	}
        	else {
        		PrefDAO.setUTimeNight(c, cal.getTimeInMillis());
        	}
        }
        
        // Same request code for every handle; the data URI alone keeps day and night alarms apart.
        PendingIntent pending = PendingIntent.getService(c, 0, service, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pending);
        am.set(AlarmManager.RTC, cal.getTimeInMillis(), pending);
    }

    // しつけ減少タイマーセット
    public static void setUTimerDown(Context c, int hour) {
        Calendar cal = Calendar.getInstance();

        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Intent service = new Intent(c, ServiceShitukeDown.class);
        // The hour doubles as the data URI, so timers with different hours are separate alarms and
        // one with the same hour replaces the last.
        service.setData(Uri.parse(String.valueOf(hour)));
        // Counted from now; e.g. hour 3 at 10:20 gives 13:20.
        cal.add(Calendar.HOUR_OF_DAY, hour);

        PendingIntent pending = PendingIntent.getService(c, 0, service, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pending);
        am.set(AlarmManager.RTC, cal.getTimeInMillis(), pending);
	}

    public static void setSevenTimer(Context c, String handle) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Intent service = new Intent(c, NotifyServiceSeven.class);

        // The caller's handle becomes both the data URI and the extra, so each handle keeps its
        // own alarm.
        service.setData(Uri.parse(handle));
        service.putExtra("handle", handle);

        // 23時台なら翌日7時、7時前なら当日7時に設定
        Calendar cal = Calendar.getInstance();
        // Example: at 23:40 the alarm is 07:00:00 the next day; at 03:15 it is 07:00:00 the same
        // day. From 07:00 to 22:59 the time stays as now.
        if( cal.get(Calendar.HOUR_OF_DAY) == 23 ) {
        	cal.add(Calendar.DATE, 1);
        	cal.set(Calendar.HOUR_OF_DAY, 7);
        	cal.set(Calendar.MINUTE, 0);
        	cal.set(Calendar.SECOND, 0);
        }
        else if( cal.get(Calendar.HOUR_OF_DAY) < 7 ) {
        	cal.set(Calendar.HOUR_OF_DAY, 7);
        	cal.set(Calendar.MINUTE, 0);
        	cal.set(Calendar.SECOND, 0);
        }

        PendingIntent pending = PendingIntent.getService(c, 0, service, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pending);
        am.set(AlarmManager.RTC, cal.getTimeInMillis(), pending);
    }

    public static void showNotify(Context c, String suffix, String type) {
    	// 情報が未読込なら読み込む
		if( Util.mMonstersInfo == null ) {
        	Util.setInfo(c);
		}
		
		// A notification is posted only when the PrefDAO status is at least 2 and
		// MonsterSurface.SHOW_WINDOW is 0; otherwise nothing happens.
		if( PrefDAO.getStatus(c) >= 2 ) {
	    	if( MonsterSurface.SHOW_WINDOW == 0 ) {
	    		// Title is the current monster's M_NAME; suffix is appended for both the ticker
	    		// and the body.
	    		String title = (String) Util.mMonstersInfo.get(PrefDAO.getMonsterId(c) - 1).get(Util.M_NAME);

	    		// 通知表示
	            Notification notification = new Notification();
	            Intent intent = new Intent(c, MainActivity.class);
	            // Tapping the notification opens MainActivity, and FLAG_AUTO_CANCEL removes it
	            // after the tap.
	            PendingIntent pending = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	            notification.flags = Notification.FLAG_AUTO_CANCEL;
	            notification.icon = R.drawable.notify;
	            notification.tickerText = title + suffix;
	            notification.setLatestEventInfo(c, c.getString(R.string.app_name), title + suffix, pending);
	            NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
	            // type is parsed as the notification id, so it must be a numeric string (the
	            // handle constants are); a later call with the same type replaces the earlier
	            // notification.
	            manager.notify(Integer.valueOf(type).intValue(), notification);
	    	}
		}
    }

    // 攻撃SE取得
    public static Sound._SP getAttackSound(Context c) {
		Sound._SP handl = null;
		// M_ATTR of the current monster; values 1 to 5 choose a battle sound and any other value
		// falls back to the fire sound.
		int type = (Integer)Util.mMonstersInfo.get(PrefDAO.getMonsterId(c) - 1).get(Util.M_ATTR);
		
		switch (type) {
			case 1:
				handl = Sound.battle_fire;
				break;
			case 2:
				handl = Sound.battle_water;
				break;
			case 3:
				handl = Sound.battle_grass;
				break;
			case 4:
				handl = Sound.battle_light;
				break;
			case 5:
				handl = Sound.battle_dark;
				break;
			default:
				handl = Sound.battle_fire;
				break;
		}

		return handl;
	}

    // ヒットSE取得
    public static Sound._SP getHitSound(Context c) {
		Sound._SP handl = null;
		// Same attribute mapping as getAttackSound, returning the hit sounds with fire as the
		// fallback.
		int type = (Integer)Util.mMonstersInfo.get(PrefDAO.getMonsterId(c) - 1).get(Util.M_ATTR);
		
		switch (type) {
			case 1:
				handl = Sound.hit_fire;
				break;
			case 2:
				handl = Sound.hit_water;
				break;
			case 3:
				handl = Sound.hit_grass;
				break;
			case 4:
				handl = Sound.hit_light;
				break;
			case 5:
				handl = Sound.hit_dark;
				break;
			default:
				handl = Sound.hit_fire;
				break;
		}

		return handl;
	}

    // 成長情報取得
    public static void setInfo(Context c) {
		// Each table loads only while its field is null, so repeated calls are cheap and a reload
		// needs the field set back to null.
		if( Util.mEggsInfo == null ) {
			Util.mEggsInfo = new ArrayList<HashMap<String,Object>>();

			InputStream is = null;
			try {

			    // CSVファイルの読み込み
				is = c.getResources().getAssets().open("eggs.csv");
			    InputStreamReader isr = new InputStreamReader(is);
			    BufferedReader br = new BufferedReader(isr);

			    String line = "";
			    while( (line = br.readLine()) != null ){
			        if( !line.equals("") ) {
			        	// Ten greedy groups need at least nine commas on the line; a line without
			        	// them fails find and is skipped. A non-numeric value in a numeric column
			        	// throws NumberFormatException, which the IOException catch does not
			        	// handle.
			        	Pattern pt = Pattern.compile("(.*),(.*),(.*),(.*),(.*),(.*),(.*),(.*),(.*),(.*)",Pattern.CASE_INSENSITIVE);
			    		Matcher mc = pt.matcher(line);
			    		if( mc.find() ) {
			    			HashMap<String,Object> data = new HashMap<String,Object>();
			    			data.put(Util.E_ID, Integer.valueOf(mc.group(1)));
			    			data.put(Util.E_NAME, mc.group(2));
			    			data.put(Util.E_PRICE, Integer.valueOf(mc.group(3)));
			    			data.put(Util.E_LIMIT, Integer.valueOf(mc.group(4)));
			    			data.put(Util.E_CHANGE, Integer.valueOf(mc.group(5)));
			    			data.put(Util.E_SHINKA1, Integer.valueOf(mc.group(6)));
			    			data.put(Util.E_SHINKA2, Integer.valueOf(mc.group(7)));
			    			data.put(Util.E_KEISU, Float.valueOf(mc.group(8)));
			    			data.put(Util.E_DESC, mc.group(9));
			    			data.put(Util.E_STAMINA, Integer.valueOf(mc.group(10)));
			    			// Rows are appended in file order, which is the index order lookups
			    			// rely on.
			    			Util.mEggsInfo.add(data);
			    		}
			        }
			    }
			    br.close();
			} catch (IOException e) {
			    e.printStackTrace();
			}
		}
		if( Util.mMonstersInfo == null ) {
			Util.mMonstersInfo = new ArrayList<HashMap<String,Object>>();

			InputStream is = null;
			try {

			    // CSVファイルの読み込み
				is = c.getResources().getAssets().open("monsters1.csv");
			    InputStreamReader isr = new InputStreamReader(is);
			    BufferedReader br = new BufferedReader(isr);

			    String line = "";
			    while( (line = br.readLine()) != null ){
			        if( !line.equals("") ) {
			        	// Thirteen groups need at least twelve commas; every column except the
			        	// name is parsed as an integer.
			        	Pattern pt = Pattern.compile("(.*),(.*),(.*),(.*),(.*),(.*),(.*),(.*),(.*),(.*),(.*),(.*),(.*)",Pattern.CASE_INSENSITIVE);
			    		Matcher mc = pt.matcher(line);
			    		if( mc.find() ) {
			    			HashMap<String,Object> data = new HashMap<String,Object>();
			    			data.put(Util.M_ID, Integer.valueOf(mc.group(1)));
			    			data.put(Util.M_EGG, Integer.valueOf(mc.group(2)));
			    			data.put(Util.M_NAME, mc.group(3));
			    			data.put(Util.M_ATTR, Integer.valueOf(mc.group(4)));
			    			data.put(Util.M_RARE, Integer.valueOf(mc.group(5)));
			    			data.put(Util.M_MIN, Integer.valueOf(mc.group(6)));
			    			data.put(Util.M_WARI, Integer.valueOf(mc.group(7)));
			    			data.put(Util.M_IKUSEI, Integer.valueOf(mc.group(8)));
			    			data.put(Util.M_UNCHI, Integer.valueOf(mc.group(9)));
			    			data.put(Util.M_POWER, Integer.valueOf(mc.group(10)));
			    			data.put(Util.M_LIFE, Integer.valueOf(mc.group(11)));
			    			data.put(Util.M_SHUKA, Integer.valueOf(mc.group(12)));
			    			data.put(Util.M_SCALE, Integer.valueOf(mc.group(13)));
			    			Util.mMonstersInfo.add(data);
			    		}
			        }
			    }
			    br.close();
			} catch (IOException e) {
			    e.printStackTrace();
			}
		}
		if( Util.mMonstersInfo2 == null ) {
			Util.mMonstersInfo2 = new ArrayList<HashMap<String,Object>>();

			InputStream is = null;
			try {

			    // CSVファイルの読み込み
				is = c.getResources().getAssets().open("monsters2.csv");
			    InputStreamReader isr = new InputStreamReader(is);
			    BufferedReader br = new BufferedReader(isr);

			    String line = "";
			    while( (line = br.readLine()) != null ){
			        if( !line.equals("") ) {
			        	// The whole line becomes M_DESC, commas included.
			        	Pattern pt = Pattern.compile("(.*)",Pattern.CASE_INSENSITIVE);
			    		Matcher mc = pt.matcher(line);
			    		if( mc.find() ) {
			    			HashMap<String,Object> data = new HashMap<String,Object>();
			    			data.put(Util.M_DESC, mc.group(1));
			    			Util.mMonstersInfo2.add(data);
			    		}
			        }
			    }
			    br.close();
			} catch (IOException e) {
			    e.printStackTrace();
			}
		}
		if( Util.mRankInfo == null ) {
			Util.mRankInfo = new ArrayList<HashMap<String,Object>>();

			InputStream is = null;
			try {

			    // CSVファイルの読み込み
				is = c.getResources().getAssets().open("rank.csv");
			    InputStreamReader isr = new InputStreamReader(is);
			    BufferedReader br = new BufferedReader(isr);

			    String line = "";
			    while( (line = br.readLine()) != null ){
			        if( !line.equals("") ) {
			        	// Five groups: the rank label stays a string, the three thresholds are
			        	// integers and the last column is a float.
			        	Pattern pt = Pattern.compile("(.*),(.*),(.*),(.*),(.*)",Pattern.CASE_INSENSITIVE);
			    		Matcher mc = pt.matcher(line);
			    		if( mc.find() ) {
			    			HashMap<String,Object> data = new HashMap<String,Object>();
			    			data.put(Util.R_RANK, mc.group(1));
			    			data.put(Util.R_SHITSUKE, Integer.valueOf(mc.group(2)));
			    			data.put(Util.R_MANPUKU, Integer.valueOf(mc.group(3)));
			    			data.put(Util.R_TRAINING, Integer.valueOf(mc.group(4)));
			    			data.put(Util.R_KEISU, Float.valueOf(mc.group(5)));
			    			Util.mRankInfo.add(data);
			    		}
			        }
			    }
			    br.close();
			} catch (IOException e) {
			    e.printStackTrace();
			}
		}
    }

    // rawリソースのID取得
    public static int getRawId(Context context, String fileName) {
        return getId(context, fileName, "raw");
    }

    // ドローアブルのID取得
    public static int getDrawableId(Context context, String fileName) {
        return getId(context, fileName, "drawable");
    }

    // リソースID
    public static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    // 属性アイコン取得
    public static int getAttrImgId(Context c, int a) {
    	// Values outside 1 to 5 leave 0, which is not a valid resource id.
    	int imgId = 0;
    	if( a == 1 ) {
    		imgId = R.drawable.icon1;

    	}
    	else if( a == 2 ) {
    		imgId = R.drawable.icon2;
    	}
    	else if( a == 3 ) {
    		imgId = R.drawable.icon3;
    	}
    	else if( a == 4 ) {
    		imgId = R.drawable.icon10;
    	}
    	else if( a == 5 ) {
    		imgId = R.drawable.icon9;
    	}
		return imgId;
	}

    // 進化先ID取得(走りと技の多い方、同数ならランダム)
    public static int getShinkaId(Context c) {
		Random rand = new Random();
		int monsterId = PrefDAO.getMonsterId(c);
		int totalRun = PrefDAO.getTotalRun(c);
		int totalWaza = PrefDAO.getTotalWaza(c);
		int shinkaId;
		// More runs pick the M_LIFE column of the current monster's row, more waza the M_POWER
		// column, and a tie is decided by a coin flip.
		if( totalRun > totalWaza ) {
			shinkaId = ((Integer)Util.mMonstersInfo.get(monsterId - 1).get(Util.M_LIFE)).intValue();
		}
		else if( totalRun < totalWaza ) {
			shinkaId = ((Integer)Util.mMonstersInfo.get(monsterId - 1).get(Util.M_POWER)).intValue();
		}
		else if( rand.nextInt(2) == 0 ) {
			shinkaId = ((Integer)Util.mMonstersInfo.get(monsterId - 1).get(Util.M_LIFE)).intValue();
		}
		else {
			shinkaId = ((Integer)Util.mMonstersInfo.get(monsterId - 1).get(Util.M_POWER)).intValue();
		}
		return shinkaId;
	}

    // ランク計算
    public static String getRank(Context c) {
		// 達成率の計算
		int shitsuke = PrefDAO.getShitsuke(c);
		int manpuku = PrefDAO.getManpuku(c);
		int totalStamina = PrefDAO.getTotalStamina(c);
		long startpoint = PrefDAO.getEggTime(c);
		long timerpoint = System.currentTimeMillis();
		// Elapsed ms since the egg time, converted below into a count of change periods.
		float stamina = (timerpoint - startpoint);
		int changepoint = ((Integer)mEggsInfo.get(PrefDAO.getEggId(c) - 1).get(E_CHANGE)).intValue() * 60 * 1000;
		// Example: 60 min elapsed and E_CHANGE of 30 give 60 / 30 + 10 = 12, so a totalStamina of
		// 6 yields round(6 / 12 * 100) = 50. The +10 keeps the divisor above zero right after the
		// egg time.
		stamina = (stamina / changepoint) + 10;
		int trainingRank = Math.round(((float)totalStamina / stamina) * 100);
		
		// 条件を満たすもののうち先頭に近いランクを採用
		String rank = "E";
		// Walks from the last row to the first, and each passing row overwrites rank, so the
		// passing row nearest the start wins. Comparisons are strict, so a value equal to a
		// threshold fails. If no row passes or the table is empty, "E" stays.
		for(int j=(mRankInfo.size() -1); j >= 0; j-- ) {
			if( shitsuke > ((Integer)Util.mRankInfo.get(j).get(Util.R_SHITSUKE)).intValue() &&
					manpuku > ((Integer)Util.mRankInfo.get(j).get(Util.R_MANPUKU)).intValue() &&
					trainingRank > ((Integer)Util.mRankInfo.get(j).get(Util.R_TRAINING)).intValue() ) {
				rank = (String)Util.mRankInfo.get(j).get(Util.R_RANK);
			}
		}

		return rank;
	}

	// ウェブビューの設定(リンクはブラウザで開く)
    public static void setupWebView(final Activity _act, int url, int size) {
    	// Initial scale as a percent: size in design pixels scaled to the screen, over 320.
    	// Example: on a 960-wide screen, size 320 becomes 480, and 480 / 320 * 100 = 150.
    	Double scale = (double)Util.getImageSize(_act, (size)) / (double)320;
    	scale = scale * 100;
    	
        // The current layout must contain R.id.webview.
        WebView web = (WebView) _act.findViewById(R.id.webview);
    	web.setInitialScale(scale.intValue());
        web.getSettings().setJavaScriptEnabled(true);
        WebViewClient client = new WebViewClient() {
        	@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    _act.startActivity(intent);
                } catch (Exception e) {
                    // Falls back to any ACTION_VIEW handler when that browser activity cannot be
                    // started; an exception from this fallback is not caught.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    _act.startActivity(intent);
                }
                return true;
            }
        };
        web.setWebViewClient(client);
        // url is a string resource id whose text is the address loaded.
        web.loadUrl(_act.getString(url));
    }

    // メイン画面共通ボタンのすべてをリセット
	public static void resetMainCommonBtn() {
		// Reads MainActivity's static button fields, so those must be assigned first. The first
		// tab gets the highlighted background and the others their plain ones.
		MainActivity.mIkusei.setBackgroundResource(R.drawable.btn_tab1_highlighted);
		MainActivity.mShukazyo.setBackgroundResource(R.drawable.btn_tab2);
		MainActivity.mTamagoya.setBackgroundResource(R.drawable.btn_tab3);
		MainActivity.mZukan.setBackgroundResource(R.drawable.btn_tab5);
		MainActivity.mHelp.setBackgroundResource(R.drawable.btn_tab6);
	}
}

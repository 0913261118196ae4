/*
 * Runs the main monster screen. onCreate sizes and places the header, the stat labels and the tab
 * buttons, then starts a background thread that calls Util.setInfo to load the egg, monster and
 * rank tables, with a spinner shown if any table is still missing. When loading ends, a
 * main-thread Handler adds a MonsterSurface, starts a Runnable that repeats once a second, and
 * sets timers through Util. That Runnable redraws the name, the stats and the manpuku and stamina
 * icons from PrefDAO when they change, counts down the remaining time and starts the shinka
 * sequence. The static STOP flag halts the loop when a tab opens another activity, and onResume
 * restarts it; mTouch blocks a second navigation in the meantime.
 */
package com.selnovo.monsters.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovo.monsters.R;
import com.selnovo.monsters.db.PrefDAO;
import com.selnovo.monsters.db.Sound;
import com.selnovo.monsters.view.MonsterSurface;
import com.selnovo.monsters.view.PaintTextView;
import com.fenvilix.lib.Util;
import com.fenvilix.lib.img.UrlImageView;

import java.util.Calendar;

public class MainActivity extends Activity
{
	/**
	 * Static, so any class can read or set it. While it is 1 the Runnable returns without
	 * rescheduling itself, and onResume sets it back to 0 and reposts the Runnable.
	 */
	public static int STOP = 0; // 更新停止
	/**
	 * Set to 1 once the shinka sequence starts. While it is nonzero the Runnable skips the name
	 * and stat refresh and cannot start the sequence again; nothing here resets it to 0.
	 */
	public static int ACTION = 0;	// アクション表示
	
	// ヘッダーボタン
	public static Button mIkusei = null;
	/**
	 * mIkusei gets a size but no listeners here; the touch listeners of the other tabs set its
	 * background back to btn_tab1 when a release lands inside them.
	 */
	public static Button mShukazyo = null;
	public static Button mTamagoya = null;
	public static Button mHelp = null;
	public static Button mZukan = null;
	
	/**
	 * Created only in handleMessage after the tables load, so it stays null until then.
	 */
	private MonsterSurface mMonster = null;
	private ProgressDialog mPd = null;
	/**
	 * Factor from Util.getScaleSize, multiplied with the 128 by 100 button size to hit-test
	 * releases in the touch listeners.
	 */
	private float mScale = 0;
	
	/**
	 * Created on the main thread while the activity is constructed, so the Runnable posted to it
	 * runs on the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Assigned near the end of onCreate, after the loader thread starts. This still works because
	 * handleMessage, which posts it, runs on the main thread only after onCreate returns.
	 */
	private Runnable mRunnable = null;
	
	/**
	 * Total allowed time in milliseconds for the current egg; setLimitTimer sets it and the
	 * countdown subtracts the elapsed time from it.
	 */
	private long mLimit = 0;
	/**
	 * 0 means the next Runnable tick must call setLimitTimer and setName first; onResume resets it
	 * when it restarts the loop.
	 */
	private int mInit = 0;
	private int mLife = 0;
	private int mPower = 0;
	private int mShitsuke = 0;
	/**
	 * Cached manpuku and stamina values; the Runnable redraws the icons only when PrefDAO returns
	 * something different.
	 */
	private int mManpuku = 0;
	private int mStamina = 0;
	/**
	 * Cached monster name; onResume empties it so the next tick's comparison fails and setName
	 * runs again.
	 */
	private String mName = "";
	/**
	 * 1 after a tab click has started an activity; it blocks further starts and the button sound
	 * until onResume resets it to 0.
	 */
	private int mTouch = 0; // 画面遷移中は二重タッチさせない
	
	/**
	 * Receives the single message the loader thread sends. It was created on the main thread, so
	 * the UI work below is allowed here.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			try
			{
				// ローディングダイアログを解除
				if (mPd != null)
				{
					mPd.dismiss();
				}
				
				// Fills the R.id.monster layout with a new MonsterSurface, once per onCreate,
				// after loading finishes.
				LinearLayout ll = (LinearLayout)findViewById(R.id.monster);
				mMonster = new MonsterSurface(MainActivity.this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				mMonster.setLayoutParams(lp);
				ll.addView(mMonster);
				
				// Starts the per-second Runnable; mRunnable is already set, because onCreate has
				// finished by the time this message is handled.
				mHandler.post(mRunnable);
				
				setName();
				
				// タイマーをセット
				if (PrefDAO.getStatus(MainActivity.this) == 2)
				{
					// 幼虫または成虫を場合は進化時間のセット
					if (PrefDAO.getMonsterShinka(MainActivity.this) == 0)
					{
						// 進化時間経過していない場合
						int ikusei = (Integer)Util.mMonstersInfo.get(PrefDAO.getMonsterId(MainActivity.this) - 1).get("mIkusei");
						
						// Monster table rows are indexed by id minus 1. mIkusei 1 calls
						// Util.setShinkaTimer with 0, mIkusei 2 calls it with 1, and any other
						// value sets nothing.
						if (ikusei == 1)
						{
							// 幼虫の時
							Util.setShinkaTimer(MainActivity.this, 0); // 幼虫から成虫
						}
						else if (ikusei == 2)
						{
							// 成虫の時
							Util.setShinkaTimer(MainActivity.this, 1); // 成虫から成体
						}
					}
					
					// These timers are set only in status 2, the same status in which the
					// countdown is shown.
					Util.setLimitTimer(MainActivity.this); // 次に期限セット
					Util.setChangeTimer(MainActivity.this); // 次に満腹入れ替えセット
					Util.setUTimer(MainActivity.this, 0, 0, 0);
					Util.setUTimer(MainActivity.this, 1, 0, 0);
				}
			}
			catch (Exception e)
			{
				// Any failure during this setup is only printed, so the surface or the timers may
				// be left unset.
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The hardware volume keys adjust STREAM_MUSIC while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		
		// Sounds are loaded before any listener below can play Sound.button.
		Sound.preloadAll(getApplicationContext());
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.top);
		
		// On the first launch the flag is saved before HelpActivity opens, so later launches skip
		// it.
		if (!PrefDAO.getBootInit(this))
		{
			PrefDAO.setBootInit(this, true);
			startActivity(new Intent(this, HelpActivity.class));
		}
		
		mScale = Util.getScaleSize(this);
		Resources res = getResources();
		
		// Counts this launch and may show the request dialog; see askReview.
		askReview();
		
		// 基準画面サイズ
		Util.SUPPORTSIZEX = 640;
		// Util reads these static values; they match the 640 by 960 given for the container on the
		// next line.
		Util.SUPPORTSIZEY = 960;
		
		Util.setImageSize(this, R.id.container, 640, 960);
		
		// アプリを起動したら全キャンセルする
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Cancels every notification this app has posted, each time the activity is created.
		nm.cancelAll();
		
		// 背景画像セット
		ImageView iv = (ImageView)findViewById(R.id.background);
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		Bitmap bmp;
		
		// Picks the sky by local hour: 21 to 23 gives bg_sora3, 16 to 20 gives bg_sora2, and 0 to
		// 15 gives bg_sora1. For example, 18:30 has hour 18 and uses bg_sora2.
		if (hour >= 21)
		{
			bmp = BitmapFactory.decodeResource(res, R.drawable.bg_sora3);
		}
		else if (hour >= 16)
		{
			bmp = BitmapFactory.decodeResource(res, R.drawable.bg_sora2);
		}
		else
		{
			bmp = BitmapFactory.decodeResource(res, R.drawable.bg_sora1);
		}
		
		iv.setImageBitmap(bmp);
		Util.setImageSize(this, iv, 640, 960);
		
		// ヘッダーセット
		Util.setImageSize(this, (ImageView)findViewById(R.id.header), 640, 190);
		
		// 寿命画像セット
		TextView limit = (TextView)findViewById(R.id.limit);
		Util.setImageSize(this, limit, 180, 40);
		Util.setPosition(this, limit, 182, 56);
		
		// ステータス画像セット
		TextView life = (TextView)findViewById(R.id.life);
		Util.setImageSize(this, life, 150, 30);
		Util.setPosition(this, life, 116, 94);
		
		TextView lifeChange = (TextView)findViewById(R.id.life_change);
		Util.setImageSize(this, lifeChange, 100, 30);
		Util.setPosition(this, lifeChange, 116, 96);
		// The change labels sit near the value labels and stay hidden until changeStatus shows a
		// delta in them.
		lifeChange.setVisibility(TextView.INVISIBLE);
		
		TextView power = (TextView)findViewById(R.id.power);
		Util.setImageSize(this, power, 150, 30);
		Util.setPosition(this, power, 116, 118);
		
		TextView powerChange = (TextView)findViewById(R.id.power_change);
		Util.setImageSize(this, powerChange, 100, 30);
		Util.setPosition(this, powerChange, 116, 121);
		powerChange.setVisibility(TextView.INVISIBLE);

		TextView shitsuke = (TextView)findViewById(R.id.shitsuke);
		Util.setImageSize(this, shitsuke, 150, 30);
		Util.setPosition(this, shitsuke, 116, 143);
		
		TextView shitsukeChange = (TextView)findViewById(R.id.shitsuke_change);
		Util.setImageSize(this, shitsukeChange, 100, 30);
		Util.setPosition(this, shitsukeChange, 116, 146);
		shitsukeChange.setVisibility(TextView.INVISIBLE);
		
		// 満腹・スタミナ画像セット
		LinearLayout ll = (LinearLayout)findViewById(R.id.manpuku);
		Util.setPosition(this, ll, 404, 94);
		
		ll = (LinearLayout)findViewById(R.id.sutamina);
		Util.setPosition(this, ll, 404, 132);
		
		// Labels and icons are filled once here from PrefDAO, so the header has content before the
		// loader finishes.
		setLifePowerShitsuke();
		mManpuku = PrefDAO.getManpuku(this);
		mStamina = PrefDAO.getStamina(this);
		setManpukuStamina();
		
		// ボタンリスナー
		mIkusei = (Button)findViewById(R.id.ikusei_button);
		Util.setImageSize(this, mIkusei, 128, 100);
		
		mShukazyo = (Button)findViewById(R.id.shukazyo_button);
		Util.setImageSize(this, mShukazyo, 128, 100);
		
		mShukazyo.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only press and release are handled. Returning false lets the Button still
				// process the event, so its click listener fires.
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN: // 0
						mShukazyo.setBackgroundResource(R.drawable.btn_tab2_highlighted);
						break;
						
					case MotionEvent.ACTION_UP: // 1
						// A release inside the button's 128 by 100 area, scaled by mScale, plays
						// the click sound unless a screen change is already pending, and sets
						// mIkusei back to btn_tab1. A release outside restores this tab's normal
						// image.
						if (event.getX() > 0 && event.getX() < 128 * mScale &&
							event.getY() > 0 && event.getY() < 100 * mScale)
						{
							if (mTouch == 0)
							{
								Sound.button.play();
							}
							
							mIkusei.setBackgroundResource(R.drawable.btn_tab1);
						}
						else
						{
							mShukazyo.setBackgroundResource(R.drawable.btn_tab2);
						}
						break;
				}
				
				return false;
			}
		});

		mShukazyo.setOnClickListener(new OnClickListener()
		{
	        public void onClick(View view)
	        {
	    		// The guard stops a second tap from opening another activity before onResume
	    		// clears mTouch. STOP is set even when the guard blocks, which halts the Runnable.
	    		if (mTouch == 0)
	    		{
	    			mTouch = 1;
	    			
	    			Intent intent;
	    			intent = new Intent(MainActivity.this, ShukazyoActivity.class);
					startActivity(intent);
	    		}
	    		STOP = 1;
	        }
	    });
		
		mTamagoya = (Button)findViewById(R.id.tamagoya_button);
		Util.setImageSize(this, mTamagoya, 128, 100);
		
		// Same press and release handling as the shukazyo tab, using the btn_tab3 images.
		mTamagoya.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN: // 0
						mTamagoya.setBackgroundResource(R.drawable.btn_tab3_highlighted);
						break;
						
					case MotionEvent.ACTION_UP: // 1
						if (event.getX() > 0 && event.getX() < 128 * mScale &&
							event.getY() > 0 && event.getY() < 100 * mScale)
						{
							if (mTouch == 0)
							{
								Sound.button.play();
							}
							
							mIkusei.setBackgroundResource(R.drawable.btn_tab1);
						}
						else
						{
							mTamagoya.setBackgroundResource(R.drawable.btn_tab3);
						}
						break;
				}
				
				return false;
			}
		});
		
		// Opens TamagoyaActivity under the same mTouch guard and the same STOP rule.
		mTamagoya.setOnClickListener(new OnClickListener()
		{
	        public void onClick(View view)
	        {
	    		if (mTouch == 0)
	    		{
	    			mTouch = 1;
	    			
	    			Intent intent;
	    			intent = new Intent(MainActivity.this, TamagoyaActivity.class);
					startActivity(intent);
	    		}
	    		STOP = 1;
	        }
	    });
		
		mZukan = (Button)findViewById(R.id.zukan_button);
		Util.setImageSize(this, mZukan, 128, 100);
		
		// Same press and release handling, using the btn_tab5 images.
		mZukan.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN: // 0
						mZukan.setBackgroundResource(R.drawable.btn_tab5_highlighted);
						break;
						
					case MotionEvent.ACTION_UP: // 1
						if (event.getX() > 0 && event.getX() < 128 * mScale &&
							event.getY() > 0 && event.getY() < 100 * mScale)
						{
							if (mTouch == 0)
							{
								Sound.button.play();
							}
							
							mIkusei.setBackgroundResource(R.drawable.btn_tab1);
						}
						else
						{
							mZukan.setBackgroundResource(R.drawable.btn_tab5);
						}
						break;
				}
				
				return false;
			}
		});
		
		// Opens ZukanActivity under the same mTouch guard and the same STOP rule.
		mZukan.setOnClickListener(new OnClickListener()
		{
	        public void onClick(View view)
	        {
	    		if (mTouch == 0)
	    		{
	    			mTouch = 1;
	    			
	    			Intent intent;
	    			intent = new Intent(MainActivity.this, ZukanActivity.class);
					startActivity(intent);
	    		}
	    		STOP = 1;
	        }
	    });
		
		mHelp = (Button)findViewById(R.id.help_button);
		Util.setImageSize(this, mHelp, 128, 100);
		
		// Same press and release handling, using the btn_tab6 images.
		mHelp.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN: // 0
						mHelp.setBackgroundResource(R.drawable.btn_tab6_highlighted);
						break;
						
					case MotionEvent.ACTION_UP: // 1
						if (event.getX() > 0 && event.getX() < 128 * mScale &&
							event.getY() > 0 && event.getY() < 100 * mScale)
						{
							if (mTouch == 0)
							{
								Sound.button.play();
							}
							
							mIkusei.setBackgroundResource(R.drawable.btn_tab1);
						}
						else
						{
							mHelp.setBackgroundResource(R.drawable.btn_tab6);
						}
						break;
				}
				
				return false;
			}
		});
		
		// Opens HelpActivity under the same mTouch guard; STOP is set in the same way.
		mHelp.setOnClickListener(new OnClickListener()
		{
	        public void onClick(View view)
	        {
	    		if (mTouch == 0)
	    		{
	    			mTouch = 1;
	    			
	    			Intent intent;
	    			intent = new Intent(MainActivity.this, HelpActivity.class);
					startActivity(intent);
	    		}
	    		STOP = 1;
	        }
	    });
		
		// ＷＥＢビュー
		Util.setImageSize(this, R.id.webview, 640, 100);
		// The web view and the three icon ads below take their addresses from string resources.
		Util.setupWebView(this, R.string.ad_home, 640);
		
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout);
		Util.setPositionR(this, adLayout, 6, 5);
		
		String imgBase = getResources().getString(R.string.ad_icon_img_base);
		String urlBase = getResources().getString(R.string.ad_icon_url_base);
		
		// For i from 1 to 3, the image URL is the image base plus i plus ".png" and the link is
		// the link base plus i plus ".html". The view id is resolved from the name ad_icon_ plus
		// i.
		for (int i = 1; i <= 3; i++)
		{
			final String imgUrl = imgBase + String.valueOf(i) + ".png";
			// Declared final, so each icon's click listener keeps its own link.
			final String url = urlBase + String.valueOf(i) + ".html";
			int id = Util.getId(this, "ad_icon_" + String.valueOf(i), "id");
			
			Util.setImageSize(this, id, 82, 82);
			UrlImageView uiv = (UrlImageView)findViewById(id);
			uiv.setImageUrl(imgUrl);
			
			uiv.setOnClickListener(new OnClickListener()
			{
		        public void onClick(View view)
		        {
		    		Uri uri = Uri.parse(url);
		    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    		startActivity(intent);
		        }
		    });
		}
		
		// The spinner appears only if some table is still null. The loader thread runs either way,
		// and handleMessage dismisses the dialog only when one was created.
		if (Util.mEggsInfo == null || Util.mMonstersInfo == null || Util.mRankInfo == null)
		{
			// プログレスダイアログ表示
			mPd = new ProgressDialog(this);
			mPd.setMessage("Now Loading...");
			mPd.setIndeterminate(false);
			mPd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mPd.show();
		}
		
		// thread
		Thread thread = new Thread(new Runnable()
		{
            public void run()
            {
            	// Runs off the main thread, then hands control back through handler; message 0
            	// carries no data.
            	Util.setInfo(MainActivity.this);
				handler.sendEmptyMessage(0);
            }
        });
		thread.start();
		
		// 残り時間の更新
		mRunnable = new Runnable()
		{
			public void run()
			{
				// When STOP is 1 the method returns without reposting, which ends the loop until
				// onResume posts it again.
				if (STOP == 0)
				{
					if (mInit == 0)
					{
						// 一回目だけ
						mInit = 1;
						setLimitTimer(); // 次に期限セット
						setName(); // 名前セット
					}
					
					// 卵から以降しか処理しない
					if (PrefDAO.getStatus(MainActivity.this) >= 2)
					{
						if (ACTION == 0)
						{
							// 名前の更新
							if (!mName.equals(Util.mMonstersInfo.get(PrefDAO.getMonsterId(MainActivity.this) - 1).get("mName").toString()))
							{
								setName();
							}
							
							if (mLife != PrefDAO.getLife(MainActivity.this) || mPower != PrefDAO.getPower(MainActivity.this) || mShitsuke != PrefDAO.getShitsuke(MainActivity.this))
							{
								setLifePowerShitsuke();
							}
							
							// PrefDAO is read again into the cache before the redraw, so the next
							// tick compares against current values.
							if (mManpuku != PrefDAO.getManpuku(MainActivity.this) || mStamina != PrefDAO.getStamina(MainActivity.this))
							{
								mManpuku = PrefDAO.getManpuku(MainActivity.this);
								mStamina = PrefDAO.getStamina(MainActivity.this);
								setManpukuStamina();
							}
						}
						
						// 経過時間
						long timeLength = System.currentTimeMillis() - PrefDAO.getEggTime(MainActivity.this);
						
						// 進化の条件を満たした場合は進化演出を開始する
						if (PrefDAO.getMonsterShinka(MainActivity.this) == 1 && ACTION == 0 &&
							PrefDAO.getStatus(MainActivity.this) == 2 && MonsterSurface.SHOW_WINDOW == 1)
						{
							ACTION = 1;
							Sound.ikusei_bgm.setVolume(0.0f); // 無音にする
							
							Toast.makeText(MainActivity.this, "咦？\n" + Util.mMonstersInfo.get(PrefDAO.getMonsterId(MainActivity.this) - 1).get("mName") +
							" 的样子．．．！？", Toast.LENGTH_LONG).show();
							
							mMonster.setShinka();
						}
						
						if (PrefDAO.getStatus(MainActivity.this) == 2)
						{
							// The remaining time is split into fields. For example, 3,723,000 ms
							// gives hour 1, minute (123,000 / 1000) / 60 % 60 = 2 and second 3723
							// % 60 = 3, shown as 01:02:03. Hours do not wrap, so 30 hours prints
							// as 30.
							long limitTime = mLimit - timeLength;
							long second = (limitTime % (1000 * 3600 * 60)) / 1000 % 60;
							long minute = ((limitTime % (1000 * 3600)) / 1000) / 60 % 60;
							long hour = (limitTime / (1000 * 3600));
							
							((TextView)findViewById(R.id.limit)).setText(
								String.format("%1$02d", hour) + ":"
									+ String.format("%1$02d", minute) + ":"
									+ String.format("%1$02d", second));
						}
					}
					
					// Reposts itself one second later, so the updates run about once a second.
					mHandler.postDelayed(this, 1000);
				}
			}
		};
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Consumes both the press and the release of the back key, so back never leaves this
		// screen; every other key goes to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * The body is empty; results from other activities are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Emptying mName forces setName on the next tick, and clearing mTouch re-enables the tabs
		// after returning from another screen.
		mName = "";
		mTouch = 0;
		
		TextView tv;
		
		// Outside status 2 the name and the countdown are blanked, since the Runnable writes the
		// countdown only in status 2.
		if (PrefDAO.getStatus(MainActivity.this) != 2)
		{
			tv = (PaintTextView)findViewById(R.id.name);
			((PaintTextView)tv).setText("");
			tv.invalidate();
			
			tv = (TextView)findViewById(R.id.limit);
			tv.setText("");
		}
		
		// STOP was set by a tab or a dialog before leaving. Restarting posts the Runnable and
		// clears mInit, so setLimitTimer and setName run again on its first tick.
		if (STOP == 1)
		{
			STOP = 0;
			mHandler.post(mRunnable);
			mInit = 0; // 再度画面に移った場合は、残り寿命の表示を正常化する
		}
		
		setManpukuStamina(); // 満腹セット
		setLifePowerShitsuke(); // ステータスセット
		
		// Resets the sub-screen counters of the other two activities whenever this screen comes
		// back.
		ShukazyoActivity.mSubShukazyo = 0;
		TamagoyaActivity.mSubTamagoya = 0;
		
		// 育成画面のＢＧＭを再生
		try
		{
			// A new player is built on each resume and stopped in onPause. The catch absorbs a
			// NullPointerException, for example when MediaPlayer.create returns null.
			Sound.ikusei_bgm = new Sound._MP(MediaPlayer.create(this, R.raw.ikusei_bgm));
			Sound.ikusei_bgm._mp.setLooping(true);
			Sound.ikusei_bgm.start();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		try
		{
			// The catch absorbs a NullPointerException if the player was never set up.
			Sound.ikusei_bgm.stop();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Releases the sounds loaded in onCreate when this activity is destroyed.
		Sound.releaseAll();
	}
	
	/**
	 * Clears the three labels, then fills them only for status 2 or higher. Shitsuke gets a
	 * percent sign, so 45 shows as 45%.
	 */
	public void setLifePowerShitsuke()
	{
		((TextView)findViewById(R.id.life)).setText("");
		((TextView)findViewById(R.id.power)).setText("");
		((TextView)findViewById(R.id.shitsuke)).setText("");
		
		if (PrefDAO.getStatus(MainActivity.this) >= 2)
		{
			((TextView)findViewById(R.id.life)).setText(String.valueOf(PrefDAO.getLife(MainActivity.this)));
			((TextView)findViewById(R.id.power)).setText(String.valueOf(PrefDAO.getPower(MainActivity.this)));
			((TextView)findViewById(R.id.shitsuke)).setText(String.valueOf(PrefDAO.getShitsuke(MainActivity.this)) + "%");
		}
	}
	
	/**
	 * Status 0 blanks the name and shows a dialog offering TamagoyaActivity. Status 2 turns the
	 * countdown white. Status 3 shows a red 00:00:00, clears the shinka flag and offers
	 * ShukazyoActivity. Status 1 only reaches the mLimit step.
	 */
	public void setLimitTimer()
	{
		if (PrefDAO.getStatus(this) == 0)
		{
			try
			{
				PaintTextView tv = (PaintTextView)findViewById(R.id.name);
				tv.setText("");
				tv.invalidate();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("怪兽育成需要怪兽蛋。去蛋屋吗？");
				builder.setPositiveButton("去蛋屋", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Sound.sys_button.play();

						Intent intent;
						intent = new Intent(MainActivity.this, TamagoyaActivity.class);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Sound.sys_button.play();
					}
				});
				builder.create();
				builder.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (PrefDAO.getStatus(this) == 2)
		{
			((TextView)findViewById(R.id.limit)).setTextColor(Color.WHITE);
		}
		else if (PrefDAO.getStatus(this) == 3)
		{
			TextView tv = (TextView)findViewById(R.id.limit);
			tv.setText("00:00:00");
			tv.setTextColor(Color.RED);
			
			PrefDAO.setMonsterShinka(this, 0); // 進化時間リセット
			
			try
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("怪兽已可以进行出货。\n去货仓吗？");
				builder.setPositiveButton("去货仓", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Sound.sys_button.play();
						
						Intent intent;
						intent = new Intent(MainActivity.this, ShukazyoActivity.class);
						startActivity(intent);
						// Stops the loop like a tab click does, so onResume restarts it on return.
						STOP = 1;
					}
				});
				builder.setNegativeButton("放弃", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Sound.sys_button.play();
					}
				});
				builder.create();
				builder.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// eLimit is taken as minutes and converted to milliseconds; for example, 1440 gives
		// 86,400,000. Egg ids start at 1, hence the minus 1 in the lookup.
		if (PrefDAO.getStatus(this) != 0)
		{
			// 卵ごとの期限（ミリ秒）をセット
			mLimit = (Integer)Util.mEggsInfo.get(PrefDAO.getEggId(this) - 1).get("eLimit") * 60 * 1000;
		}
	}
	
	/**
	 * Draws five icons per value, each standing for two points. Icon i (counting from 1) is full
	 * when 2i is at most the value, half when 2i - 1 equals it, and empty otherwise. For 7, icons
	 * 1 to 3 are full, icon 4 is half and icon 5 is empty. Below status 2 all ten icons are empty.
	 */
	public void setManpukuStamina()
	{
		Resources res = getResources();
		
		// All ten images are cleared first. The ids are looked up by name, manpuku1 to manpuku5
		// and sutamina1 to sutamina5.
		for (int i = 0; i < 5; i++)
		{
			((ImageView)findViewById(res.getIdentifier("manpuku" + (i + 1), "id", getPackageName()))).setImageBitmap(null);
		}
		
		for (int i = 0; i < 5; i++)
		{
			((ImageView)findViewById(res.getIdentifier("sutamina" + (i + 1), "id", getPackageName()))).setImageBitmap(null);
		}
		
		if (PrefDAO.getStatus(MainActivity.this) >= 2)
		{
			Bitmap b;
			ImageView iv;
			for (int i = 0; i < 5; i++)
			{
				if ((i + 1) * 2 <= PrefDAO.getManpuku(this))
				{
					b = BitmapFactory.decodeResource(res, R.drawable.icon_manpuku);
				}
				else if ((i + 1) * 2 - 1 == PrefDAO.getManpuku(this))
				{
					b = BitmapFactory.decodeResource(res, R.drawable.icon_manpuku2);
				}
				else
				{
					b = BitmapFactory.decodeResource(res, R.drawable.icon_manpuku3);
				}
				
				iv = ((ImageView)findViewById(res.getIdentifier("manpuku" + (i + 1), "id", getPackageName())));
				iv.setImageBitmap(b);
				
				// Each view is sized from the width and height of its decoded bitmap.
				Util.setImageSize(this, iv, b.getWidth(), b.getHeight());
			}

			for (int i = 0; i < 5; i++)
			{
				if ((i + 1) * 2 <= PrefDAO.getStamina(this))
				{
					b = BitmapFactory.decodeResource(res, R.drawable.icon_sutamina);
				}
				else if ((i + 1) * 2 - 1 == PrefDAO.getStamina(this))
				{
					b = BitmapFactory.decodeResource(res, R.drawable.icon_sutamina2);
				}
				else
				{
					b = BitmapFactory.decodeResource(res, R.drawable.icon_sutamina3);
				}
				
				iv = ((ImageView)findViewById(res.getIdentifier("sutamina" + (i + 1), "id", getPackageName())));
				iv.setImageBitmap(b);
				
				Util.setImageSize(this, iv, b.getWidth(), b.getHeight());
			}
		}
		else
		{
			Bitmap b;
			ImageView iv;
			for (int i = 0; i < 5; i++)
			{
				b = BitmapFactory.decodeResource(res, R.drawable.icon_manpuku3);
				iv = ((ImageView)findViewById(res.getIdentifier("manpuku" + (i + 1), "id", getPackageName())));
				iv.setImageBitmap(b);
				Util.setImageSize(this, iv, b.getWidth(), b.getHeight());
			}
			
			for (int i = 0; i < 5; i++)
			{
				b = BitmapFactory.decodeResource(res, R.drawable.icon_sutamina3);
				iv = ((ImageView)findViewById(res.getIdentifier("sutamina" + (i + 1), "id", getPackageName())));
				iv.setImageBitmap(b);
				Util.setImageSize(this, iv, b.getWidth(), b.getHeight());
			}
		}
	}
	
	/**
	 * Runs only for status 2 and higher. It caches the table name in mName so the Runnable can
	 * detect a change, then redraws the name view and places it at 22, 13.
	 */
	public void setName()
	{
		if (PrefDAO.getStatus(MainActivity.this) >= 2)
		{
			mName = Util.mMonstersInfo.get(PrefDAO.getMonsterId(MainActivity.this) - 1).get("mName").toString();

			PaintTextView tv = (PaintTextView)findViewById(R.id.name);
			tv.setName();
			tv.invalidate();
			
			Util.setPosition(this, tv, 22, 13);
		}
	}
	
	/**
	 * Applies the shinka to MonsterSurface.mShinkaId. Life gains value = (int)(mMin + ((stamina /
	 * 2 + shitsuke / 2) * eKeisu + mRare * 10) / 2), power gains value / mWari, and shitsuke gains
	 * manpuku. Example: mMin 10, stamina 8, shitsuke 50, eKeisu 1.5 and mRare 2 give 10 + (29 *
	 * 1.5 + 20) / 2 = 41.75, so value is 41; with mWari 4, power gains 10. mWari must be nonzero.
	 */
	public void setShinka()
	{
		int shinkaId = MonsterSurface.mShinkaId;
		int lLife = PrefDAO.getLife(this);
		int lPower = PrefDAO.getPower(this);
		int lShitsuke = PrefDAO.getShitsuke(this);
		int lManpuku = PrefDAO.getManpuku(this);
		int lStamina = PrefDAO.getStamina(this);

		int life1 = (Integer)Util.mMonstersInfo.get(shinkaId - 1).get("mMin");
		float keisu = (Float)Util.mEggsInfo.get(PrefDAO.getEggId(this) - 1).get("eKeisu");
		int rare = (Integer)Util.mMonstersInfo.get(shinkaId - 1).get("mRare");
		
		// Integer halving truncates, so a stamina of 7 adds 3.
		int life2 = ((lStamina / 2) + (lShitsuke / 2));
		int value = (int)(life1 + (life2 * keisu + (rare * 10)) / 2.0f);
		lLife = lLife + value;

		int wari = (Integer)Util.mMonstersInfo.get(shinkaId - 1).get("mWari");
		lPower = (value / wari) + lPower;
		lShitsuke = lManpuku + lShitsuke;
		
		PrefDAO.setLife(this, lLife);
		PrefDAO.setPower(this, lPower);
		PrefDAO.setShitsuke(this, lShitsuke);
		
		// The run and waza totals restart at 0. The monster id changes only after the stats have
		// been computed from the values read at the top.
		PrefDAO.setTotalRun(this, 0);
		PrefDAO.setTotalWaza(this, 0);
		PrefDAO.setMonsterId(this, shinkaId);

		// ずかんに追加しているかチェック
		if (PrefDAO.getAddedMonster(this, shinkaId - 1) == 0)
		{
			PrefDAO.setAddedMonster(this, shinkaId - 1);
			PrefDAO.setMonsterCount(this, PrefDAO.getMonsterCount(this) + 1);
			
			// 全種類登録でエンディング
			if (PrefDAO.getMonsterCount(this) == Util.mMonstersInfo.size())
			{
				startActivity(new Intent(this, EndingActivity.class));
			}
		}
		
		// レベル差分を表示
		changeStatus(R.id.life_change, value);
		// The three deltas are animated, and a delta of 0 shows nothing.
		changeStatus(R.id.power_change, (value / wari));
		changeStatus(R.id.shitsuke_change, lManpuku);
		
		// 2段階に進化する場合は、進化時間をセットする
		int ikusei = (Integer)Util.mMonstersInfo.get(shinkaId - 1).get("mIkusei");
		
		// Only a result with mIkusei 2 records the current time and sets the next shinka timer
		// with 1.
		if (ikusei == 2)
		{
			// 成虫になった時だけセット
			PrefDAO.setShinkaTime(this, System.currentTimeMillis()); // 進化した時間を記録
			Util.setShinkaTimer(this, 1); // 進化タイマーをセット
		}
	}
	
	/**
	 * Shows a signed delta in the given label: a positive value in yellow with a plus sign, a
	 * negative one in red, and zero leaves the label untouched. The label stays fully visible for
	 * 500 ms, then fades over 2500 ms, and fillAfter keeps it transparent. shitsuke_change adds a
	 * percent sign, so 5 shows as +5%.
	 */
	public void changeStatus(int id, int value)
	{
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
		aa.setDuration(2500);
		aa.setStartOffset(500);
		aa.setFillAfter(true);
		
		String text;
		TextView tv = (TextView)findViewById(id);
		
		if (id == R.id.shitsuke_change)
		{
			text = value + "%";
		}
		else
		{
			text = String.valueOf(value);
		}
		
		if (value > 0)
		{
			tv.setText("+" + text);
			tv.setTextColor(Color.YELLOW);
			tv.setVisibility(TextView.VISIBLE);
			tv.startAnimation(aa);
		}
		else if (value < 0)
		{
			tv.setText(text);
			tv.setTextColor(Color.RED);
			tv.setVisibility(TextView.VISIBLE);
			tv.startAnimation(aa);
		}
	}

	// 起動回数が3回以上になったらレビューを依頼する
	private void askReview()
	{
		// The launch count is incremented and saved on every launch, whether or not the dialog
		// shows.
		int count = PrefDAO.getBootCount(this);
		count++;
		
		boolean ask = PrefDAO.getAskReview(this);
		
		// From the third launch on, the dialog returns on each launch until the neutral or
		// positive button clears the flag; the negative button leaves the flag set.
		if (count >= 3 && ask) {
			final Context ctx = this;
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage(getString(R.string.review_request));
			builder.setNegativeButton("以后再说", null);
			builder.setNeutralButton("之后不再显示", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PrefDAO.setAskReview(ctx, false);
				}
			});
			builder.setPositiveButton("协力", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {

					PrefDAO.setAskReview(ctx, false);
					// Opens the link from a string resource with an ACTION_VIEW intent.
					Uri uri = Uri.parse(ctx.getString(R.string.google_play_link));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
			builder.create().show();
		}
		
		PrefDAO.setBootCount(this, count);
	}
}

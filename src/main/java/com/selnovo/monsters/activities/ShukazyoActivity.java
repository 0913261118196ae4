/*
 * Shows the shipping screen for the monster currently being raised. onCreate reads its stats from
 * PrefDAO and the info lists in Util, lays out each view on a 640 by 960 grid, and computes a sale
 * price that the ship button later pays out. Confirming a shipment credits the money, resets the
 * saved monster state, records the sale through DB and starts the ShukazyoSurface animation. Tab
 * buttons open other screens and finish this one, and mTouch lets only the first tap act. The
 * static mSubShukazyo flag lets the history screen open without onPause and onResume stopping and
 * restarting the background music.
 */
package com.selnovo.monsters.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovo.monsters.R;
import com.selnovo.monsters.db.DB;
import com.selnovo.monsters.db.PrefDAO;
import com.selnovo.monsters.db.Sound;
import com.selnovo.monsters.view.MonsterSurface;
import com.selnovo.monsters.view.ShukazyoSurface;
import com.fenvilix.lib.Util;

import java.util.Random;

public class ShukazyoActivity extends Activity {
    /**
     * Set to 1 just before RirekiActivity is started, so the following onPause keeps the music
     * playing; onResume sets it back to 0 when this screen returns.
     */
    public static int mSubShukazyo = 0;
	/**
	 * Created in onCreate only when the saved status is 2 or more; otherwise it stays null.
	 */
	private ShukazyoSurface mMonster = null;
	private float mScale = 0.0F;
	/**
	 * Sale price fixed in onCreate; the confirm dialog, the payout and shukaDialog all read this
	 * same value.
	 */
	private int mPrice = 0;
	/**
	 * Becomes 1 on the first tab click and is never reset here, so later tab clicks start nothing
	 * and later releases play no sound.
	 */
	private int mTouch = 0;
	
	/**
	 * Stops the shared background music; a NullPointerException is logged instead of thrown when
	 * Sound.shukazyo_bgm has not been assigned yet.
	 */
	private void soundStop() {
		try {
			Sound.shukazyo_bgm.stop();
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shown when there is no monster to ship. The positive button stops the music and replaces
	 * this screen with TamagoyaActivity, and the negative button only plays a click.
	 */
	private void tamagoyaDialog() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setMessage("没有育成怪兽，\n去蛋屋吗？");
        dlg.setPositiveButton("去蛋屋",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Sound.sys_button.play();
                    soundStop();
            		Intent intent = new Intent(ShukazyoActivity.this, TamagoyaActivity.class);
            		startActivity(intent);
            		finish();
                }
            });
        dlg.setNegativeButton("取消",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Sound.sys_button.play();
                }
            });
        dlg.create();
        dlg.show();
	}
	
	/**
	 * Consumes the back key on both press and release, so back never closes this screen; the tab
	 * buttons are the only way out.
	 */
	@Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        switch (e.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
        	return true;
        }
        return super.dispatchKeyEvent(e);
    }
	
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shukazyo);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        Resources res = getResources();
		mScale = Util.getScaleSize(this);
		mTouch = 0;

        // Every size and position passed to Util below is a number within this 640 by 960 space.
        Util.SUPPORTSIZEX = 640;
        Util.SUPPORTSIZEY = 960;
        Util.setImageSize(this, R.id.container, 640, 960);
        Util.setImageSize(this, R.id.background, 640, 960);
        Util.setImageSize(this, R.id.header, 640, 180);
		
        String[] comments = getResources().getStringArray(R.array.shukazyo);
		TextView comment = (TextView)findViewById(R.id.comment);
		// nextInt(length) picks an index from 0 to length - 1; an empty array would make nextInt
		// throw IllegalArgumentException.
		comment.setText(comments[new Random().nextInt(comments.length)]);
		Util.setImageSize(this, comment, 445, 78);
		Util.setPosition(this, comment, 176, 88);
        
        TextView g = (TextView)findViewById(R.id.g);
        g.setText(PrefDAO.getMoney(this) + " G");
        Util.setImageSize(this, g, 180, 60);
        Util.setPositionR(this, g, 20, 19);
        
        ImageView name_img = (ImageView)findViewById(R.id.name_img);
        Util.setImageSize(this, name_img, 360, 60);
        Util.setPosition(this, name_img, 12, 184);
        
        Util.setImageSize(this, (ImageView)findViewById(R.id.data), 240, 960);
        
        // A status of 2 or more fills in the monster panel. A status of 0 opens the egg shop
        // dialog, and any other status leaves the panel empty.
        if(PrefDAO.getStatus(this) >= 2) {
          TextView name = (TextView)findViewById(R.id.name);
          // Monster ids are 1-based while mMonstersInfo is 0-based, hence the - 1 here and in
          // every lookup below.
          name.setText((String)Util.mMonstersInfo.get(PrefDAO.getMonsterId(this) - 1).get("mName"));
          Util.setImageSize(this, name, 344, 56);
          Util.setPosition(this, name, 22, 10);
  
          LinearLayout parent_ll = (LinearLayout)findViewById(R.id.monster);
          mMonster = new ShukazyoSurface(this);
  		  ViewGroup.LayoutParams params_monster = new ViewGroup.LayoutParams(
      			  ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
          mMonster.setLayoutParams(params_monster);
          parent_ll.addView(mMonster);
          Util.setImageSize(this, parent_ll, 400, 400);
          Util.setPosition(this, parent_ll, 0, 260);
  
          ImageView attr = (ImageView)findViewById(R.id.attr);
          // The attribute icon is scaled to an 86-unit square; with mScale 1.5, for example, it
          // becomes 129 by 129 pixels, and the int casts drop any fraction.
          attr.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
            res, Util.getAttrImgId(this, (Integer)Util.mMonstersInfo.get(PrefDAO.getMonsterId(this) - 1).get("mAttr"))),
            (int)(86 * mScale), (int)(86 * mScale), true));
          Util.setPosition(this, attr, 502, 184);
          
          LinearLayout rare = (LinearLayout)findViewById(R.id.rare);
          int rare_num = (Integer)Util.mMonstersInfo.get(PrefDAO.getMonsterId(this) - 1).get("mRare");
          Bitmap star = BitmapFactory.decodeResource(res, R.drawable.icon_rea);
          // Adds one star view per rarity point, all sharing the same decoded bitmap; a rarity of
          // 0 adds none.
          for(int i = 0; i < rare_num; i++){
              ImageView iv = new ImageView(this);
        	  iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        	  iv.setImageBitmap(star);
              Util.setImageSize(this, iv, 25, 25);
        	  rare.addView(iv);
          }
          Util.setImageSize(this, rare, 240, 38);
          Util.setPosition(this, rare, 0, 304);
  
          TextView life = (TextView)findViewById(R.id.life);
          life.setText(String.valueOf(PrefDAO.getLife(this)));
          Util.setImageSize(this, life, 180, 40);
          Util.setPosition(this, life, 0, 348);
          TextView power = (TextView)findViewById(R.id.power);
          power.setText(String.valueOf(PrefDAO.getPower(this)));
          Util.setImageSize(this, power, 180, 40);
          Util.setPosition(this, power, 0, 385);
          TextView shitsuke = (TextView)findViewById(R.id.shitsuke);
          shitsuke.setText(PrefDAO.getShitsuke(this) + "%");
          Util.setImageSize(this, shitsuke, 180, 40);
          Util.setPosition(this, shitsuke, 0, 420);
  
          ImageView rank_img = (ImageView)findViewById(R.id.rank);
          // The drawable is looked up by name, so a rank of "S" loads the resource named level_s.
          rank_img.setImageBitmap(BitmapFactory.decodeResource(
              res, res.getIdentifier("level_" + Util.getRank(this).toLowerCase(),
              "drawable", getPackageName())));
          Util.setImageSize(this, rank_img, 86, 86);
          Util.setPosition(this, rank_img, 456, 502);
          
          TextView assessment = (TextView)findViewById(R.id.assessment);
          int monster_e_id = (Integer)Util.mMonstersInfo.get(PrefDAO.getMonsterId(this) - 1).get("mEgg");
          int eggPrice = (Integer)Util.mEggsInfo.get(monster_e_id - 1).get("ePrice");
          int shukaPrice = (Integer)Util.mMonstersInfo.get(PrefDAO.getMonsterId(this) - 1).get("mShuka");
          String rank = Util.getRank(this);
          float keisu = 0f;
          // Linear search for the coefficient that matches the current rank; if no entry matches,
          // keisu stays 0.
          for(int i = 0; i < Util.mRankInfo.size(); i++) {
              if(((String)Util.mRankInfo.get(i).get("rRank")).equals(rank)) {
            	  keisu = (Float)Util.mRankInfo.get(i).get("rKeisu");
            	  break;
              }
          }
          // Price is the ship value times the rank coefficient, never less than the egg's price.
          // For example, 1000 × 1.5 gives 1500, but with an egg price of 2000 the price becomes
          // 2000. An unmatched rank gives 0, which then becomes the egg price.
          mPrice = (int)(shukaPrice * keisu);
          if(mPrice < eggPrice) {
        	  mPrice = eggPrice;
          }
          assessment.setText(mPrice + "G");
          Util.setImageSize(this, assessment, 240, 50);
          Util.setPosition(this, assessment, 0, 604);
        } else if(PrefDAO.getStatus(this) == 0){
    		tamagoyaDialog();
        }
        
		Button shuka_btn = (Button)findViewById(R.id.shuka_btn);
		Util.setImageSize(this, shuka_btn, 470, 86);
		shuka_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Sound.button.play();
		        // Status is checked again at click time, so any status below 2 opens the egg shop
		        // dialog instead of shipping.
		        if(PrefDAO.getStatus(ShukazyoActivity.this) >= 2) {
			        // Read once when the dialog is built; the confirm handler adds mPrice to this
			        // captured money, not to a value re-read after the dialog closes.
			        final int no = PrefDAO.getMonsterId(ShukazyoActivity.this) - 1;
			        final int money = PrefDAO.getMoney(ShukazyoActivity.this);
			        AlertDialog.Builder dlg = new AlertDialog.Builder(ShukazyoActivity.this);
			        dlg.setMessage(Util.mMonstersInfo.get(no).get("mName") + " " + mPrice + "G 出货可以吗？");
			        dlg.setPositiveButton("出货",
			            new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                    Sound.sys_button.play();
			                    MainActivity.ACTION = 0;
			                    MonsterSurface.mPattern = 1;
			                    // Money and the saved monster state are written before the DB
			                    // record. Life, power and shitsuke are not reset here, so the
			                    // record still gets the shipped monster's values.
			                    PrefDAO.setMoney(ShukazyoActivity.this, money + mPrice);
                                PrefDAO.setStatus(ShukazyoActivity.this, 0);
                                PrefDAO.setMonsterU(ShukazyoActivity.this, 0);
                                PrefDAO.setMonsterShinka(ShukazyoActivity.this, 0);
			                    // A fresh DB is opened for this single insert and closed right
			                    // after it.
			                    DB db = new DB(ShukazyoActivity.this);
							    db.insert_shuka_monster(no + 1, (String)Util.mMonstersInfo.get(no).get("mName"),
							        Util.getRank(ShukazyoActivity.this), PrefDAO.getLife(ShukazyoActivity.this),
							        PrefDAO.getPower(ShukazyoActivity.this), PrefDAO.getShitsuke(ShukazyoActivity.this),
							        mPrice);
							    db.close();
							    // Pending timers are cancelled before the shipping animation
							    // starts on the surface built in onCreate.
							    Util.cancelTimerAll(ShukazyoActivity.this, 1);
							    mMonster.startShuka();
							}
			            });
			        dlg.setNegativeButton("取消",
			           new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int which) {
			                   Sound.sys_button.play();
			               }
			           });
			        dlg.create();
			        dlg.show();
		        } else {
		    		tamagoyaDialog();
		        }
			}
		});
        Button rireki_btn = (Button)findViewById(R.id.rireki_btn);
		Util.setImageSize(this, rireki_btn, 170, 86);
        rireki_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Sound.button.play();
                DB db = new DB(ShukazyoActivity.this);
                Cursor c = db.select_shuka_monster00();
                // An empty shipping history shows a toast and stays on this screen. The cursor and
                // DB are closed on both paths.
                if(c.getCount() == 0) {
				    Toast.makeText(ShukazyoActivity.this, "没有出货资料。", Toast.LENGTH_LONG).show();
                } else {
                	// RirekiActivity is started without finish(), so this screen comes back on top
                	// when the user returns from it.
                	mSubShukazyo = 1;
				    Intent intent = new Intent(ShukazyoActivity.this, RirekiActivity.class);
				    startActivity(intent);
				}
                c.close();
                db.close();
			}
		});
		
        Button ikusei_button = (Button)findViewById(R.id.ikusei_button);
        Util.setImageSize(this, ikusei_button, 128, 100);
        ikusei_button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				// ACTION_DOWN shows the highlighted tab image. ACTION_UP inside the button's
				// scaled 128 by 100 area plays a click and sets the shipping tab's image. A
				// release outside restores this tab's normal image.
				switch(e.getAction()) {
				case MotionEvent.ACTION_DOWN : {
	      		  	((Button)v).setBackgroundResource(R.drawable.btn_tab1_highlighted);
					break;
				}
				case MotionEvent.ACTION_UP : {
					// e.getX and e.getY are relative to the button, so for example with mScale 2 a
					// release counts as inside for x between 0 and 256.
					if(e.getX() > 0 && e.getX() < 128 * mScale && e.getY() > 0 && e.getY() < 100 * mScale) {
						if(mTouch == 0) {
							Sound.button.play();
						}
						findViewById(R.id.shukazyo_button).setBackgroundResource(R.drawable.btn_tab2);
					} else {
						((Button)v).setBackgroundResource(R.drawable.btn_tab1);
					}
					break;
				}
				}
				// Returning false lets the button's own touch handling run too, which is what
				// fires the click listener below.
				return false;
			}
		});
		ikusei_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The mTouch check means a second quick tap cannot stop the music again or start
				// another activity while finish() takes effect.
				if(mTouch == 0) {
					mTouch = 1;
					soundStop();
					// Unlike the other tabs, this one only finishes, returning to whatever screen
					// lies below in the back stack.
					Util.resetMainCommonBtn();
					finish();
				}
			}
		});
		
		Button shukazyo_button = (Button)findViewById(R.id.shukazyo_button);
		Util.setImageSize(this, shukazyo_button, 128, 100);

        Button tamagoya_button = (Button)findViewById(R.id.tamagoya_button);
        Util.setImageSize(this, tamagoya_button, 128, 100);
        tamagoya_button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				switch(e.getAction()) {
				case MotionEvent.ACTION_DOWN : {
	      		  	((Button)v).setBackgroundResource(R.drawable.btn_tab3_highlighted);
					break;
				}
				case MotionEvent.ACTION_UP : {
					if(e.getX() > 0 && e.getX() < 128 * mScale && e.getY() > 0 && e.getY() < 100 * mScale) {
						if(mTouch == 0) {
							Sound.button.play();
						}
						findViewById(R.id.shukazyo_button).setBackgroundResource(R.drawable.btn_tab2);
					} else {
						((Button)v).setBackgroundResource(R.drawable.btn_tab3);
					}
					break;
				}
				}
				return false;
			}
		});
		tamagoya_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mTouch == 0) {
					mTouch = 1;
					soundStop();
					Intent intent = new Intent(ShukazyoActivity.this, TamagoyaActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
        
        Button zukan_button = (Button)findViewById(R.id.zukan_button);
        Util.setImageSize(this, zukan_button, 128, 100);
        zukan_button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				switch(e.getAction()) {
				case MotionEvent.ACTION_DOWN : {
	      		  	((Button)v).setBackgroundResource(R.drawable.btn_tab5_highlighted);
					break;
				}
				case MotionEvent.ACTION_UP : {
					if(e.getX() > 0 && e.getX() < 128 * mScale && e.getY() > 0 && e.getY() < 100 * mScale) {
						findViewById(R.id.shukazyo_button).setBackgroundResource(R.drawable.btn_tab2);
					} else {
						((Button)v).setBackgroundResource(R.drawable.btn_tab5);
					}
					break;
				}
				}
				return false;
			}
		});
		zukan_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mTouch == 0) {
					mTouch = 1;
					soundStop();
					Intent intent = new Intent(ShukazyoActivity.this, ZukanActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
        
        Button help_button = (Button)findViewById(R.id.help_button);
        Util.setImageSize(this, help_button, 128, 100);
        help_button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				switch(e.getAction()) {
				case MotionEvent.ACTION_DOWN : {
	      		  	((Button)v).setBackgroundResource(R.drawable.btn_tab6_highlighted);
					break;
				}
				case MotionEvent.ACTION_UP : {
					if(e.getX() > 0 && e.getX() < 128 * mScale && e.getY() > 0 && e.getY() < 100 * mScale) {
						if(mTouch == 0) {
							Sound.button.play();
						}
						findViewById(R.id.shukazyo_button).setBackgroundResource(R.drawable.btn_tab2);
					} else {
						((Button)v).setBackgroundResource(R.drawable.btn_tab6);
					}
					break;
				}
				}
				return false;
			}
		});
		help_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mTouch == 0) {
					mTouch = 1;
					soundStop();
					Intent intent = new Intent(ShukazyoActivity.this, HelpActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		
		// The web view is given the full 640 width and a 100-unit strip, then set up from the
		// ad_home string resource.
		Util.setImageSize(this, R.id.webview, 640, 100);
        Util.setupWebView(this, R.string.ad_home, 640);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// While the history screen opens on top (flag 1), the music keeps playing across the
		// switch.
		if(mSubShukazyo == 0) {
			try {
				Sound.shukazyo_bgm.stop();
			} catch(NullPointerException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A fresh looping player is built on each ordinary resume, because onPause stopped the
		// previous one. A NullPointerException here is logged and the screen carries on without
		// music.
		if(mSubShukazyo == 0) {
			try {
			    Sound.shukazyo_bgm = new Sound._MP(MediaPlayer.create(this, R.raw.shukazyo_bgm));
			    Sound.shukazyo_bgm._mp.setLooping(true);
			    Sound.shukazyo_bgm.start();
			} catch(NullPointerException e) {
				e.printStackTrace();
			}
		} else {
			// Coming back from the history screen, the music was never stopped, so only the flag
			// is cleared.
			mSubShukazyo = 0;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Refreshes the money label from PrefDAO, which the confirm handler has already credited, then
	 * reports the mPrice earned. The dialog offers the egg shop, which stops the music and
	 * finishes this screen, or staying here.
	 */
	public void shukaDialog() {
        ((TextView)findViewById(R.id.g)).setText(PrefDAO.getMoney(this) + " G");
        AlertDialog.Builder dlg = new AlertDialog.Builder(ShukazyoActivity.this);
        dlg.setMessage(mPrice + "G 获得了！");
        dlg.setPositiveButton("去蛋屋",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Sound.sys_button.play();
                    soundStop();
            		Intent intent = new Intent(ShukazyoActivity.this, TamagoyaActivity.class);
            		startActivity(intent);
            		finish();
                }
            });
        dlg.setNegativeButton("取消",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Sound.sys_button.play();
                }
            });
        dlg.create();
        dlg.show();
	}
}

/*
 * Shows the detail page of one monster. It reads the monster's index and name from the launching
 * Intent, then fills in the number, attribute icon, description, rarity icons and a picture
 * composed from two drawables. Layout values are in a 640 by 960 space passed to Util. A back
 * image and four tab buttons leave the screen; they share mTouch, so only the first tap acts. The
 * hardware back key is swallowed.
 */
package com.selnovo.monsters.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovo.monsters.R;
import com.selnovo.monsters.db.Sound;
import com.fenvilix.lib.Util;

public class MoreActivity extends Activity implements View.OnTouchListener {

	/**
	 * Picture edge in layout units; onCreate scales it by mScale, so 340 becomes 510 pixels at a
	 * scale of 1.5.
	 */
	private float MONSTER_SIZE = 340;
	
	/**
	 * Multiplies the 128 by 100 tab bounds in the hit tests; it is zero until onCreate runs.
	 */
	private float mScale = 0;	// 縮尺
    /**
     * Nothing in this class resets it, so after the first handled click every later one is
     * ignored.
     */
    private int mTouch = 0;		// 連打防止
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes BACK so the system never finishes the activity on its own.
		switch(event.getKeyCode()){
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Resources res = getResources();
		
		Intent intent = getIntent();
		// 0-based monster index into both Util.mMonstersInfo and Util.mMonstersInfo2; the default
		// 0 shows the first monster.
		final int no = intent.getIntExtra("no", 0);
		// Displayed unchanged; this activity does not look the name up in the monster tables.
		final String name = intent.getStringExtra("name");
        mScale = Util.getScaleSize(this);
		
		MONSTER_SIZE *= mScale;
	
        mTouch = 0;
		
		// Set before any sizing or positioning below, matching the container size passed on the
		// next line.
		Util.SUPPORTSIZEX = 640;
		Util.SUPPORTSIZEY = 960;
		Util.setImageSize(this, R.id.container, 640, 960);

		// 黒背景
		Util.setPosition(this, findViewById(R.id.background_black), 0, 86);		
		// 背景
		ImageView background = (ImageView) findViewById(R.id.background);
		Util.setPosition(this, background, 0, 94);
		Util.setImageSize(this, background, 580, 580);
		// No.
		TextView no_tv = (TextView) findViewById(R.id.no);
		// Zero-padded to two digits: index 4 shows No.05, and index 99 shows No.100.
		no_tv.setText("No." + String.format("%1$02d", no+1));
		Util.setPosition(this, no_tv, 50, 95);
		Util.setImageSize(this, no_tv, 100, 60);
		// 属性

		Bitmap bmp = BitmapFactory.decodeResource(res, Util.getAttrImgId(this, ((Integer)Util.mMonstersInfo.get(no).get("mAttr")).intValue()));
		ImageView attr = (ImageView) findViewById(R.id.attr);
		attr.setImageBitmap(bmp);
		Util.setPositionR(this, attr, 38, 98);
		Util.setImageSize(this, attr, 96, 96);
		// 名前
		TextView name_tv = (TextView) findViewById(R.id.name);
		name_tv.setText(name);
		Util.setPosition(this, name_tv, 50, 144);
		// 説明
		TextView desc = (TextView) findViewById(R.id.desc);
		desc.setText((String)Util.mMonstersInfo2.get(no).get("mDesc"));
		Util.setPosition(this, desc, 0, 526);
		Util.setImageSize(this, desc, 500, 136);
		
		// 絵
		int backResId = res.getIdentifier("monster"+(no+1), "drawable", getPackageName());
		Bitmap monsterBack = BitmapFactory.decodeResource(getResources(),  backResId);
		Bitmap monsterBackS = Bitmap.createScaledBitmap(monsterBack, (int)MONSTER_SIZE, (int)MONSTER_SIZE, true);

        int frontResId = res.getIdentifier("monster"+(no+1)+"_a", "drawable", getPackageName());
		Bitmap monsterFront = BitmapFactory.decodeResource(getResources(),  frontResId);
		Bitmap monsterFrontS = Bitmap.createScaledBitmap(monsterFront, (int)MONSTER_SIZE, (int)MONSTER_SIZE, true);

		// ARGB_8888 keeps alpha, so transparent parts of the front layer let the back layer show
		// through. The back is drawn first, then the front over it at the same origin.
		Bitmap monster = Bitmap.createBitmap((int)MONSTER_SIZE, (int)MONSTER_SIZE, Config.ARGB_8888);
		Canvas canvas = new Canvas(monster);
		canvas.drawBitmap(monsterBackS, 0, 0, null); 
		canvas.drawBitmap(monsterFrontS, 0, 0, null);
        ImageView monster_iv = (ImageView) findViewById(R.id.monster);
		monster_iv.setImageBitmap(monster);
		Util.setPosition(this, monster_iv, 0, 180);

        // レア度を表示させる
        LinearLayout rareLayout = (LinearLayout)findViewById(R.id.rare);
        // One icon is added per rarity level, so 0 or less adds none; all the icons share one
        // decoded bitmap.
        int rare = ((Integer)Util.mMonstersInfo.get(no).get("mRare")).intValue();
        bmp = BitmapFactory.decodeResource(res, R.drawable.icon_rea);
        for(int i=0; i<rare; i++){
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setImageBitmap(bmp);
            Util.setImageSize(this, iv, 30, 30);
            rareLayout.addView(iv);
        }
        Util.setPosition(this, rareLayout, 230, 112);

		//////////////////////////////////////// タブ
		// 戻る
		ImageView back = (ImageView) findViewById(R.id.back);
		Util.setImageSize(this, back, 300, 70);
		Util.setPosition(this, back, 0, 682);
        back.setOnTouchListener(this);
        back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
                // The guard is checked and set first, so a double tap finishes only once. Unlike
                // JukeizuActivity, nothing here controls the music on exit.
                if(mTouch == 0){
                    mTouch = 1;
                    Sound.button.play();
                    finish();
                }
			}
		});

		// 育成
		Button ikusei_btn = (Button) findViewById(R.id.ikusei_button);
		Util.setImageSize(this, ikusei_btn, 128, 100);
		ikusei_btn.setOnTouchListener(new View.OnTouchListener(){
			// Gives visual feedback only; returning false lets the click listener below still run.
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
		       	switch(action){
	           	case MotionEvent.ACTION_DOWN:
	        		((Button)v).setBackgroundResource(R.drawable.btn_tab1_highlighted);
	            	break;
	           	case MotionEvent.ACTION_UP:
	           		// A release inside the scaled 128 by 100 bounds counts as a tap and resets the
	           		// zukan tab image; a release outside restores this button's normal image.
	           		if(event.getX() > 0 && event.getX() < 128*mScale && event.getY() > 0 && event.getY() < 100*mScale){
                        if(mTouch == 0){
                            Sound.button.play();
                        }
		           		findViewById(R.id.zukan_button).setBackgroundResource(R.drawable.btn_tab5);
	           		}
	           		else{
		        		((Button)v).setBackgroundResource(R.drawable.btn_tab1);
	           		}
		            break;
	           	}
			  	return false;
			}
		});
		// Resets the shared main buttons and returns RESULT_OK to the caller; no new activity is
		// started.
		ikusei_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
                if(mTouch == 0){
                    mTouch = 1;
                    Util.resetMainCommonBtn();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
			}
		});

		// 収獲場
		Button shukazyo_btn = (Button) findViewById(R.id.shukazyo_button);
		Util.setImageSize(this, shukazyo_btn, 128, 100);
		shukazyo_btn.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
		       	switch(action){
	           	case MotionEvent.ACTION_DOWN:
	        		((Button)v).setBackgroundResource(R.drawable.btn_tab2_highlighted);
	            	break;
	           	case MotionEvent.ACTION_UP:
	           		if(event.getX() > 0 && event.getX() < 128*mScale && event.getY() > 0 && event.getY() < 100*mScale){
                        if(mTouch == 0){
                            Sound.button.play();
                        }
		           		findViewById(R.id.zukan_button).setBackgroundResource(R.drawable.btn_tab5);
	           		}
	           		else{
		        		((Button)v).setBackgroundResource(R.drawable.btn_tab2);
	           		}
		            break;
	           	}
			  	return false;
			}
		});
		// Starts ShukazyoActivity first, then finishes this one with RESULT_OK.
		shukazyo_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
                if(mTouch == 0){
                    mTouch = 1;
                    Intent intent = new Intent(MoreActivity.this, ShukazyoActivity.class);
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
			}
		});
		
		// 卵屋
		Button tamagoya_btn = (Button) findViewById(R.id.tamagoya_button);
		Util.setImageSize(this, tamagoya_btn, 128, 100);
		tamagoya_btn.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
		       	switch(action){
	           	case MotionEvent.ACTION_DOWN:
	        		((Button)v).setBackgroundResource(R.drawable.btn_tab3_highlighted);
	            	break;
	           	case MotionEvent.ACTION_UP:
	           		if(event.getX() > 0 && event.getX() < 128*mScale && event.getY() > 0 && event.getY() < 100*mScale){
                        if(mTouch == 0){
                            Sound.button.play();
                        }
		           		findViewById(R.id.zukan_button).setBackgroundResource(R.drawable.btn_tab5);
	           		}
	           		else{
		        		((Button)v).setBackgroundResource(R.drawable.btn_tab3);
	           		}
		            break;
	           	}
			  	return false;
			}
		});
		tamagoya_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
                if(mTouch == 0){
                    mTouch = 1;
                    Intent intent = new Intent(MoreActivity.this, TamagoyaActivity.class);
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
			}
		});

		// 図鑑
		Button zukan_btn = (Button) findViewById(R.id.zukan_button);
		// Gets no listeners, so tapping this tab does nothing on this screen.
		Util.setImageSize(this, zukan_btn, 128, 100);

		
		// ヘルプ
		Button help_btn = (Button) findViewById(R.id.help_button);
		Util.setImageSize(this, help_btn, 128, 100);
		help_btn.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
		       	switch(action){
	           	case MotionEvent.ACTION_DOWN:
	        		((Button)v).setBackgroundResource(R.drawable.btn_tab6_highlighted);
	            	break;
	           	case MotionEvent.ACTION_UP:
	           		if(event.getX() > 0 && event.getX() < 128*mScale && event.getY() > 0 && event.getY() < 100*mScale){
                        if(mTouch == 0){
                            Sound.button.play();
                        }
		           		findViewById(R.id.zukan_button).setBackgroundResource(R.drawable.btn_tab5);
	           		}
	           		else{
		        		((Button)v).setBackgroundResource(R.drawable.btn_tab6);
	           		}
		            break;
	           	}
			  	return false;
			}
		});
		help_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
                if(mTouch == 0){
                    mTouch = 1;
                    Intent intent = new Intent(MoreActivity.this, HelpActivity.class);
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
			}
		});

        Util.setImageSize(this, R.id.webview, 640, 100);
		// Loads the ad_home string into the web view sized on the previous line.
		Util.setupWebView(this, R.string.ad_home, 640);
	}	

	public void onDestroy() {
        super.onDestroy();
    }
   @Override
    public void onPause() {
	    // Unlike JukeizuActivity, no music is stopped on pause.
	    super.onPause();
    }
   	@Override
   	public void onStart() {
   		super.onStart();
   	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
       	switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
    		((ImageView)v).setColorFilter(0x77000000);
    		break;
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
		   	((ImageView)v).setColorFilter(null);
            break;
        }
		return false;
	}
}

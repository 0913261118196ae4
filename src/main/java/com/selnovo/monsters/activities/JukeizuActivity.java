/*
 * Shows the monsters that belong to one egg. It reads the egg index and a count from the launching
 * Intent, then picks the monsters whose egg number is that index plus one. It fills seven fixed
 * slots, drawing a picture only for those PrefDAO reports as added. Every position and size is
 * given in a 640 by 960 layout space and passed to Util. A back image and four tab buttons leave
 * the screen; all share the mTouch flag, so only the first tap acts, and the back image also sets
 * mAD so that onPause leaves the egg music playing.
 */
package com.selnovo.monsters.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.monsters.R;
import com.selnovo.monsters.db.PrefDAO;
import com.selnovo.monsters.db.Sound;
import com.fenvilix.lib.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class JukeizuActivity extends Activity implements View.OnTouchListener {
	/**
	 * Screen scale factor from Util.getScaleSize; it stays 0 until onCreate runs, and the tab hit
	 * tests multiply by it.
	 */
	float mScale = 0;
	/**
	 * Indexes into Util.mMonstersInfo of this egg's monsters, in ascending order; the slot loop
	 * reads the first seven entries.
	 */
	ArrayList<Integer> monsterNos = new ArrayList<Integer>();
	/**
	 * Slot picture edge in layout units; onCreate multiplies it by mScale once, so a scale of 1.5
	 * gives 210 pixels.
	 */
	float MONSTER_SIZE = 140;
    /**
     * Tap guard: whichever click runs first sets it to 1, and nothing here clears it, so later
     * clicks and tab sounds are ignored until the activity is gone.
     */
    int mTouch = 0;
    /**
     * Only the back image sets this to 1, telling onPause not to stop the egg music.
     */
    int mAD = 0;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true for BACK consumes the event, so the system never finishes the activity;
		// leaving must go through the on-screen controls.
		switch(event.getKeyCode()){
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jukeizu);		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mScale = Util.getScaleSize(this);

		Resources res = getResources();
		
		Intent intent = getIntent();
		// Egg index, 0-based; the default 0 selects the first egg when the extra is missing.
		final int no = intent.getIntExtra("no", 0);
		// Shown as-is in the comp text view.
		final int comp = intent.getIntExtra("comp", 0);
		MONSTER_SIZE *= mScale;
		mTouch = 0;
        // Set before any sizing or positioning below, matching the 640 by 960 container size
        // passed on the next line.
        Util.SUPPORTSIZEX = 640;
        Util.SUPPORTSIZEY = 960;
		Util.setImageSize(this, R.id.container, 640, 960);

		ImageView background = (ImageView) findViewById(R.id.background);
		Util.setImageSize(this, background, 580, 580);
		Util.setPosition(this, background, 0, 80);
		
		TextView eggName = (TextView) findViewById(R.id.egg_name);
		eggName.setText((String) Util.mEggsInfo.get(no).get("eName"));
		Util.setPosition(this, eggName, 42, 82);
		Util.setImageSize(this, eggName, 210, 80);
		
		TextView comp_tv = (TextView) findViewById(R.id.comp);
		comp_tv.setText(String.valueOf(comp));
		Util.setPositionR(this, comp_tv, 110, 109);

        for(int i=0; i<Util.mMonstersInfo.size(); i++){
            // mEgg is 1-based, so egg index no=2 picks the monsters whose mEgg is 3.
            if (((Integer)Util.mMonstersInfo.get(i).get("mEgg")).intValue() == no+1){
                monsterNos.add(i);
            }
        }
        // Orders the indexes ascending, so slot 1 always shows the lowest-numbered monster of the
        // egg.
        Collections.sort(monsterNos,new Comparator<Integer>(){
            public int compare(Integer a, Integer b) {
                return a-b;
            }
        });

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four and has no alpha, so slot pictures
        // are opaque.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

		// Needs at least seven matching monsters; with fewer, monsterNos.get(i) throws
		// IndexOutOfBoundsException. Slot views are looked up by name, monster1 to monster7.
		for(int i=0; i<7; i++){
			int id = res.getIdentifier("monster"+(i+1), "id", getPackageName());
			TextView tv = (TextView) findViewById(id);
            // Only monsters marked as added get a picture; the others keep the text and background
            // the layout gives them. For example, index 4 loads drawable mm5.
            if (PrefDAO.getAddedMonster(this, monsterNos.get(i)) == 1) {
                int resId = res.getIdentifier("mm" + (monsterNos.get(i)+1), "drawable", getPackageName());
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId, opt);
                Bitmap bmpS = Bitmap.createScaledBitmap(bmp, (int) MONSTER_SIZE, (int) MONSTER_SIZE, true);
                tv.setBackgroundDrawable(new BitmapDrawable(bmpS));

                // Clears the slot's text so that only the picture shows.
                tv.setText(null);
            }
			// One slot goes on the top row, two at y 300 and four at y 500.
			if(i == 0){
				Util.setPosition(this, tv, 0, 132);
			}
			else if(i == 1){
				Util.setPosition(this, tv, 108, 300);
			}
			else if(i == 2){
				Util.setPosition(this, tv, 390, 300);
			}
			else if(i == 3){
				Util.setPosition(this, tv, 38, 500);
			}
			else if(i == 4){
				Util.setPosition(this, tv, 180, 500);
			}
			else if(i == 5){
				Util.setPosition(this, tv, 320, 500);
			}
			else if(i == 6){
				Util.setPosition(this, tv, 468, 500);
			}
			Util.setImageSize(this, tv, 140, 140);
		}
		
		//////////////////////////////////////// タブ
        // 戻る
        ImageView back = (ImageView) findViewById(R.id.back);
        Util.setImageSize(this, back, 300, 70);
        Util.setPosition(this, back, 0, 680);
        back.setOnTouchListener(this);
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // The guard is checked and set first, so a double tap cannot play the sound twice
                // or call finish twice.
                if(mTouch == 0){
                    mTouch = 1;
                    // Keeps the egg music playing through the onPause that finish triggers.
                    mAD = 1;
                    Sound.button.play();
                    finish();
                }
            }
        });

		// 育成
		Button ikusei_btn = (Button) findViewById(R.id.ikusei_button);
        Util.setImageSize(this, ikusei_btn, 128, 100);
		ikusei_btn.setOnTouchListener(new View.OnTouchListener(){
			// Handles only the look and the sound; returning false lets the click listener still
			// receive the tap.
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
		       	switch(action){
	           	case MotionEvent.ACTION_DOWN:
	        		((Button)v).setBackgroundResource(R.drawable.btn_tab1_highlighted);
	            	break;
	           	case MotionEvent.ACTION_UP:
	           		// A release inside the scaled 128 by 100 button counts as a tap; outside it,
	           		// the button just returns to its normal image. With mScale 1.5 the bounds are
	           		// 192 by 150 pixels.
	           		if(event.getX() > 0 && event.getX() < 128*mScale && event.getY() > 0 && event.getY() < 100*mScale){
                        if(mTouch == 0){
                            Sound.button.play();
                        }
		           		// Resets the egg-shop tab image, not this button's own image.
		           		findViewById(R.id.tamagoya_button).setBackgroundResource(R.drawable.btn_tab3);
	           		}
	           		else{
		        		((Button)v).setBackgroundResource(R.drawable.btn_tab1);
	           		}
		            break;
	           	}
			  	return false;
			}
		});
		// Returns RESULT_OK to the caller without starting a new screen; the other tabs start
		// their activity first, then finish.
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
		           		findViewById(R.id.tamagoya_button).setBackgroundResource(R.drawable.btn_tab3);
	           		}
	           		else{
		        		((Button)v).setBackgroundResource(R.drawable.btn_tab2);
	           		}
		            break;
	           	}
			  	return false;
			}
		});
		shukazyo_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
                if(mTouch == 0){
                    mTouch = 1;
                    Intent intent = new Intent(JukeizuActivity.this, ShukazyoActivity.class);
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
			}
		});
		
		// 卵屋
		Button tamagoya_btn = (Button) findViewById(R.id.tamagoya_button);
		// Gets no listeners, so tapping this tab does nothing on this screen.
		Util.setImageSize(this, tamagoya_btn, 128, 100);

		// 図鑑
		Button zukan_btn = (Button) findViewById(R.id.zukan_button);
		Util.setImageSize(this, zukan_btn, 128, 100);
		zukan_btn.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
		       	switch(action){
	           	case MotionEvent.ACTION_DOWN:
	        		((Button)v).setBackgroundResource(R.drawable.btn_tab5_highlighted);
	            	break;
	           	case MotionEvent.ACTION_UP:
	           		if(event.getX() > 0 && event.getX() < 128*mScale && event.getY() > 0 && event.getY() < 100*mScale){
                        if(mTouch == 0){
                            Sound.button.play();
                        }
		           		findViewById(R.id.tamagoya_button).setBackgroundResource(R.drawable.btn_tab3);
	           		}
	           		else{
		        		((Button)v).setBackgroundResource(R.drawable.btn_tab5);
	           		}
		            break;
	           	}
			  	return false;
			}
		});
		zukan_btn.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
                if(mTouch == 0){
                    mTouch = 1;
                    Intent intent = new Intent(JukeizuActivity.this, ZukanActivity.class);
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
			}
		});
		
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
		           		findViewById(R.id.tamagoya_button).setBackgroundResource(R.drawable.btn_tab3);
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
                    Intent intent = new Intent(JukeizuActivity.this, HelpActivity.class);
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
			}
		});


        Util.setImageSize(this, R.id.webview, 640, 100);
		// Loads the ad_home string into the web view sized on the line above.
		Util.setupWebView(this, R.string.ad_home, 640);
	}	

	public void onDestroy() {
        super.onDestroy();
    }
   @Override
    public void onPause() {
	    super.onPause();
        // Every exit except the back image stops the egg music, including tab taps and leaving the
        // app.
        if(mAD == 0){
            Sound.egg_bgm.stop();
        }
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

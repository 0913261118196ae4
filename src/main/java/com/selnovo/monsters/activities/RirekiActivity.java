/*
 * Shows the rows returned by DB.select_shuka_monster00 in six card slots per page, with back and
 * next buttons that wrap around the pages. onCreate counts the rows to get the page total, scales
 * and positions every view through Util, wires the buttons and then calls setValues for page 1.
 * setValues fills the slots for mPageNo and pops the filled ones in with staggered scale
 * animations. mPush blocks paging from a button press until the last shown card's animation ends.
 */
package com.selnovo.monsters.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.monsters.R;
import com.selnovo.monsters.db.DB;
import com.selnovo.monsters.db.Sound;
import com.fenvilix.lib.Util;

public class RirekiActivity extends Activity {
	/**
	 * Factor from Util.getScaleSize, used to scale the animation pivot from layout units to screen
	 * pixels.
	 */
	private float mScale = 0;
	/**
	 * Set to 1 by a page button and reset to 0 by an animation end listener; while it is 1, both
	 * page buttons ignore clicks.
	 */
	private int mPush = 0;
	/**
	 * Total page count, the row count divided by 6 and rounded up.
	 */
	private int mPage = 0;
	private ScaleAnimation[] mScaleAnim = new ScaleAnimation[6];
	/**
	 * One-based number of the page shown.
	 */
	private int mPageNo = 1;
	/**
	 * Set to 1 only by the modoru button, so onPause can tell that exit apart from other pauses.
	 */
	private int mAD = 0;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// Returning true consumes the back key, so the screen can only be left with the modoru
		// button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {	//戻るキーは無視する
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	/**
	 * Reloads the rows on every call, so the cursor is read fresh each time the page changes.
	 */
	private void setValues() {
		Resources res = getResources();
		// Cursor position of the first row on this page, e.g. page 3 starts at row 12.
		int index = (mPageNo-1)*6;
		
		((TextView)findViewById(R.id.page)).setText(mPageNo + "/" + mPage);
		
		DB db = new DB(this);
		Cursor cursor = db.select_shuka_monster00();
		int num = cursor.getCount();
		// On a short last page the cursor runs past the end, but every read below is guarded by
		// index<num.
		cursor.moveToPosition(index);
		int id, power, shitsuke, price, id_r, id_c;
		String name;
		for(int i=0; i<6; i++) {
			id_r = res.getIdentifier("l" + (i+1), "id", getPackageName());
			View view = findViewById(id_r);
			ImageView img;
			
			if(index<num) {
				id = cursor.getInt(cursor.getColumnIndex("monster_id"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				String rank = cursor.getString(cursor.getColumnIndex("rank"));
				int life = cursor.getInt(cursor.getColumnIndex("life"));	//Life
				power = cursor.getInt(cursor.getColumnIndex("power"));	//Power
				shitsuke = cursor.getInt(cursor.getColumnIndex("shitsuke"));	//しつけ度
				price = cursor.getInt(cursor.getColumnIndex("price"));	//ウリ値
				
				((TextView)view.findViewById(R.id.name)).setText(name);
				// The drawable name is "mm" followed by the monster_id.
				Bitmap bmp = BitmapFactory.decodeResource(res,res.getIdentifier("mm"+id, "drawable", getPackageName()));
				img = (ImageView)view.findViewById(R.id.img);
				img.setImageBitmap(bmp);
				img.setColorFilter(null);

				// The rank text is lowercased to form the drawable name, so rank "A" loads
				// level_a.
				bmp = BitmapFactory.decodeResource(res,res.getIdentifier("level_"+rank.toLowerCase(), "drawable", getPackageName()));
				img = (ImageView)view.findViewById(R.id.rank);
				img.setImageBitmap(bmp);
				img.setColorFilter(null);

				((TextView)view.findViewById(R.id.life)).setText(String.valueOf(life));
				((TextView)view.findViewById(R.id.power)).setText(String.valueOf(power));
				((TextView)view.findViewById(R.id.shitsuke)).setText(shitsuke + "%");
				
				((TextView)view.findViewById(R.id.price)).setText(price + "G");
			}
			// Every slot is hidden here, including ones filled on an earlier page; only slots with
			// a row are shown again in the second loop.
			view.setVisibility(View.INVISIBLE);
			index++;
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		
		// The six animations are identical except slot i starts 100*i ms later, so the cards pop
		// in one after another over 720 ms. The pivot 145,140 is multiplied by mScale.
		mScaleAnim[0] = new ScaleAnimation(0, 1, 0, 1, 145*mScale, 140*mScale);
		mScaleAnim[0].setInterpolator(new DecelerateInterpolator());
		mScaleAnim[0].setDuration(220);	
		mScaleAnim[0].setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationEnd(Animation arg0) {
				// Each listener checks num%6 to find the last slot filled on the last page. With
				// 13 rows, 13%6 is 1, so the single card on page 3 unlocks paging.
				if(num%6==1) mPush = 0;
			}

			@Override public void onAnimationRepeat(Animation animation) {}
			@Override public void onAnimationStart(Animation animation) {}
		});
		
		mScaleAnim[1] = new ScaleAnimation(0, 1, 0, 1, 145*mScale, 140*mScale);
		mScaleAnim[1].setInterpolator(new DecelerateInterpolator());
		mScaleAnim[1].setDuration(220);	
		mScaleAnim[1].setStartOffset(100);
		mScaleAnim[1].setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationEnd(Animation arg0) {
				if(num%6==2) mPush = 0;
			}

			@Override public void onAnimationRepeat(Animation animation) {}
			@Override public void onAnimationStart(Animation animation) {}
		});
		
		mScaleAnim[2] = new ScaleAnimation(0, 1, 0, 1, 145*mScale, 140*mScale);
		mScaleAnim[2].setInterpolator(new DecelerateInterpolator());
		mScaleAnim[2].setDuration(220);	
		mScaleAnim[2].setStartOffset(200);
		mScaleAnim[2].setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationEnd(Animation arg0) {
				if(num%6==3) mPush = 0;
			}

			@Override public void onAnimationRepeat(Animation animation) {}
			@Override public void onAnimationStart(Animation animation) {}
		});
		
		mScaleAnim[3] = new ScaleAnimation(0, 1, 0, 1, 145*mScale, 140*mScale);
		mScaleAnim[3].setInterpolator(new DecelerateInterpolator());
		mScaleAnim[3].setDuration(220);	
		mScaleAnim[3].setStartOffset(300);
		mScaleAnim[3].setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationEnd(Animation arg0) {
				if(num%6==4) mPush = 0;
			}

			@Override public void onAnimationRepeat(Animation animation) {}
			@Override public void onAnimationStart(Animation animation) {}
		});
		
		mScaleAnim[4] = new ScaleAnimation(0, 1, 0, 1, 145*mScale, 140*mScale);
		mScaleAnim[4].setInterpolator(new DecelerateInterpolator());
		mScaleAnim[4].setDuration(220);	
		mScaleAnim[4].setStartOffset(400);
		mScaleAnim[4].setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationEnd(Animation arg0) {
				if(num%6==5) mPush = 0;
			}

			@Override public void onAnimationRepeat(Animation animation) {}
			@Override public void onAnimationStart(Animation animation) {}
		});
		
		mScaleAnim[5] = new ScaleAnimation(0, 1, 0, 1, 145*mScale, 140*mScale);
		mScaleAnim[5].setInterpolator(new DecelerateInterpolator());
		mScaleAnim[5].setDuration(220);	
		mScaleAnim[5].setStartOffset(500);
		mScaleAnim[5].setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationEnd(Animation arg0) {
				// A remainder of 0 means the last page is full, so the sixth slot unlocks.
				if(num%6==0) mPush = 0;
			}

			@Override public void onAnimationRepeat(Animation animation) {}
			@Override public void onAnimationStart(Animation animation) {}
		});
		
		// A second pass after the animations exist shows and animates only the slots that hold a
		// row.
		index = (mPageNo-1)*6;
		for(int i=0; i<6; i++) {
			if(index<num) {
				id_c = res.getIdentifier("l" + (i+1), "id", getPackageName());	//container
				View view = findViewById(id_c);
				view.setVisibility(View.VISIBLE);
				view.startAnimation(mScaleAnim[i]);
			}
			index++;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rireki);

		// Lets the hardware volume keys change the music stream while this screen is open.
		setVolumeControlStream (AudioManager.STREAM_MUSIC);	//音調整つまみを変更できるようにする
		
		Resources res = getResources();
		mScale = Util.getScaleSize(this);
		
		DB db = new DB(this);
		Cursor cursor = db.select_shuka_monster00();
		int num = cursor.getCount();
		// Rounds the page count up, e.g. 13 rows gives 2 and then 3 pages.
		mPage = num/6;
		if(num%6!=0) mPage++; 
		cursor.close();
		db.close();
		
		// The 640x960 values match the sizes given to the container and background below, and are
		// assigned before any Util sizing call here.
		Util.SUPPORTSIZEX = 640;
		Util.SUPPORTSIZEY = 960;

		Util.setImageSize(this, R.id.container, 640, 960);
		Util.setImageSize(this, R.id.background, 640, 960);
		Util.setImageSize(this, R.id.header, 640, 86);
		
		Button btn = (Button)findViewById(R.id.modoru);
		Util.setImageSize(this, btn, 152, 72);
		Util.setPosition(this, btn, 12, 8);
		btn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				Sound.button.play();
				// Marks this exit so onPause leaves the music playing.
				mAD = 1;
				finish();
			}
		});
		
		int id_c;
		// Sizes and places the controls inside each of the six slot layouts l1 to l6, then hides
		// the slot until setValues shows it.
		for(int i=0; i<6; i++) {
			id_c = res.getIdentifier("l" + (i+1), "id", getPackageName());
			View view = findViewById(id_c);
			
			Util.setImageSize(this, view, 210, 350);
			Util.setImageSize(this, view.findViewById(R.id.mon_back), 210, 350);
			
			TextView tx = (TextView)view.findViewById(R.id.name);
			Util.setPosition(this, tx, 0, 3);
			Util.setImageSize(this, tx, 180, 40);
			
			ImageView img = (ImageView)view.findViewById(R.id.img);
			Util.setImageSize(this, img, 150, 150);
			Util.setPosition(this, img, 0, 68);
			
			img = (ImageView)view.findViewById(R.id.rank);
			Util.setImageSize(this, img, 82, 82);
			// The rank badge, the three stats and the price are placed from the right or bottom
			// edge through setPositionR and setPositionB.
			Util.setPositionR(this, img, 7, 140);
			
			tx = (TextView)view.findViewById(R.id.life);
			Util.setPositionR(this, tx, 22, 222);
			tx = (TextView)view.findViewById(R.id.power);
			Util.setPositionR(this, tx, 22, 246);
			tx = (TextView)view.findViewById(R.id.shitsuke);
			Util.setPositionR(this, tx, 22, 268);

			tx = (TextView)view.findViewById(R.id.price);
			Util.setPositionB(this, tx, 0, 15);
			
			view.setVisibility(View.INVISIBLE);
		}
		
		btn = (Button)findViewById(R.id.back);
		Util.setImageSize(this, btn, 150, 70);
		Util.setPositionB(this, btn, 8, 3);
		btn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// Ignored while a page animation is still running.
				if(mPush==0) {
					Sound.button.play();
					mPush = 1;
					mPageNo--;
					// Moving back from page 1 wraps to the last page.
					if(mPageNo==0) mPageNo = mPage;
					setValues();
				}
			}
		});
		
		ImageView pageBack = (ImageView)findViewById(R.id.page_back);
		Util.setImageSize(this, pageBack, 125, 72);
		Util.setPositionB(this, pageBack, 0, 1);
		
		TextView tx = (TextView)findViewById(R.id.page);
		// The first page label is set here; setValues later rewrites it on each page change.
		tx.setText("1/"+mPage);
		Util.setPositionB(this, tx, 0, 13);
		
		btn = (Button)findViewById(R.id.next);
		Util.setImageSize(this, btn, 150, 70);
		Util.setPositionBR(this, btn, 8, 3);
		btn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if(mPush==0) {
					Sound.button.play();
					mPush = 1;
					mPageNo++;
					// Moving forward past the last page wraps to page 1.
					if(mPageNo==(mPage+1)) mPageNo = 1;
					setValues();
				}
			}
		});
		
		// The initial call does not set mPush, so the buttons respond during the first page's
		// animation.
		setValues();

		Util.setImageSize(this, R.id.webview, 640, 100);
		Util.setupWebView(this, R.string.ad_home, 640);
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}
	
	@Override public void onPause() {
		super.onPause();
		// Any pause other than a modoru exit, such as leaving the app, stops the music.
		if(mAD==0) {
			Sound.shukazyo_bgm.stop();
		}
	}
	
	@Override public void onStart() {
		super.onStart();
	}
	
}

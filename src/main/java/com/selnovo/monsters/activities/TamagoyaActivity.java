/*
 * Runs the egg shop screen. It shows a random header comment and the player's money, then fills
 * one row for each egg number from 1 to the largest eId in Util.mEggsInfo. Each row has a
 * completion percentage, a price, a name and a description, and row image taps open
 * JukeizuActivity. A buy button checks the status and money stored in PrefDAO, then writes a fresh
 * starting state for the bought egg and picks its first monster. The static flag mSubTamagoya
 * links the image click, onPause and onResume, so egg_bgm keeps playing while JukeizuActivity is
 * on top; mTouch makes the footer tabs act only once.
 */
package com.selnovo.monsters.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovo.monsters.R;
import com.selnovo.monsters.db.PrefDAO;
import com.selnovo.monsters.db.Sound;
import com.fenvilix.lib.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class TamagoyaActivity extends Activity {
	/**
	 * Set to 1 just before JukeizuActivity is started. While it is 1, onPause leaves the music
	 * running, and the next onResume skips restarting it and sets the flag back to 0.
	 */
	public static int mSubTamagoya = 0;

	private float mScale = 0;
	/**
	 * Stays 0 until a footer tab's click handler runs and sets it to 1. After that, later tab
	 * clicks do nothing and the touch handlers stop playing the button sound.
	 */
	private int mTouch = 0;
	
	/**
	 * A NullPointerException, for example when egg_bgm was never created, is printed and not
	 * thrown, so callers can stop the music without checking first.
	 */
	private void soundStop(){
		try{
			Sound.egg_bgm.stop();
		} catch (NullPointerException e){
			e.printStackTrace();
		}
	}
	/**
	 * Consumes every back key event, both down and up, so the back key never leaves this screen.
	 * Only the footer tabs, a purchase, the go-to-shipping dialog or an OK result from
	 * JukeizuActivity finish it.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }
	    return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Request code 0 is the one used by the egg image click. When that child returns RESULT_OK,
	 * the shop closes as well; any other result leaves it open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			soundStop();
			this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.tamagoya);
	    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		//main layout
	    Resources r = getResources();

	    // The footer touch handlers multiply their 128x100 hit box by this factor to compare it
	    // with raw touch coordinates.
	    mScale = Util.getScaleSize(this);
	    mTouch = 0;
	    // These are static fields, so the values set here stay in Util for any code that runs
	    // later. They are set before the setImageSize calls below.
	    Util.SUPPORTSIZEX = 640;
	    Util.SUPPORTSIZEY = 960;
		Util.setImageSize(this,R.id.container, Util.SUPPORTSIZEX, Util.SUPPORTSIZEY);
		Util.setImageSize(this,R.id.background, Util.SUPPORTSIZEX, Util.SUPPORTSIZEY);
		Util.setImageSize(this,R.id.header, Util.SUPPORTSIZEX, 180);
		
	    //comment
	    String[] texts = getResources().getStringArray(R.array.tamagoya);
	    Random rand = new Random();
	    TextView com = (TextView)findViewById(R.id.comment);
	    // nextInt(texts.length) gives an index from 0 to length-1; an empty string array would
	    // make it throw.
	    com.setText(texts[rand.nextInt(texts.length)]);
	    Util.setImageSize(this,com, 445, 78);
	    Util.setPosition(this,com,176,88);

		//G
	    TextView g = (TextView)findViewById(R.id.g);
	    g.setText(PrefDAO.getMoney(this)+" G");
	    Util.setImageSize(this,g, 180, 60);
	    Util.setPositionR(this,g,20,19);
	    
	    
	    //繰り返し
	    ArrayList<Integer> egg = new ArrayList<Integer>();
		// Collects every egg id so the loop below can find the highest one.
		for(int i = 0; i < Util.mEggsInfo.size(); i ++){
			egg.add((Integer)Util.mEggsInfo.get(i).get("eId"));
		}
		
		// Row i uses view id "e(i+1)" but reads entry i of Util.mEggsInfo. This means the list is
		// expected to hold the eggs in eId order starting at 1. Collections.max throws when the
		// list is empty.
		for(int i = 0; i < Collections.max(egg); i++){
			//egg
			View view = findViewById(r.getIdentifier("e"+(i+1), "id", getPackageName()));
			
			Util.setImageSize(this,view, 640, 214);
			//bg
			ImageView back = (ImageView)view.findViewById(R.id.back);
			Util.setImageSize(this,back,640,214);	

			
			//comp image
			ImageView comp_img = (ImageView)view.findViewById(R.id.comp_img);
			Util.setImageSize(this,comp_img, 180, 70);
			Util.setPositionB(this,comp_img,10,8);
			
			//comp
			int comp = 0;
			// Counts the monsters of egg i+1 that PrefDAO marks as added (value 1). PrefDAO is
			// indexed from zero, hence mId-1.
			for(int k = 0; k < Util.mMonstersInfo.size(); k++){
				if(((Integer)Util.mMonstersInfo.get(k).get("mEgg")).intValue() == (i+1)){
					if(PrefDAO.getAddedMonster(this, ((Integer)Util.mMonstersInfo.get(k).get("mId")).intValue()-1)==1){
						comp ++;
					}
				}
			}
			
			TextView comp_text = (TextView)view.findViewById(R.id.comp);
			// Assumes seven monsters per egg and cuts the result down to a whole number: 3 added
			// gives 3/7f*100 = 42.86, shown as 42; 7 added gives 100.
			int comp0 = (int) ((comp / 7f) * 100);
			comp_text.setText(String.valueOf(comp0));			
			Util.setImageSize(this,comp_text, 100, 50);
			Util.setPositionB(this,comp_text,24,6);
			
			// A final copy, so the anonymous click listener below can capture the value.
			final int comp1 = comp0;
			
			//image
			int imageid = r.getIdentifier("egg"+(i+1), "drawable", getPackageName());
			Bitmap bitmap = BitmapFactory.decodeResource(r, imageid);	
			ImageView img = (ImageView)view.findViewById(R.id.egg);
			img.setImageBitmap(bitmap);
			Util.setImageSize(this,img, 180, 180);
			Util.setPosition(this,img,8,10);
			
			// Keeps the zero-based row index in the view tag, because the loop variable i cannot
			// be captured by the listener.
			img.setTag(Integer.valueOf(i));
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Sound.button.play();
					// Must be set before startActivityForResult so that the coming onPause leaves
					// egg_bgm playing.
					mSubTamagoya = 1;
					Intent intent;
					intent = new Intent(TamagoyaActivity.this, JukeizuActivity.class);
					// "no" is the zero-based egg index; "comp" is the percentage worked out above.
					intent.putExtra("no", (Integer)v.getTag());
					intent.putExtra("comp", comp1);
					startActivityForResult(intent,0);
				}
			}
			);
			
			//price
			TextView price = (TextView)view.findViewById(R.id.price);
			price.setText(Util.mEggsInfo.get(i).get("ePrice")+"G");
			Util.setImageSize(this,price, 200, 60);
			Util.setPositionR(this,price,28,23);
			
			//eggname
			TextView name = (TextView)view.findViewById(R.id.name);
			name.setText((String)Util.mEggsInfo.get(i).get("eName"));
			Util.setPosition(this,name,200,12);
			
			//discription
			TextView desc = (TextView)view.findViewById(R.id.desc);
			desc.setText((String)Util.mEggsInfo.get(i).get("eDesc"));
			Util.setImageSize(this,desc, 270, 180);
			Util.setPosition(this,desc,200,78);

			//buy
			ImageView buy = (ImageView)view.findViewById(R.id.buy);		
			Util.setImageSize(this,buy, 150, 120);
			Util.setPositionR(this,buy,12,80);
			
			buy.setTag(Integer.valueOf(i));
			buy.setOnClickListener(new View.OnClickListener() {  
				@Override
				public void onClick(View v) {
					Sound.button.play();
					AlertDialog.Builder ab;					
					final int no = (Integer)v.getTag();
					// Price and money are read when the button is tapped. The confirm handler
					// reuses these values, so it deducts from the balance as it was at that
					// moment.
					final int price = (Integer)Util.mEggsInfo.get(no).get("ePrice");
					final int money = PrefDAO.getMoney(TamagoyaActivity.this);
					Toast.makeText(TamagoyaActivity.this, "\u846b\u82a6\u4fa0\u4e09\u697c\n"+
							"\nCTG\u7834\u89e3\u7ec4\n"+
							"\n\u6709\u5996\u6c14~\u539f\u521b\u4fee\u6539\n"+
							"\n\u6c42\u5173\u6ce8~\u6c42\u846b\u82a6\n"+
							"\n\u5b98\u7f51:www.huluxia.com\n"+
							"\n\u8bba\u575b:bbs.huluxia.com", Toast.LENGTH_SHORT).show();
					// A nonzero status blocks buying, and a purchase sets it to 1 below, so only
					// one egg can be active at a time. The positive button stops the music, opens
					// ShukazyoActivity and closes this screen.
					if(PrefDAO.getStatus(TamagoyaActivity.this)!=0){
						ab = new AlertDialog.Builder(TamagoyaActivity.this);
						ab.setMessage("\u602a\u517d\u6b63\u5728\u80b2\u6210\u4e2d\u3002\u8bf7\u51fa\u8d27\u540e\u518d\u8fdb\u884c\u8d2d\u4e70\u3002");
						ab.setPositiveButton("\u53bb\u51fa\u8d27", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Sound.sys_button.play();
								soundStop();		        

				    			Intent intent = new Intent(TamagoyaActivity.this, ShukazyoActivity.class);
								startActivity(intent);
								TamagoyaActivity.this.finish();
							}
						});
						ab.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Sound.sys_button.play();
							}
						});
						ab.create();
						ab.show();
					}else if(money < price){
						// Less money than the price: nothing is bought.
						ab = new AlertDialog.Builder(TamagoyaActivity.this);
						ab.setMessage("G\u4e0d\u8db3\uff0c\u65e0\u6cd5\u8d2d\u4e70\u3002");
						ab.setPositiveButton("\u786e\u5b9a", null);
						ab.create();
						ab.show();
					}else{
						// The confirmation message is built from the egg's name and price.
						ab = new AlertDialog.Builder(TamagoyaActivity.this);
						ab.setMessage(Util.mEggsInfo.get(no).get("eName") + " "+price+"G\u8d2d\u4e70\uff1f");

						ab.setPositiveButton("\u8d2d\u4e70", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Toast.makeText(TamagoyaActivity.this, "\u8d2d\u4e70\u5b8c\u6210", Toast.LENGTH_LONG).show();
								Sound.sys_button.play();
								Sound.egg_buy.start();
				    			// Stores the balance minus the price; for example, 500 money and a
				    			// 300 price leaves 200. The egg id is stored one-based, as no+1.
				    			PrefDAO.setMoney(TamagoyaActivity.this, money - price);
				    			PrefDAO.setStatus(TamagoyaActivity.this, 1);
				    			PrefDAO.setEggId(TamagoyaActivity.this, no + 1);
				    			PrefDAO.setManpuku(TamagoyaActivity.this, 2);
								PrefDAO.setStamina(TamagoyaActivity.this, 10);
								PrefDAO.setTotalStamina(TamagoyaActivity.this, 0);
								PrefDAO.setTotalRun(TamagoyaActivity.this, 0);
								PrefDAO.setTotalWaza(TamagoyaActivity.this, 0);
								PrefDAO.setShitsuke(TamagoyaActivity.this, 40);
								PrefDAO.setMonsterU(TamagoyaActivity.this, 0);

				    			// Takes the first monster of this egg whose mIkusei is 1. Its life
				    			// is mRare + a random 0..3 + mMin/2, using integer division: rare
				    			// 5, roll 2 and min 9 give 5+2+4 = 11. Power is life/mWari, so
				    			// mWari 3 gives 3, and an mWari of 0 would throw. If no monster
				    			// matches, the monster id, life and power are left as they were.
				    			for(int k = 0; k < Util.mMonstersInfo.size(); k ++){
				    				if(((Integer)Util.mMonstersInfo.get(k).get("mEgg")).intValue() == (no + 1) && ((Integer)Util.mMonstersInfo.get(k).get("mIkusei")).intValue() == 1){
				    					Random rand = new Random();
				    					int id = (Integer)Util.mMonstersInfo.get(k).get("mId");
				    					int min = (Integer)Util.mMonstersInfo.get(k).get("mMin");
				    					int rare = (Integer)Util.mMonstersInfo.get(k).get("mRare");
				    					int life = rare+rand.nextInt(4)+(min/2);
				    					int power = life/((Integer)Util.mMonstersInfo.get(k).get("mWari")).intValue();
				    					PrefDAO.setMonsterId(TamagoyaActivity.this, id);
				    					PrefDAO.setLife(TamagoyaActivity.this, life);
				    					PrefDAO.setPower(TamagoyaActivity.this, power);
				    					break;
				    				}
				    			}

				    			// Stops the music and resets the shared footer buttons, then
				    			// finishes without starting another activity.
				    			soundStop();
								Util.resetMainCommonBtn();
				    			TamagoyaActivity.this.finish();
							}
						});
						ab.setNegativeButton("\u53d6\u6d88", null);
						ab.create();
						ab.show();
					}
				}
			});
		}
		
		//footer
		Button ikusei_btn = (Button)findViewById(R.id.ikusei_button);
		Util.setImageSize(this,ikusei_btn,128,100);
		// Only changes backgrounds and plays the sound, and returns false so the click listener
		// still runs. On ACTION_UP inside the scaled box, for example 0<x<192 and 0<y<150 when
		// mScale is 1.5, it restores the shop tab's background; outside the box it restores this
		// button's normal image.
		ikusei_btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
			    switch (event.getAction()) {
			    case MotionEvent.ACTION_UP:
			    	if(event.getX() > 0 &&
			    	   event.getX() < 128 * mScale &&
			    	   event.getY() > 0 &&
			    	   event.getY() < 100 * mScale
			    	   ){
			    			if(mTouch == 0){
			    				Sound.button.play();
			    			}
			    			((Button)findViewById(R.id.tamagoya_button)).setBackgroundResource(R.drawable.btn_tab3);
			    	}else{
			    		((Button)v).setBackgroundResource(R.drawable.btn_tab1);
			    	}
			    	
			        break;
				case MotionEvent.ACTION_DOWN:
					((Button)v).setBackgroundResource(R.drawable.btn_tab1_highlighted);
					break;
			    }
		        return false;	    	
			}
		});
		// Only the first tab click counts; mTouch stops a second tab from starting another
		// activity while this one is finishing.
		ikusei_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mTouch == 0){
					mTouch = 1;
					soundStop();
					Util.resetMainCommonBtn();
	    			TamagoyaActivity.this.finish();
	    		}
			}
		});
		
		Button syukazyo_btn = (Button)findViewById(R.id.shukazyo_button);
		Util.setImageSize(this,syukazyo_btn,128,100);
		// Follows the same touch pattern as the growth tab, using the btn_tab2 images.
		syukazyo_btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
			    switch (event.getAction()) {
			    case MotionEvent.ACTION_UP:
			    	if(event.getX() > 0 &&
			    	   event.getX() < 128 * mScale &&
			    	   event.getY() > 0 &&
			    	   event.getY() < 100 * mScale
			    	   ){
			    			if(mTouch == 0){
			    				Sound.button.play();
			    			}
					    	((Button)findViewById(R.id.tamagoya_button)).setBackgroundResource(R.drawable.btn_tab3);
			    	}else{
			    		((Button)v).setBackgroundResource(R.drawable.btn_tab2);
			    	}
			    	
			        break;
				case MotionEvent.ACTION_DOWN:
					((Button)v).setBackgroundResource(R.drawable.btn_tab2_highlighted);
					break;
			    }
		        return false;	    	

			}
		});
		syukazyo_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mTouch == 0){
					mTouch = 1;
			    	soundStop();
			    	Intent intent = new Intent(TamagoyaActivity.this, ShukazyoActivity.class);
					startActivity(intent);					
					TamagoyaActivity.this.finish();			
			 	}
			}
		});
		
		// The shop tab is only sized and gets no listeners, because it stands for the current
		// screen.
		Button tamagoya_btn = (Button)findViewById(R.id.tamagoya_button);
		Util.setImageSize(this,tamagoya_btn,128,100);
		
		Button zukan_btn = (Button)findViewById(R.id.zukan_button);
		Util.setImageSize(this,zukan_btn,128,100);
		// Follows the same touch pattern as the other tabs, using the btn_tab5 images.
		zukan_btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
			    switch (event.getAction()) {
			    case MotionEvent.ACTION_UP:
			    	if(event.getX() > 0 &&
			    	   event.getX() < 128 * mScale &&
			    	   event.getY() > 0 &&
			    	   event.getY() < 100 * mScale
			    	   ){
			    			if(mTouch == 0){
			    				Sound.button.play();
			    			}
			    			((Button)findViewById(R.id.tamagoya_button)).setBackgroundResource(R.drawable.btn_tab3);
			    	}else{
			    		((Button)v).setBackgroundResource(R.drawable.btn_tab5);
			    	}
			    	
			        break;
				case MotionEvent.ACTION_DOWN:
					((Button)v).setBackgroundResource(R.drawable.btn_tab5_highlighted);
					break;
			    }
		        return false;	    	

			}
		});		
		zukan_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				if(mTouch == 0){
					mTouch = 1;
	    			soundStop();		       

	    			Intent intent = new Intent(TamagoyaActivity.this, ZukanActivity.class);
					startActivity(intent);
					TamagoyaActivity.this.finish();
	    		}
			}
		});
		
		Button help_btn = (Button)findViewById(R.id.help_button);
		Util.setImageSize(this,help_btn,128,100);
		// Follows the same touch pattern as the other tabs, using the btn_tab6 images.
		help_btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
			    switch (event.getAction()) {
			    case MotionEvent.ACTION_UP:
			    	if(event.getX() > 0 &&
			    	   event.getX() < 128 * mScale &&
			    	   event.getY() > 0 &&
			    	   event.getY() < 100 * mScale
			    	   ){
			    			if(mTouch == 0){
			    				Sound.button.play();
			    			}
			    			((Button)findViewById(R.id.tamagoya_button)).setBackgroundResource(R.drawable.btn_tab3);
			    	}else{
			    		((Button)v).setBackgroundResource(R.drawable.btn_tab6);
			    	}
			    	
			        break;
				case MotionEvent.ACTION_DOWN:
					((Button)v).setBackgroundResource(R.drawable.btn_tab6_highlighted);
					break;
			    }
		        return false;	    	

			}
		});
		help_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				if(mTouch == 0){
					mTouch = 1;
	    			soundStop();		       

	    			Intent intent = new Intent(TamagoyaActivity.this, HelpActivity.class);
					startActivity(intent);
	    			TamagoyaActivity.this.finish();
	    		}
			}
		});

		// Sizes the web view to the full 640 width and loads the page from the R.string.ad_home
		// resource.
		Util.setImageSize(this,R.id.webview,640,100);
		Util.setupWebView(this,R.string.ad_home,640);
		}
	 
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
	   super.onResume();
	   // Creates a new looping player on every resume unless returning from JukeizuActivity.
	   // MediaPlayer.create returns null when it fails, so setLooping would then throw the
	   // NullPointerException caught here.
	   if(mSubTamagoya == 0){
	       try{
	    	    Sound.egg_bgm = new Sound._MP(MediaPlayer.create(this,R.raw.egg_bgm));
	    	    Sound.egg_bgm._mp.setLooping(true);
				Sound.egg_bgm.start();
		   } catch (NullPointerException e){
			   e.printStackTrace();
		   }
	   }else{
		   mSubTamagoya = 0;
	   }
	}
	
	@Override
	public void onPause() {
	   super.onPause();
	   // Leaves the music playing while JukeizuActivity covers this screen, which is the case when
	   // mSubTamagoya is 1.
	   if(mSubTamagoya == 0){
	       try{
	    	   Sound.egg_bgm.stop();
		   } catch (NullPointerException e){
			   e.printStackTrace();
		   }
	   }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

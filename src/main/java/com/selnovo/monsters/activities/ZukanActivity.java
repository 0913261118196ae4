/*
 * Shows a paged grid of monsters from the shared Util.mMonstersInfo list, four per page. onCreate
 * sizes and places every view, wires the page arrows and the bottom tab bar, then calls setValues.
 * setValues fills the four cells for mPageNo, showing a name and picture only for monsters PrefDAO
 * marks as added, updates the completion percentage and plays a staggered scale-in animation. The
 * page arrows share mPush as a lock that an animation listener releases, and the tabs share mTouch
 * so only the first tap navigates. Tapping an added monster opens MoreActivity for a result that
 * can close this screen too.
 */
package com.selnovo.monsters.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovo.monsters.R;
import com.selnovo.monsters.db.PrefDAO;
import com.selnovo.monsters.db.Sound;
import com.fenvilix.lib.Util;

public class ZukanActivity extends Activity {

	/**
	 * Scale factor from Util, multiplied into the design sizes used for the tab hit tests and the
	 * animation pivots.
	 */
	private float mScale = 0;
	/**
	 * Paging lock: 0 lets the arrow buttons turn the page, 1 blocks them until one of the cell
	 * animations sets it back to 0.
	 */
	private int mPush = 0;
	/**
	 * Total page count, the list size divided by four and rounded up.
	 */
	private int mPage = 0;
	/**
	 * Rebuilt on every setValues call, one per cell slot, with index i animating cell l(i+1).
	 */
	private ScaleAnimation mScaleAnim[] = new ScaleAnimation[4];
	/**
	 * Current page, 1-based, wrapping between 1 and mPage.
	 */
	private int mPageNo = 1;
	/**
	 * Tab lock: once it is 1, no tab tap navigates and the tab release sound is skipped.
	 */
	private int mTouch = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zukan);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Resources res = getResources();

		mScale = Util.getScaleSize(ZukanActivity.this);

		// Rounds up: 10 monsters give 10 / 4 = 2, plus one for the remainder of 2, so 3 pages.
		mPage = Util.mMonstersInfo.size() / 4;
		mTouch = 0;
		if (Util.mMonstersInfo.size() % 4 != 0) {
			mPage++;
		}

		// Shared static fields on Util; the 640 by 960 values match the container and background
		// sizes set just below.
		Util.SUPPORTSIZEX = 640;
		Util.SUPPORTSIZEY = 960;
		View v = null;
		TextView tv = null;
		TextView tvName = null;
		ImageView iv = null;
		ImageView ivBack = null;

		Util.setImageSize(ZukanActivity.this, R.id.container, 640, 960);
		Util.setImageSize(ZukanActivity.this, R.id.background, 640, 960);
		Util.setImageSize(ZukanActivity.this, R.id.header, 640, 86);

		tv = (TextView) findViewById(R.id.comp);
		Util.setPositionR(ZukanActivity.this, tv, 50, 10);

		// Each of the four cells, looked up by the resource names l1 to l4, is sized to 290 by 281
		// and hidden; setValues decides later which ones show.
		for (int i = 0; i < 4; i++) {
			v = findViewById(res.getIdentifier("l" + (i + 1), "id", getPackageName()));
			Util.setImageSize(ZukanActivity.this, v, 290, 281);

			ivBack = (ImageView) v.findViewById(R.id.mon_back);
			Util.setImageSize(ZukanActivity.this, ivBack, 290, 281);

			tv = (TextView) v.findViewById(R.id.no);
			Util.setPosition(ZukanActivity.this, tv, 0, 1);

			iv = (ImageView) v.findViewById(R.id.img);
			Util.setImageSize(ZukanActivity.this, iv, 204, 204);
			tv = (TextView) v.findViewById(R.id.hatena);
			tvName = (TextView) v.findViewById(R.id.name);
			Util.setImageSize(ZukanActivity.this, tvName, 240, 40);
			v.setVisibility(View.INVISIBLE);
		}

		Button btn = (Button) findViewById(R.id.back);
		Util.setImageSize(ZukanActivity.this, btn, 150, 70);
		Util.setPositionB(ZukanActivity.this, btn, 8, 8);
		// Previous page: ignored while mPush is 1, otherwise locks paging and wraps from page 1 to
		// the last page before redrawing.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mPush == 0) {
					Sound.button.play();
					mPush = 1;
					mPageNo--;
					if (mPageNo == 0) {
						mPageNo = mPage;
					}
					setValues();
				}
			}
		});

		iv = (ImageView) findViewById(R.id.page_back);
		Util.setImageSize(ZukanActivity.this, iv, 125, 72);
		Util.setPositionB(ZukanActivity.this, iv, 0, 7);
		tv = (TextView) findViewById(R.id.page);
		// Starting text; setValues overwrites it at once with mPageNo/mPage.
		tv.setText("1/" + mPage);
		Util.setPositionB(ZukanActivity.this, tv, 0, 18);

		btn = (Button) findViewById(R.id.next);
		Util.setImageSize(ZukanActivity.this, btn, 150, 70);
		Util.setPositionBR(ZukanActivity.this, btn, 8, 8);
		// Next page: same lock as the back arrow, wrapping from the last page, where mPageNo
		// reaches mPage + 1, back to 1.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mPush == 0) {
					Sound.button.play();
					mPush = 1;
					mPageNo++;
					if (mPageNo == mPage + 1) {
						mPageNo = 1;
					}
					setValues();
				}
			}
		});

		Button zukanButton = null;
		Button shukazyoButton = null;
		Button tamagoyaButton = null;
		Button help = null;

		Button ikuseiButton = (Button) findViewById(R.id.ikusei_button);
		Util.setImageSize(ZukanActivity.this, ikuseiButton, 128, 100);
		// All four tab touch listeners follow one pattern: highlight on press; on release inside
		// the 128 by 100 bounds scaled by mScale, play the sound and set the zukan tab image;
		// otherwise restore the tab's normal image. Returning false leaves the event to the button
		// so its click listener still fires.
		ikuseiButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				//指が触れた場合
				case MotionEvent.ACTION_DOWN: {
					((Button) v).setBackgroundResource(R.drawable.btn_tab1_highlighted);
					break;
				}
				//指が離れた場合
				case MotionEvent.ACTION_UP:
					// Release inside the bounds: with mScale 1.5, X must lie between 0 and 192 and
					// Y between 0 and 150.
					if (event.getX() > 0 && event.getX() < 128 * mScale && event.getY() > 0 && event.getY() < 100 * mScale) {
						if (mTouch == 0) {
							Sound.button.play();
						}
						Button btn = (Button) findViewById(R.id.zukan_button);
						btn.setBackgroundResource(R.drawable.btn_tab5);

					} else {
						((Button) v).setBackgroundResource(R.drawable.btn_tab1);
					}
					break;
				case MotionEvent.ACTION_CANCEL: {
					break;
				}
				default:
					break;
				}
				return false;
			}
		});
		// Only the first tab click acts, because it sets mTouch, so later taps on any tab do
		// nothing.
		ikuseiButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mTouch == 0) {
					mTouch = 1;
					Util.resetMainCommonBtn();
					finish();
				}
			}
		});

		shukazyoButton = (Button) findViewById(R.id.shukazyo_button);
		Util.setImageSize(ZukanActivity.this, shukazyoButton, 128, 100);
		shukazyoButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				//指が触れた場合
				case MotionEvent.ACTION_DOWN: {
					((Button) v).setBackgroundResource(R.drawable.btn_tab2_highlighted);
					break;
				}
				//指が離れた場合
				case MotionEvent.ACTION_UP:
					if (event.getX() > 0 && event.getX() < 128 * mScale && event.getY() > 0 && event.getY() < 100 * mScale) {
						if (mTouch == 0) {
							Sound.button.play();
						}
						Button btn = (Button) findViewById(R.id.zukan_button);
						btn.setBackgroundResource(R.drawable.btn_tab5);
					} else {
						((Button) v).setBackgroundResource(R.drawable.btn_tab2);
					}
					break;
				case MotionEvent.ACTION_CANCEL: {
					break;
				}
				default:
					break;
				}

				return false;
			}
		});
		// Starts ShukazyoActivity and closes this one, under the same mTouch guard.
		shukazyoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mTouch == 0) {
					mTouch = 1;
					Intent intent = new Intent(ZukanActivity.this, ShukazyoActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		tamagoyaButton = (Button) findViewById(R.id.tamagoya_button);
		Util.setImageSize(ZukanActivity.this, tamagoyaButton, 128, 100);
		tamagoyaButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				//指が触れた場合
				case MotionEvent.ACTION_DOWN: {
					((Button) v).setBackgroundResource(R.drawable.btn_tab3_highlighted);
					break;
				}
				//指が離れた場合
				case MotionEvent.ACTION_UP:

					if (event.getX() > 0 && event.getX() < 128 * mScale && event.getY() > 0 && event.getY() < 100 * mScale) {
						if (mTouch == 0) {
							Sound.button.play();
						}
						Button btn = (Button) findViewById(R.id.zukan_button);
						btn.setBackgroundResource(R.drawable.btn_tab5);
					} else {
						((Button) v).setBackgroundResource(R.drawable.btn_tab3);
					}
					break;
				case MotionEvent.ACTION_CANCEL: {
					break;
				}
				default:
					break;
				}

				return false;
			}
		});
		tamagoyaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mTouch == 0) {
					mTouch = 1;
					Intent intent = new Intent(ZukanActivity.this, TamagoyaActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		// The zukan tab gets only a size and no listeners; the other tabs' release handlers set
		// its image.
		zukanButton = (Button) findViewById(R.id.zukan_button);
		Util.setImageSize(ZukanActivity.this, zukanButton, 128, 100);

		help = (Button) findViewById(R.id.help_button);
		Util.setImageSize(ZukanActivity.this, help, 128, 100);
		help.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				//指が触れた場合
				case MotionEvent.ACTION_DOWN: {
					((Button) v).setBackgroundResource(R.drawable.btn_tab6_highlighted);
					break;
				}
				//指が離れた場合
				case MotionEvent.ACTION_UP:
					if (event.getX() > 0 && event.getX() < 128 * mScale && event.getY() > 0 && event.getY() < 100 * mScale) {
						if (mTouch == 0) {
							Sound.button.play();
						}
						Button btn = (Button) findViewById(R.id.zukan_button);
						btn.setBackgroundResource(R.drawable.btn_tab5);
					} else {
						((Button) v).setBackgroundResource(R.drawable.btn_tab6);
					}
					break;
				case MotionEvent.ACTION_CANCEL: {
					break;
				}
				default:
					break;
				}

				return false;
			}
		});
		help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mTouch == 0) {
					mTouch = 1;
					Intent intent = new Intent(ZukanActivity.this, HelpActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		//初期値セット
		setValues();

		Util.setImageSize(ZukanActivity.this, R.id.webview, 640, 100);
		// The web view is sized to the full 640 width before it is set up with the ad_home string
		// resource.
		Util.setupWebView(ZukanActivity.this, R.string.ad_home, 640);

		Runtime runtime = Runtime.getRuntime();
		// Logs the used heap in bytes, total minus free, to standard output.
		System.out.println("usedMemory = " + (int) (runtime.totalMemory() - runtime.freeMemory()));
	}

	// Fills the four cells of the current page and animates them in
	private void setValues() {
		TextView tv = null;
		TextView tvName = null;
		ImageView iv = null;
		ImageView ivBack = null;
		View v = null;

		Resources res = getResources();
		// Index of the first monster on this page: page 3 starts at (3 - 1) * 4 = 8.
		int no = (mPageNo - 1) * 4;

		tv = (TextView) findViewById(R.id.page);
		tv.setText(mPageNo + "/" + mPage);

		Bitmap bmp = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel without alpha, half the memory of the default
		// ARGB_8888 decode.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		boolean isAdded = false;
		for (int i = 0; i < 4; i++) {
			int id = res.getIdentifier("l" + (i + 1), "id", getPackageName());
			v = findViewById(id);
			// Slots past the end of the list on the last page are left untouched here and stay
			// hidden.
			if (no < Util.mMonstersInfo.size()) {
				ivBack = (ImageView) v.findViewById(R.id.mon_back);
				// The index is stored on the tag because the click listener below is created
				// inside a loop and reads the index back from the clicked view.
				ivBack.setTag(no);
				tv = (TextView) v.findViewById(R.id.no);
				// Two-digit, 1-based number: index 0 shows No.01 and index 11 shows No.12.
				tv.setText("No." + String.format("%1$02d", no + 1));
				// Only a stored value of exactly 1 counts as added; any other value shows the cell
				// as unknown.
				isAdded = PrefDAO.getAddedMonster(ZukanActivity.this, no) == 1;

				if (isAdded) {
					// The picture resource is named mm plus the 1-based number, so index 0 loads
					// mm1.
					int imgResId = res.getIdentifier("mm" + (no + 1), "drawable", getPackageName());
					bmp = BitmapFactory.decodeResource(res, imgResId, opt);
					iv = (ImageView) v.findViewById(R.id.img);
					iv.setImageBitmap(bmp);
					final ImageView img = iv;
					// Clears any darkening left from a press on an earlier page.
					iv.setColorFilter(null);
					iv.setVisibility(View.VISIBLE);
					tv = (TextView) v.findViewById(R.id.hatena);
					tv.setVisibility(View.INVISIBLE);
					tvName = (TextView) v.findViewById(R.id.name);
					tvName.setText(Util.mMonstersInfo.get(no).get("mName").toString());

					ivBack.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							// Pressing darkens both the picture and the cell background, and
							// release or cancel clears both; returning false lets the click
							// listener run.
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN: {
								img.setColorFilter(0x77000000);
								((ImageView) v).setColorFilter(0x77000000);
								break;
							}
							//指が離れた場合
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL: {
								img.setColorFilter(null);
								((ImageView) v).setColorFilter(null);
								break;
							}
							default:
								break;
							}
							return false;
						}
					});
					ivBack.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Sound.button.play();
							int no = Integer.valueOf(v.getTag().toString());

							Intent intent = new Intent(ZukanActivity.this, MoreActivity.class);
							intent.putExtra("no", no);
							intent.putExtra("name", Util.mMonstersInfo.get(no).get("mName").toString());
							// Request code 0 matches onActivityResult, which closes this screen
							// when MoreActivity returns RESULT_OK.
							startActivityForResult(intent, 0);
						}
					});
				} else {
					// Unknown monster: the picture is hidden, the placeholder shown, the name
					// masked, and a tap only plays the sound.
					iv = (ImageView) v.findViewById(R.id.img);
					iv.setVisibility(View.INVISIBLE);
					tv = (TextView) v.findViewById(R.id.hatena);
					tv.setVisibility(View.VISIBLE);
					tvName = (TextView) v.findViewById(R.id.name);
					tvName.setText("???");

					ivBack.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN: {
								((ImageView) v).setColorFilter(0x77000000);
								break;
							}
							//指が離れた場合
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL: {
								((ImageView) v).setColorFilter(null);
								break;
							}
							default:
								break;
							}
							return false;
						}
					});
					ivBack.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Sound.button.play();
						}
					});

				}
			}
			// Every slot is hidden here; the final loop shows and animates only the slots that
			// hold a monster.
			v.setVisibility(View.INVISIBLE);
			no++;
		}

		int comp = PrefDAO.getMonsterCount(ZukanActivity.this);
		// Completion percentage, truncated: 12 monsters with 5 added give 100 / 12 * 5 = 41.67,
		// shown as 41.
		int p = (int) ((float) 100 / Util.mMonstersInfo.size() * comp);
		tv = (TextView) findViewById(R.id.comp);
		tv.setText(String.valueOf(p));

		// Paging is unlocked again when the last cell of the final page finishes animating
		mScaleAnim[0] = new ScaleAnimation(0, 1, 0, 1, 145 * mScale, 140 * mScale);
		// Each animation grows its cell from zero to full size over 220 ms around the point 145,
		// 140 scaled, about the centre of the 290 by 281 cell.
		mScaleAnim[0].setInterpolator(new DecelerateInterpolator());
		mScaleAnim[0].setDuration(220);
		mScaleAnim[0].setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation anim) {
				// With 10 monsters, 10 % 4 = 2, so slot 1's animation releases the lock on every
				// page; on the last page that is the final cell, and on full pages slots 2 and 3
				// are still animating.
				if (Util.mMonstersInfo.size() % 4 == 1) {
					mPush = 0;
				}
			}

			public void onAnimationRepeat(Animation anim) {
			}

			public void onAnimationStart(Animation anim) {
			}
		});
		mScaleAnim[1] = new ScaleAnimation(0, 1, 0, 1, 145 * mScale, 140 * mScale);
		mScaleAnim[1].setInterpolator(new DecelerateInterpolator());
		mScaleAnim[1].setDuration(220);
		// Start offsets of 0, 120, 240 and 360 ms make the cells appear one after another, the
		// last ending at 360 + 220 = 580 ms.
		mScaleAnim[1].setStartOffset(120);
		mScaleAnim[1].setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation anim) {
				if (Util.mMonstersInfo.size() % 4 == 2) {
					mPush = 0;
				}
			}

			public void onAnimationRepeat(Animation anim) {
			}

			public void onAnimationStart(Animation anim) {

			}
		});
		mScaleAnim[2] = new ScaleAnimation(0, 1, 0, 1, 145 * mScale, 140 * mScale);
		mScaleAnim[2].setInterpolator(new DecelerateInterpolator());
		mScaleAnim[2].setDuration(220);
		mScaleAnim[2].setStartOffset(240);
		mScaleAnim[2].setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation anim) {
				if (Util.mMonstersInfo.size() % 4 == 3) {
					mPush = 0;
				}
			}

			public void onAnimationRepeat(Animation anim) {
			}

			public void onAnimationStart(Animation anim) {

			}
		});
		mScaleAnim[3] = new ScaleAnimation(0, 1, 0, 1, 145 * mScale, 140 * mScale);
		mScaleAnim[3].setInterpolator(new DecelerateInterpolator());
		mScaleAnim[3].setDuration(220);
		mScaleAnim[3].setStartOffset(360);
		mScaleAnim[3].setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation anim) {
				// A remainder of 0 means every page is full, so slot 3 ends each page's sequence.
				if (Util.mMonstersInfo.size() % 4 == 0) {
					mPush = 0;
				}
			}

			public void onAnimationRepeat(Animation anim) {
			}

			public void onAnimationStart(Animation anim) {

			}
		});

		no = (mPageNo - 1) * 4;
		for (int i = 0; i < 4; i++) {
			// The releasing slot is always among the animated ones, since it is the last filled
			// slot of the final page and every earlier page is full.
			if (no < Util.mMonstersInfo.size()) {
				int id = res.getIdentifier("l" + (i + 1), "id", getPackageName());
				v = findViewById(id);
				v.setVisibility(View.VISIBLE);
				v.startAnimation(mScaleAnim[i]);
			}
			no++;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Swallows the back key by returning true without passing it on, so the back key cannot
		// close this screen; every other key goes to the default dispatch.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, or any other request code, leaves this screen open on the same page.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		}
	}
}

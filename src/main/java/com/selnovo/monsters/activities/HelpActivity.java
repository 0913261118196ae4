/*
 * Shows a help image, scaled by the factor from Util.getScaleSize, and a row of tab buttons that
 * leave this screen. The ikusei tab resets Util's main buttons and finishes, and the shukazyo,
 * tamagoya and zukan tabs each start their own activity and then finish. Each tab's touch listener
 * shows a highlighted background on press; on release it checks that the finger is still within
 * the scaled tab size before playing the sound, and the click listener then navigates. All four
 * tabs share mTouch, so only the first click navigates.
 */
package com.selnovo.monsters.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;

import com.selnovo.monsters.R;
import com.selnovo.monsters.db.Sound;
import com.fenvilix.lib.Util;

public class HelpActivity extends Activity {
    /**
     * Set in onCreate before any listener is attached; the tab listeners multiply their 128 by 100
     * bounds by it.
     */
    float mScale = 0.0f;
    /**
     * 0 until a tab click navigates, then 1. After that, later clicks and release sounds are
     * ignored, so a fast double tap cannot start two activities.
     */
    int   mTouch = 0;
    Bitmap mBitmap = null;
    ImageView mImg = null;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        // 音量をMediaにする
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Resources r = getResources();

        // サイズ自動調整
        Util.SUPPORTSIZEX = 640;
        Util.SUPPORTSIZEY = 960;
        Util.setImageSize(this, R.id.container, 640, 960);

        mScale = Util.getScaleSize(this);

        // ヘルプ画像をつくる
        mImg = (ImageView) findViewById(R.id.help);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel with no alpha channel, half the memory of ARGB_8888,
        // which suits an opaque help image.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        mBitmap = BitmapFactory.decodeResource(r, R.drawable.help, opt);
        // The result is decoded size times mScale, truncated to int; for example, a 640-wide image
        // at mScale 1.5 becomes 960 wide. Filtering is on to smooth the resize.
        mBitmap = Bitmap.createScaledBitmap(mBitmap, (int)(mBitmap.getWidth() * mScale), (int)(mBitmap.getHeight() * mScale), true);
        mImg.setImageBitmap(mBitmap);
        // The ImageView now holds the only reference this activity uses; onDestroy clears it from
        // the view.
        mBitmap = null;
        System.gc();

        // いくせいタブ
        Button ikuseiButton = (Button)findViewById(R.id.ikusei_button);
        Util.setImageSize(this, ikuseiButton, 128, 100);
        ikuseiButton.setOnTouchListener( new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((Button)v).setBackgroundResource(R.drawable.btn_tab1_highlighted);
                    break;
                case MotionEvent.ACTION_UP:
                    // The hit test uses the size passed to setImageSize, 128 by 100, times mScale;
                    // at mScale 1.5 a release is inside only if x is between 0 and 192 and y is
                    // between 0 and 150, with the edges excluded. On a release inside, the help
                    // tab gets the btn_tab6 background and this tab keeps its highlight. On a
                    // release outside, this tab returns to its normal background.
                    if( event.getX() > 0 && event.getX() < 128*mScale
                     && event.getY() > 0 && event.getY() < 100*mScale) {
                        // The touch listener runs before the click listener, so on the first tap
                        // mTouch is still 0 here and the sound plays once before onClick sets it
                        // to 1.
                        if( mTouch == 0 ) {
                            Sound.button.play();
                        }
                        findViewById(R.id.help_button).setBackgroundResource(R.drawable.btn_tab6);
                    } else {
                        ((Button)v).setBackgroundResource(R.drawable.btn_tab1);
                    }
                    break;
                }
                // Returning false leaves the event to the Button, so it still delivers the click
                // that does the navigation.
                return false;
            }
        });
        ikuseiButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mTouch == 0 ) {
                    mTouch = 1;
                    // No activity is started here, so finishing returns to whatever screen is
                    // under this one on the back stack.
                    Util.resetMainCommonBtn();
                    finish();
                }
            }
        });
        // しゅうかじょうタブ
        Button shukazyoButton = (Button) findViewById(R.id.shukazyo_button);
        Util.setImageSize(this, shukazyoButton, 128, 100);
        shukazyoButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((Button) v).setBackgroundResource(R.drawable.btn_tab2_highlighted);
                    break;
                case MotionEvent.ACTION_UP:
                    if( event.getX() > 0 && event.getX() < 128*mScale
                     && event.getY() > 0 && event.getY() < 100*mScale) {
                        if( mTouch == 0 ) {
                            Sound.button.play();
                        }
                        findViewById(R.id.help_button).setBackgroundResource(R.drawable.btn_tab6);
                    } else {
                        ((Button)v).setBackgroundResource(R.drawable.btn_tab2);
                    }
                    break;
                }
                return false;
            }
        });
        shukazyoButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mTouch == 0 ) {
                    mTouch = 1;
                    // The new activity is started before this one finishes, so the help screen
                    // does not stay on the back stack behind it.
                    Intent intent = new Intent(HelpActivity.this, ShukazyoActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // たまごやタブ
        Button tamagoyaButton = (Button) findViewById(R.id.tamagoya_button);
        Util.setImageSize(this, tamagoyaButton, 128, 100);
        tamagoyaButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((Button) v).setBackgroundResource(R.drawable.btn_tab3_highlighted);
                    break;
                case MotionEvent.ACTION_UP:
                    if( event.getX() > 0 && event.getX() < 128*mScale
                     && event.getY() > 0 && event.getY() < 100*mScale) {
                        if( mTouch == 0 ) {
                            Sound.button.play();
                        }
                        findViewById(R.id.help_button).setBackgroundResource(R.drawable.btn_tab6);
                    } else {
                        ((Button)v).setBackgroundResource(R.drawable.btn_tab3);
                    }
                    break;
                }
                return false;
            }
        });
        tamagoyaButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mTouch == 0 ) {
                    mTouch = 1;
                    Intent intent = new Intent(HelpActivity.this, TamagoyaActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // ずかんタブ
        Button zukanButton = (Button) findViewById(R.id.zukan_button);
        Util.setImageSize(this, zukanButton, 128, 100);
        zukanButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((Button) v).setBackgroundResource(R.drawable.btn_tab5_highlighted);
                    break;
                case MotionEvent.ACTION_UP:
                    if( event.getX() > 0 && event.getX() < 128*mScale
                     && event.getY() > 0 && event.getY() < 100*mScale) {
                        if( mTouch == 0 ) {
                            Sound.button.play();
                        }
                        findViewById(R.id.help_button).setBackgroundResource(R.drawable.btn_tab6);
                    } else {
                        ((Button)v).setBackgroundResource(R.drawable.btn_tab5);
                    }
                    break;
                }
                return false;
            }
        });
        zukanButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mTouch == 0 ) {
                    mTouch = 1;
                    Intent intent = new Intent(HelpActivity.this, ZukanActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        
        Button helpButton = (Button) findViewById(R.id.help_button);
        Util.setImageSize(this, helpButton, 128, 100);
        
        Util.setImageSize(this, R.id.webview, 640, 100);
        Util.setupWebView(this, R.string.ad_home, 640);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the scaled bitmap from the ImageView when the activity is destroyed, since
        // onCreate already dropped mBitmap.
        mImg.setImageBitmap(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

/*
 * Shows the ending screen: it places a background image, a WebView that loads the url_finish
 * string and a back image, then fades the whole container in over two seconds. When the fade ends,
 * startKirakira scatters 200 copies of the kirakira image that fly outward and remove themselves.
 * The back image darkens while pressed through onTouch, and a click plays the button sound and
 * finishes the activity. onCreate first sets Util's shared 640 by 960 support size, and every size
 * and position after that goes through Util.
 */
package com.selnovo.monsters.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnovo.monsters.R;
import com.selnovo.monsters.db.Sound;
import com.fenvilix.lib.Util;

import java.util.Random;

public class EndingActivity extends Activity implements OnTouchListener {
    /**
     * Created with no arguments while the activity is built, so it posts to the main thread's
     * looper, which is where onAnimationEnd defers each view's removal.
     */
    Handler mHandler = new Handler();
    
    /**
     * Runs once, from the end of the container fade. It decodes the bitmap once and shares it
     * among all 200 ImageViews, so each view costs a view object but not a bitmap.
     */
    private void startKirakira() {
        Bitmap kira = BitmapFactory.decodeResource(getResources(), R.drawable.kirakira);
        for ( int i=0 ; i<200 ; i++ ) {
            ImageView kirakira = new ImageView( this );
            kirakira.setImageBitmap(kira);
            RelativeLayout container = (RelativeLayout)findViewById(R.id.container);
            container.addView(kirakira);
            Util.setImageSize(this, kirakira, 100, 100);
            // Every copy starts at the same spot, so the spread comes only from the random end
            // offsets below.
            Util.setPosition(this, kirakira, 320, 350);
            Random rnd = new Random();
            // The x offset is (sin(u) - 0.5) * 2000 for u in [0, 1), giving about -1000 to 683;
            // for example, u = 0.5 gives about -41. The y offset is (cos(u) - 0.75) * 2000, giving
            // about -419 to 500, so more copies drift down than up.
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, (float)(Math.sin(rnd.nextDouble()) - 0.5) * 2000f,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, (float)(Math.cos(rnd.nextDouble()) - 0.75) * 2000f
            );
            // nextInt(10) + 1 is 1 to 10, so durations run from 700 ms to 7000 ms in steps of 700,
            // and the copies finish at different times.
            anim.setDuration((rnd.nextInt(10) + 1) * 700);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted to the handler instead of being done inside the animation
                    // callback itself, so the view leaves the container on a later main-thread
                    // message.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            kirakira.setVisibility(View.GONE);
                            // Clearing the drawable drops this view's reference to the shared
                            // bitmap before the view is removed.
                            kirakira.setImageDrawable(null);
                            container.removeView(kirakira);
                        }
                    });
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            kirakira.startAnimation(anim);
        }
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.end);
        // 音量をMediaにする
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // サイズ自動調整
        Util.SUPPORTSIZEX = 640;
        Util.SUPPORTSIZEY = 960;
        Util.setImageSize(this, R.id.container, 640, 960);
        
        ImageView imageView = (ImageView)findViewById(R.id.background);
        Util.setImageSize(this, imageView, 620, 734);
        Util.setPosition(this, imageView, 0, 60);

        // WebViewを設定
        WebView ad = (WebView)this.findViewById(R.id.web);
        ad.getSettings().setLoadWithOverviewMode(true);
        ad.getSettings().setUseWideViewPort(true);
        ad.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        ad.loadUrl(getString(R.string.url_finish));
        Util.setImageSize(this, ad, 580, 690);
        Util.setPosition(this, ad, 0, 76);

        View container = findViewById(R.id.container);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(2000);
        // With fill-after off, the container goes back to its normal alpha when the fade ends, and
        // that alpha matches the fade's final value of 1.
        animation.setFillAfter(false);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                startKirakira();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        container.startAnimation(animation);
        
        imageView = (ImageView)findViewById(R.id.back);
        Util.setImageSize(this, imageView, 260, 72);
        Util.setPosition(this, imageView, 0, 792);
        // The same activity handles touch for the back image; the click listener below still fires
        // because onTouch returns false.
        imageView.setOnTouchListener(this);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Sound.button.play();
                finish();
            }
        });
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
    public boolean onTouch(View v, MotionEvent event) {
        // This cast to ImageView holds because the back image is the only view given this
        // listener. 0x77000000 is a half-transparent black filter shown while the finger is down;
        // up and cancel both clear it, so an aborted press does not leave it dark.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            ((ImageView)v).setColorFilter( 0x77000000 );
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            ((ImageView)v).setColorFilter(null);
            break;
        }
        return false;
    }
}

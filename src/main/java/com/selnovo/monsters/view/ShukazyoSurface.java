/*
 * Shows the monster breathing on a transparent surface and, after startShuka, plays the shipping
 * sequence: the monster slides left off screen, a money image falls from the top, and 100 frames
 * after it lands ShukazyoActivity.shukaDialog is called. A Runnable posted on a Handler drives
 * frames on a 40 ms schedule, each running setView to advance state and build the matrix, then
 * doDraw to paint. mShukaFlg and mMoneyFlg form the state machine the two share. The context must
 * be a ShukazyoActivity.
 */
package com.selnovo.monsters.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selnovo.monsters.R;
import com.selnovo.monsters.activities.ShukazyoActivity;
import com.selnovo.monsters.db.PrefDAO;
import com.selnovo.monsters.db.Sound;
import com.fenvilix.lib.Util;

public class ShukazyoSurface extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder = null;
    private Runnable mRunnable = null;
    private Handler mHandler = new Handler();
    private Canvas mCanvas = null;
    private Context mContext = null;

    // ***変数***
    private long mStart = 0;
    /**
     * Milliseconds until frame mCnt is due; negative when behind.
     */
    private long mWaitTime = 0;
    private final long FRAME = 40;
    private int mEnding = 0;
    /**
     * Frame index from 1; also times the face swap.
     */
    private int mCnt = 1;
    private float mScale = 0;

    // カザイ移動関連
    private Bitmap mMonster[] = new Bitmap[2];
    private Matrix mMatrix = new Matrix();
    private Paint mPaint = new Paint();
    private int mReverse = 0;
    /**
     * Breath step, moving between 0 and 28; mReverse gives the direction.
     */
    private int mCounter = 1;
    private int mImgReverse = 1;
    private int mFace = 0;
    // モンスター関係
    private float MONSTER_SIZE = 400;

    // 出荷処理関係
    private float PX = 0;
    private double VX = 5;
    private int mCnt1 = 0;
    private int mFlg1 = 0;

    // お金
    private Bitmap mMoney = null;
    private int mShukaFlg = 0;
    /**
     * 0 shows the monster, 1 the falling money, 2 the landed money.
     */
    private int mMoneyFlg = 0;
    private float MONEY_PY = 0;
    private float MONEY_VY = 14;

    public ShukazyoSurface(Context context) {
        super(context);

        //surfaceviewの背景透過
        this.setZOrderOnTop(true);

        // サーフェイスホルダーを取得
        mHolder = getHolder();
        // 透過フォーマット
        mHolder.setFormat(PixelFormat.TRANSLUCENT);

        // SurfaceView用のリスナーインスタンスを登録
        mHolder.addCallback(this);

        mContext = context;

        // スケールをかける
        mScale = Util.getScaleSize(mContext);
        // Sizes and speeds scale with the screen; at 1.5 the monster is 600 px, VX 7.5 and
        // MONEY_VY 21 px per frame. mScale must be set before setMonster and setMoney, which use
        // it.
        MONSTER_SIZE *= mScale;
        VX *= mScale;
        MONEY_VY *= mScale;

        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);

        // モンスター
        setMonster();

        setMoney();

        mRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mStart == 0) mStart = System.currentTimeMillis();

                    if (mEnding == 0) {
                        // View操作
                        setView();
                        // 描画
                        mCanvas = mHolder.lockCanvas();
                        //透過色を指定(アルファを設定)
                        mCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
                        doDraw();
                        mHolder.unlockCanvasAndPost(mCanvas);
                    }

                    // Frame n is due at mStart + 40n, so drift does not add up: with mCnt 3 and 95
                    // ms gone, the wait is 25 ms; when late, it reposts at once to catch up.
                    mWaitTime = (FRAME * mCnt) - (System.currentTimeMillis() - mStart);
                    mCnt++;
                    if (mWaitTime > 0) {
                        // 指定時間間隔で実行される
                        mHandler.postDelayed(this, mWaitTime);
                    } else {
                        mHandler.postDelayed(this, 0);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void breathAction() {
        // The step rises to 28 and falls back to 0, a 56-frame cycle of about 2.24 s; the scale
        // runs from 0.92 to 0.96, pivoting at the image's horizontal middle, 50 scaled px above
        // its bottom.
        if (mReverse == 0 && mCounter == 28) {
            mReverse = 1;
        } else if (mReverse == 1 && mCounter == 0) {
            mReverse = 0;
        }

        // 呼吸
        mMatrix.postScale((0.92f + (mCounter * (1.0f / 700.0f))) * mImgReverse, 0.92f + (mCounter * (1.0f / 700.0f)), mMonster[0].getWidth() * 0.5f, mMonster[0].getHeight() - (50.0f * mScale)); //縮小

		/*--- 呼吸動作 ---*/
        if (mReverse == 0) {
            mCounter++;
        } else {
            mCounter--;
        }
		/*--- 顔切り替え ---*/
        if (mCnt % 34 == 0) {
            if (mFace == 0) mFace = 1;
            else mFace = 0;
        }
    }

    private void doDraw() {
        // カザイ
        if (mMoneyFlg == 0) {
            mCanvas.drawBitmap(mMonster[mFace], mMatrix, mPaint);
        }
        // お金
        if (mMoneyFlg == 1 || mMoneyFlg == 2) {
            mCanvas.drawBitmap(mMoney, (getWidth() - mMoney.getWidth()) / 2, MONEY_PY, null);
        }
    }

    //お金の生成
    private void setMoney() {
        mMoney = BitmapFactory.decodeResource(this.getResources(), R.drawable.money);
        mMoney = Bitmap.createScaledBitmap(mMoney, (int)((mMoney.getWidth() * mScale) * 0.7f), (int)((mMoney.getHeight() * mScale) * 0.7f), true);
        // Starts fully above the view; the image is 70% of its scaled size.
        MONEY_PY = 0 - mMoney.getHeight();
    }

    //モンスターの生成
    private void setMonster() {
        // データ取得
        int monsterId = PrefDAO.getMonsterId(mContext);

        Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565; // 容量を抑えるためにRGB_565を使う

        // 本体
        String monster = "monster" + monsterId;
        int resId = getResources().getIdentifier(monster, "drawable", mContext.getPackageName());
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId, opt);
        bmp = Bitmap.createScaledBitmap(bmp, (int) MONSTER_SIZE, (int) MONSTER_SIZE, true);

        // Bitmap生成
        for (int i = 0; i < 2; i++) {
            // 顔
            String face = "monster" + monsterId + "_a";
            if (i == 1) face = "monster" + monsterId + "_b";
            int resId1 = getResources().getIdentifier(face, "drawable", mContext.getPackageName());
            Bitmap bmpC = BitmapFactory.decodeResource(getResources(), resId1, opt);
            bmpC = Bitmap.createScaledBitmap(bmpC, (int) MONSTER_SIZE, (int) MONSTER_SIZE, true);

            // Each face bitmap is the body drawing with face _a or _b painted over it, so
            // mMonster[0] and mMonster[1] differ only in the face.
            Bitmap cloneBitmap = Bitmap.createBitmap((int) MONSTER_SIZE, (int) MONSTER_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cloneBitmap);

            // 本体
            canvas.drawBitmap(bmp, 0, 0, null);
            // 顔
            canvas.drawBitmap(bmpC, 0, 0, null);

            // モンスター
            mMonster[i] = cloneBitmap;
        }

        System.gc();
    }

    // 画面の状態を決定
    private void setView() {
        // Reset each frame so transforms don't pile up; the breath scale is applied before the
        // slide.
        mMatrix.reset();

        // 呼吸動作
        breathAction();

        // 出荷移動
        if (mShukaFlg == 1 && mMoneyFlg == 0) {
            mMatrix.postTranslate(PX, 0);
            PX -= VX;
            // The slide ends once the monster's full width is past the left edge; width 600 at VX
            // 7.5 takes 81 frames.
            if (PX < 0 - mMonster[0].getWidth()) {
                mMoneyFlg = 1;
                // SE
                Sound.shukazyo_money.play();
            }
        }

        // お金投下
        if (mShukaFlg == 1 && mMoneyFlg == 1) {
            MONEY_PY += MONEY_VY;
            // 終了
            if (MONEY_PY >= (this.getHeight() - mMoney.getHeight()) - (MONEY_VY * 3.0f) && mFlg1 == 0) {
                mFlg1 = 1;
                // BGM音量調節
                Sound.shukazyo_bgm.setVolume(0f);
                // マネー音
                Sound.shinka_finish.start();
                // BGM戻す
                Sound.shinka_finish.setVolumeNormalListener2();
            }
            if (MONEY_PY >= (this.getHeight() - mMoney.getHeight()) - (MONEY_VY)) {
                mMoneyFlg = 2;
            }
        }

        // 最終画面
        if (mShukaFlg == 1 && mMoneyFlg == 2) {
            mCnt1++;
            // 100 frames is about 4 s; clearing mShukaFlg stops all three stages, so the dialog
            // opens once.
            if (mCnt1 == 100) {
                mShukaFlg = 0;
                ((ShukazyoActivity) mContext).shukaDialog();
            }
        }
    }

    /**
     * Only sets the flag; the slide begins on the next frame.
     */
    public void startShuka() {
        mShukaFlg = 1;
        // SE
        Sound.shukazyo_move.play();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The frame loop starts only once the surface exists, since lockCanvas needs it. A loop
        // still pending is dropped, and the frame timeline starts again from now.
        mHandler.removeCallbacks(mRunnable);
        mStart = 0;
        mCnt = 1;
        mHandler.post(mRunnable);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

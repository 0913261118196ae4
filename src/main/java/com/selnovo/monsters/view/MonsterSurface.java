/*
 * Runs a virtual-pet scene on a transparent SurfaceView: an egg that hatches when tapped, a
 * monster that wanders and breathes, and five footer-button actions (feed, walk, skill, battle,
 * toilet), each played as a frame-by-frame animation. A self-reposting Runnable is the frame loop:
 * each frame calls setView, which picks doEggAnim or doMonsterAnim from the PrefDAO status, then
 * locks the canvas and calls doDraw. onTouchEvent picks an action. ACTION_UP calls startAction,
 * sets mPattern and its sub-pattern, and calls a run* method that writes the stat changes to
 * PrefDAO at once. The last sub-step of each animation calls endAction, which resets the display
 * fields, shows a result bubble and refreshes MainActivity. Nearly all state is held in fields
 * shared by these methods, along with the static MainActivity.ACTION lock and the static mPattern,
 * SHOW_WINDOW and mShinkaId.
 */
package com.selnovo.monsters.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.selnovo.monsters.R;
import com.selnovo.monsters.activities.EndingActivity;
import com.selnovo.monsters.activities.MainActivity;
import com.selnovo.monsters.db.PrefDAO;
import com.selnovo.monsters.db.Sound;
import com.fenvilix.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class MonsterSurface extends SurfaceView implements SurfaceHolder.Callback{

	private SurfaceHolder mHolder = null;
	private Runnable mRunnable = null;
	/**
	 * Queues each frame of mRunnable; surfaceCreated removes any pending post before posting
	 * again, so this loop keeps a single chain of frames.
	 */
	private Handler mHandler = new Handler();
	private Canvas mCanvas = null;
	private Context mContext = null;

	/**
	 * Both margins are multiplied by mScale in the constructor; footer button i is drawn at x =
	 * L_MARGIN + (button width + R_MARGIN) * i.
	 */
	private float L_MARGIN = 0;//左边缘
	private float R_MARGIN = 0;//右边缘
	/**
	 * Index 0-4 of the footer button under the finger, drawn highlighted and acted on at
	 * ACTION_UP; 99 means no button.
	 */
	private int mTouch = 99;

	/**
	 * Frame number, starting at 1; frame n is due at mStart + FRAME * n, and breathAction toggles
	 * the face when it is a multiple of 30.
	 */
	private int mCnt = 1;
	/**
	 * Screen scale from Util.getScaleSize; the constructor multiplies the pixel constants below by
	 * it, and bitmaps are resized by it when loaded.
	 */
	private float mScale = 0;
	/**
	 * Wall-clock time of the first frame after surfaceCreated; 0 means the next frame records it.
	 */
	private long mStart = 0;
	private long mWaitTime = 0;

	/**
	 * Target frame length; at 25 frames per second a wait of 25 in the counters below lasts about
	 * one second.
	 */
	private final long FRAME = 40;//1フレーム40ミリ秒

	/**
	 * While this is not 0 the runnable keeps rescheduling itself but skips both the update and the
	 * drawing.
	 */
	private int mEnding = 0;//終了フラグ
	private Random mRnd = new Random();

	/**
	 * Stat gains from the current action: startAction zeroes them, the run* methods fill them, and
	 * endAction passes them to MainActivity.changeStatus.
	 */
	private int mLife = 0;
	private int mPower = 0;
	private int mShitsuke = 0;

	//草の背景
	private Bitmap mKusa = null;
	/**
	 * When 1, doDraw paints the grass image over the monster at the screen origin, and repaints
	 * the droppings on top of it.
	 */
	private int mShowKusa = 0;

	//下方按鈕
	private Bitmap mFooterBtn [][] = new Bitmap[5][2];
	/**
	 * Alpha 130 dims footer buttons that cannot be pressed.
	 */
	private Paint mIkuseiPaint = new Paint();

	//１．卵状態
	private Bitmap mEgg = null;//タマゴ画像
	private Bitmap mKira = null;//キラキラ画像
	private Matrix mMatrixEgg = new Matrix();//タマゴ画像制御用マトリックス
	private Paint mPaintWhite = new Paint();//白一面塗り用ペイント
	private Paint mPaintEgg = new Paint();//ふ化するときの塗り用ペイント
	/**
	 * Alpha of the white overlay drawn while mShowKira is 1; the hatch fade raises it by 17 per
	 * frame and then sets it to 255.
	 */
	private int mWhiteAlpha = 0;//白一面の透明度
	private int mEggPattern = 1;//卵パターン
	private int mEggDegCnt = 0;//卵揺れアニメパターン
	private int mEggDegCnt2 = 0;//卵アニメ回数
	private int mEggDegCnt3 = 0;//キラキラアニメ回数
	private int mEggDeg = 0;//卵角度制御用変数
	private int mEggTouch = 0;//タマゴタッチした場合に１にする　１の場合アニメーションを開始する
	private int mEggAction = 0;//卵アクション中は１
	/**
	 * Frames left before the next egg step; while it is above 0 each frame only decrements it.
	 */
	private int mEggWait;
	private float EGG_Y = 430;//卵のY座標
	private int mShowKira = 0;
	/**
	 * One map per sparkle with keys px, py, vx, vy and time; doDraw moves px,py by vx,vy on every
	 * drawn frame.
	 */
	private ArrayList<HashMap<String, Integer>> mKiraArray  = new ArrayList<HashMap<String, Integer>>();//キラキラエフェクト用

	//２．チビ状態
	private Bitmap mShinkaMonster = null;//進化後のモンスター画像
	/**
	 * 0 draws the pre-evolution image mMonster[0], 1 draws mShinkaMonster; doMonsterAnim flips it
	 * to make the evolution flash.
	 */
	private int mShinkaMaeAto = 0;//モンスターが進化後モンスター画像になったり進化前モンスター画像になったりを交互にする
	private int mShinkaCnt = 0;//モンスター進化エフェクト用
	/**
	 * Indexed by mFace (0 or 1); doMonsterAnim rebuilds the array through setMonster whenever slot
	 * 0 is null.
	 */
	private Bitmap[] mMonster = new Bitmap[2];//モンスター画像（表情２種）
	private Matrix mMatrix = new Matrix();//モンスター画像制御用マトリックス
	private Paint mPaint = new Paint();//透明度に使用

	/**
	 * mCounter runs up from 0 to 25 and back down; mReverse gives its direction (0 up, 1 down).
	 * breathAction turns the counter into the breathing scale.
	 */
	private int mReverse = 0;//ブレス制御用変数
	private int mCounter = 1;//ブレス制御用変数

	private int mFace = 0;//表情制御用変数
	/**
	 * Horizontal flip passed as the x scale in breathAction: -1 while moving right (VX > 0), 1
	 * otherwise.
	 */
	private int mImgReverse = 1;

	private int mShinkaAction = 0;//進化アクション中は１

	/**
	 * Top-left corner of the monster; doMonsterAnim applies it as the last translation of mMatrix
	 * each frame.
	 */
	private float PX = 0, PY = 0;//画像位置データ
	/**
	 * Per-frame displacement that moveAction adds to PX,PY; set by setNextPattern or
	 * setFoodPattern.
	 */
	private double VX = 0, VY = 0;//行動に使う

	/**
	 * Frame countdown shared by the idle pattern and every action's sub-patterns; each sub-pattern
	 * sets it before moving on.
	 */
	private int mWait = 0;//各パターンでのウェイト

	private float mMoveX, mMoveY;//動くx,y
	private int mMoveCnt;//動くカウント
	private float mMoveSpeed;//移動速度
	private float mMoveDis;//移動距離
	private double mMoveAng;

	/**
	 * Pixel constants here are int fields, so the *= mScale in the constructor truncates; with
	 * mScale 1.5, 600 becomes 900 and 30 becomes 45.
	 */
	private int TOP_MARGIN = 600;//画面の上の不可侵域
	private int BOTTOM_MARGIN = 30;//画面の下の不可侵域
	/**
	 * Centred placement puts the monster's bottom edge on this y value: PY = TOP_POSITION - image
	 * height.
	 */
	private float TOP_POSITION = 672;//モンスター表示位置の下端

	/**
	 * Set by setShinka; the idle pattern checks it each frame and starts the evolution animation
	 * when it is 1.
	 */
	private int mShinka = 0;//進化フラグ
	/**
	 * Extra factor multiplied into the breathing scale; the walk, skill and battle actions shrink
	 * the monster through it.
	 */
	private float mScaleM = 1;//モンスター表示スケール
	private int mScaleMCnt = 0;//表示スケールを大きくしたり小さくしたりのカウント用

	/**
	 * MONSTER_SIZE is the species-scaled bitmap size. The ratio MONSTER_SIZE2 / MONSTER_SIZE
	 * cancels the species scale: with a species scale of 80, MONSTER_SIZE is 0.8 of the base and
	 * the ratio is 1.25, so a 0.6 factor becomes 0.75 and the drawn size is 0.6 of the base.
	 */
	private float MONSTER_SIZE = 512;//scaleから出したモンスターサイズ
	private float MONSTER_SIZE2 = 512;//モンスター位置計算に使うサイズ

	/**
	 * Selects the breathing pivot in breathAction: 0 uses the monster bitmap's size, other values
	 * use MONSTER_SIZE2.
	 */
	private int mScaleType = 0;

	//３．餌パターン
	private int mFoodPattern = 0;//-1.落下　0.跳ねる　1.移動準備　2.移動　3.食べる
	private int mShowFood = 0;//表示フラグ
	/**
	 * 1 once the finger has dragged the food; ACTION_UP then starts the eating pattern.
	 */
	private int mTouchFood = 0;//餌タッチ用

	private Bitmap[] mFood = new Bitmap[3];//餌アニメ用 イメージを順番に変える

	/**
	 * The food is drawn at FOOD_PX + FOOD_PX_DIFF, FOOD_PY + FOOD_PY_DIFF; the base position is
	 * set once per feed, and the fall and bounce steps change FOOD_PY.
	 */
	private float FOOD_PX = 0, FOOD_PY = 0;//画像位置データ
	/**
	 * Touch-down point; the drag offset is measured from it.
	 */
	private float FOOD_PX_TOUCH = 0, FOOD_PY_TOUCH = 0;
	/**
	 * Current drag offset from the touch-down point, clamped so the food stays inside the allowed
	 * area.
	 */
	private float FOOD_PX_DIFF = 0, FOOD_PY_DIFF = 0;
	private Paint mPaintFood = new Paint();//画像パターン制御用paint
	private final float FOOD_SCALE = 3;//餌画像縮小サイズ
	private int TOP_MARGIN_FOOD = 200;//画面の上の不可侵域
	private int FOOD_MARGIN = 0;//画面の餌の不可侵域

	/**
	 * Set to 1 when the drag offset had to be clamped to an edge.
	 */
	private int mOver = 0;//画面外フラグ
	/**
	 * 1 after the food is released; it blocks further dragging until the next feed action sets it
	 * back to 0.
	 */
	private int mUp = 0;
	/**
	 * Which food frame (_a, _b, _c) is drawn; the eating step moves it 0 to 1 to 2.
	 */
	private int mFoodFlg = 0;//アニメーション用
	private float FOOD_RANGE = 120;//餌の落下範囲
	/**
	 * Distance in pixels from the drop point down to the landing line; the first tenth of it is
	 * covered slowly.
	 */
	private int mFallRange = 0;//モンスター表示座標から餌の上限値までその差分分落下する
	/**
	 * Step counter for the slow part of the fall, then reused for the eight-frame bounce.
	 */
	private int mFoodCnt = 0;
	/**
	 * Stream id returned by Sound.food.play_loop, used to pause and resume the chewing loop.
	 */
	private int mSoundIdFood = 0;
	/**
	 * 0 until the chewing loop has first been started; later feeds resume the same stream instead
	 * of starting another.
	 */
	private int mSoundFlgFood = 0;

	//吹き出し
	private Bitmap mJotai = null;//モンスターの状態を見せる吹き出し
	private Matrix mJotaiMatrix = new Matrix();//位置・ズーム用
	private Paint mPaintJotai = new Paint();
	/**
	 * 1 shows the animated bubble drawn with mJotaiMatrix and mPaintJotai; jotaiWait clears it.
	 */
	private int mShowJotai1 = 0;//表示用フラグ
	/**
	 * 1 shows a fixed bubble beside the monster, drawn without a paint at full opacity.
	 */
	private int mShowJotai2 = 0;//表示用フラグ
	/**
	 * Frames the animated bubble lasts; the fade and growth below are fractions of it.
	 */
	private int JOTAI_WAIT = 40;
	private final float JOTAI_SCALE = 0.3f;

	//吹き出しの位置
	private float JOTAI_PX = 0;
	/**
	 * Start position and per-frame velocity of the animated bubble, set by setNextPattern2;
	 * mJotaiWait counts down the frames left.
	 */
	private float JOTAI_PY = 0;
	private double JOTAI_VX = 0;
	private double JOTAI_VY = 0;
	private int mJotaiWait = 0;

	//大便処理
	private Bitmap mUnchi = null;
	/**
	 * 1 while droppings are drawn; doDraw sets it from the persisted flag and endAction clears it
	 * after a toilet action.
	 */
	private int mShowU = 0;//表示中フラグ
	/**
	 * Screen position of the droppings, read from PrefDAO in setU so they stay in the same place
	 * across sessions.
	 */
	private float mUPX = 0, mUPY = 0;//最終位置
	private final float U_SCALE = 4;//大便画像縮小サイズ

	//4.おさんぽパターン
	private int mRunPattern = 1;//１．透明化待ち　２．透明化　３．左から右に移動　４．草の上を右から左に移動　５．左から真ん中に移動　６．終了
	private float RUN_SPEED = 10;//散歩移動速度
	/**
	 * y of the ground line on the grass backdrop; shrunken monsters and skill effects stand on it.
	 */
	private int RUN_MARGIN = 570;

	private int mSoundFlgRun = 0;

	//5.ト・イ・レパターン
	private Bitmap mToilet = null;//便器イメージ
	private int mToiletPattern = 1;//１．初期化　２．便器移動　３．位置リセット　４．フェードイン

	private int mShowToilet = 0;//表示中フラグ
	private int mToiletWait = 0;
	/**
	 * Five toilets march across the screen together; index 0 starts rightmost and index 4 furthest
	 * to the left.
	 */
	private float TOILET_PX[] = new float[5];//画像位置データ
	private float TOILET_PY[] = new float[5];//画像位置データ
	/**
	 * Per-toilet bob direction: 0 moves up, 1 moves down.
	 */
	private int mToiletReverse[] = new int[5];
	private float TOILET_SPEED = 10;

	private int mSoundToilet = 0;

	//6.わざパターン
	private Bitmap[] mWaza = new Bitmap[2];
	private Matrix mWazaMatrix = new Matrix();//わざ画像制御用マトリックス　わざエフェクトに使用
	private Matrix mWazaMatrix2 = new Matrix();//わざ画像制御用マトリックス　わざエフェクトに使用

	private Paint mPaintWaza = new Paint();//透明度に使用
	private int mWazaPattern = 1;//わざアニメーションのパターン

	/**
	 * Which mWaza image is drawn when mShowWaza is 1.
	 */
	private int mWazaNo = 0;
	/**
	 * 0 draws no attack, 1 draws mWaza[mWazaNo] with mWazaMatrix, 2 draws both images, the enemy's
	 * with mWazaMatrix2.
	 */
	private int mShowWaza = 0;//わざ表示フラグ
	/**
	 * Counts how many times the attack has crossed the screen (it ends at 3), and during the
	 * battle clash counts frames within a push.
	 */
	private int mWazaCnt = 0;

	/**
	 * Passed to breathAction as the pivot code, so the skill and battle scenes shift the breathing
	 * pivot by changing it.
	 */
	private float mWazaScale = 0f;
	private float WAZA_PX=0,WAZA_PY=0;
	private float WAZA_PX2,WAZA_PY2;//わざ２
	private float WAZA_SPEED = 15;

	private final float WAZA_SCALE = 1.1f;
	//７．たたかうパターン
	private Bitmap mEnemy = null;
	private Bitmap mVS = null;
	private Matrix mEnemyMatrix = new Matrix();//てき画像制御用マトリックス
	private Paint mPaintEnemy = new Paint();//てき透明度に使用
	private Paint mPaintVS = new Paint();//VS

	/**
	 * Enemy scale, applied only through the breathing postScale in breathAction.
	 */
	private float mScaleEnemy = 0;
	private int mShowEnemy = 0;
	private int mShowVS = 0;
	private int mBattlePattern = 1;
	/**
	 * mEnemyReverse flips direction for the clash pushes and for the shake and blink;
	 * mEnemyReverse2 alternates the clash's vertical jitter.
	 */
	private int mEnemyReverse = 0,
		mEnemyReverse2 = 0;
	/**
	 * Counts clash pushes, then frames of the final shake.
	 */
	private int mEnemyCount = 0;

	/**
	 * Battle result set by runBattle before the animation: 0 won, 1 lost; the final attack, the
	 * blinking side and endAction's bubble follow it.
	 */
	private int win_lose = 0;

	private float ENEMY_PX = 0;
	private float ENEMY_PY = 0;

	private float VS_PX = 0, VS_PY = 0;

	/**
	 * Static flag: surfaceCreated sets it to 1 and the frame loop's failure path sets it to 0.
	 */
	public static int SHOW_WINDOW = 0;

	/**
	 * Static current scene: 1 idle, 2 evolution, 3 eating, 4 walk, 5 toilet, 6 skill, 7 battle.
	 */
	public static int mPattern = 1;
	/**
	 * Enemy and VS alpha during the battle slide; it falls by 8 per frame and stops at 0.
	 */
	private int paintAlpha = 0;

	/**
	 * Static id of the evolution target, fetched from Util.getShinkaId; setShinka resets it to 0
	 * so it is read again.
	 */
	public static int mShinkaId = 0;

	/**
	 * コンストラクタ
	 * @param context
	 */
	public MonsterSurface(Context context) {
		// Draws the surface above the window in a translucent format, so pixels cleared each frame
		// show the activity beneath.
		super(context);

		setZOrderOnTop(true);
		mHolder = getHolder();
		mHolder.setFormat(PixelFormat.TRANSLUCENT);
		mHolder.addCallback(this);

		mContext = context;
		mCnt = 1;

		// All later pixel sizes depend on this, so it must be set before the scaling lines below
		// and before any bitmap is resized.
		mScale = Util.getScaleSize(mContext);//画面によるスケールを計算

		L_MARGIN = 5 * mScale;
		R_MARGIN = 10 * mScale;
		mCounter = 0;
		// Compound assignment to int casts the float product back to int, truncating.
		TOP_MARGIN *= mScale;
		RUN_MARGIN *= mScale;
		BOTTOM_MARGIN *= mScale;

		EGG_Y *= mScale;

		TOP_MARGIN_FOOD *= mScale;
		FOOD_MARGIN *= mScale;
		FOOD_RANGE *= mScale;
		RUN_SPEED *= mScale;
		TOILET_SPEED *= mScale;
		WAZA_SPEED *= mScale;

		TOP_POSITION *= mScale;
		MONSTER_SIZE *= mScale;
		MONSTER_SIZE2 *= mScale;

		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);

		mPaintFood.setAntiAlias(true);
		mPaintFood.setFilterBitmap(true);

		mPaintWhite.setColor(Color.WHITE);

		mPaintEnemy.setAntiAlias(true);
		mPaintEnemy.setFilterBitmap(true);

		mPaintVS.setAntiAlias(true);
		mPaintVS.setFilterBitmap(true);

		mPaintJotai.setAntiAlias(true);
		mPaintJotai.setFilterBitmap(true);

		mIkuseiPaint.setAlpha(130);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores 16 bits per pixel with no alpha channel; these options are reused for the
		// grass image and every footer button.
		options.inPreferredConfig = Bitmap.Config.RGB_565; // 画像データのフォーマットを設定

		//草画像設定
		mKusa = BitmapFactory.decodeResource(getResources(), R.drawable.bg_kusa, options);
		mKusa = Bitmap.createScaledBitmap(mKusa, (int)(mKusa.getWidth()*mScale),(int)(mKusa.getHeight()*mScale), true);

		//下ボタン画像設定
		for(int i= 0 ; i < 5 ; i++){
			//普通
			int resId  = getResources().getIdentifier("btn_0" + (i + 1),"drawable",mContext.getPackageName());
			// Resource names are btn_01 to btn_05, plus btn_0N_highlighted for the pressed look;
			// each bitmap is resized by mScale.
			mFooterBtn[i][0] = BitmapFactory.decodeResource(getResources(), resId, options);
			mFooterBtn[i][0] = Bitmap.createScaledBitmap(mFooterBtn[i][0], (int)(mFooterBtn[i][0].getWidth()*mScale),(int)(mFooterBtn[i][0].getHeight()*mScale), true);

			//タッチ時画像
			int resId2  = getResources().getIdentifier("btn_0" + (i + 1) + "_highlighted", "drawable", mContext.getPackageName());
			mFooterBtn[i][1] = BitmapFactory.decodeResource(getResources(), resId2, options);
			mFooterBtn[i][1] = Bitmap.createScaledBitmap(mFooterBtn[i][1], (int)(mFooterBtn[i][1].getWidth()*mScale),(int)(mFooterBtn[i][1].getHeight()*mScale), true);
		}

		//スレッドランナブルの作成
		mRunnable = new Runnable(){

			@Override
			public void run() {
				// Each frame first updates the state (setView), then draws it; drawing never
				// changes game state except for the sparkle positions.
				try{
					//スレッドの開始時間を取得（初回のみ）
					if (mStart == 0){
					    mStart = System.currentTimeMillis();
					}

					// While mEnding is 1 the timing below still runs, so the loop keeps ticking
					// without drawing.
					if(mEnding == 0){

						setView();//表示物計算！

					    // lockCanvas returns null when the surface is not available; drawColor on
					    // it then throws into the NullPointerException branch below.
					    mCanvas = mHolder.lockCanvas();
					    mCanvas.drawColor(0,PorterDuff.Mode.CLEAR);
						//描画処理
						doDraw();

					    mHolder.unlockCanvasAndPost(mCanvas);
					}
					// Schedules against absolute deadlines: at mCnt 3 with 100 ms elapsed the wait
					// is 120 - 100 = 20 ms; if 130 ms had elapsed it would be negative, so the
					// next frame is posted at once to catch up.
					mWaitTime = (FRAME * mCnt) - (System.currentTimeMillis() - mStart);//処理落ち考慮
					mCnt++;

					if (mWaitTime > 0){
						//スレッドを起動
						mHandler.postDelayed(this, mWaitTime);
					}else{
						//スレッドを起動
						mHandler.postDelayed(this, 0);
					}
				}catch(NullPointerException npe){
					// Any NullPointerException during a frame lands here. It ends an action that
					// was running as a touch would, clears the action lock, applies a hatch or
					// evolution that was mid-animation, returns to the idle pattern and records
					// the end time. Nothing is posted from this branch, so frames stop until
					// surfaceCreated posts the runnable again.
					npe.printStackTrace();
					if(MainActivity.ACTION == 1 && mShinka == 0 && mPattern >= 2) endAction();
					MainActivity.ACTION = 0;
					MainActivity.STOP = 0;

					if(mEggAction == 1)setBornParameters();
					if(mShinkaAction == 1)setShinkaParameters();
					SHOW_WINDOW = 0;
					mPattern = 1;
					MainActivity.STOP = 0;
					PrefDAO.setEndTime(mContext, System.currentTimeMillis());//終了時間を記録
				}
			}
		};

	}
	//ここから画像描画メソッド
	/**
	 * 画像描画
	 */
	private void doDraw() {

		//画像種類によるメソッド呼び出し
		if(PrefDAO.getStatus(mContext) == 0){
			// Status 0 drops the egg and gives mMonster a fresh empty array, so the next living
			// monster is rebuilt by setMonster in doMonsterAnim.
			mEgg = null;
			mMonster = new Bitmap[3];
		}else if(PrefDAO.getStatus(mContext) == 1){

			// During the egg stage only the egg, the buttons and the hatch effects are drawn.
			mCanvas.drawBitmap(mEgg, mMatrixEgg, mPaintEgg);

		}else if(PrefDAO.getStatus(mContext) >= 2){//生きていたら

			// Layers are painted in order, later ones on top: droppings, monster, toilets,
			// bubbles, food, enemy, VS, attacks, grass, droppings again, then the buttons,
			// sparkles and white overlay. setU loads the droppings image lazily once the persisted
			// flag is set.
			if(PrefDAO.getMonsterU(mContext) != 0){
				mShowU = 1;
				if(mUnchi == null)setU();
			}
			// Drawn before the monster so the monster can stand over it.
			if(mShowU == 1)mCanvas.drawBitmap(mUnchi, mUPX, mUPY, null);
			//モンスター描画（進化中以外）
			if(mPattern != 2)mCanvas.drawBitmap(mMonster[mFace], mMatrix, mPaint);
			else if(mPattern == 2){
				if(mShinkaMaeAto == 0)mCanvas.drawBitmap(mMonster[0], mMatrix, mPaint);
				else mCanvas.drawBitmap(mShinkaMonster, mMatrix, mPaint);
			}

			//便器描画
			if(mShowToilet == 1)for(int i=0;i<TOILET_PX.length;i++)mCanvas.drawBitmap(mToilet, TOILET_PX[i], TOILET_PY[i], null);

			if(mShowJotai1 == 1)mCanvas.drawBitmap(mJotai, mJotaiMatrix, mPaintJotai);

			// The fixed bubble sits near the monster's top-right: x = PX + image width - 240 *
			// mScale, y = PY - 10% of the bubble height.
			if(mShowJotai2 == 1)mCanvas.drawBitmap(mJotai, PX + mMonster[0].getWidth() - 240 * mScale, PY - mJotai.getHeight() * 0.1f, null);

			//餌描画
			if(mShowFood == 1)mCanvas.drawBitmap(mFood[mFoodFlg], FOOD_PX + FOOD_PX_DIFF,FOOD_PY + FOOD_PY_DIFF,mPaintFood);

			//敵描画
			if(mShowEnemy == 1)mCanvas.drawBitmap(mEnemy, mEnemyMatrix, mPaintEnemy);
			if(mShowVS == 1)mCanvas.drawBitmap(mVS, VS_PX, VS_PY, mPaintVS);

			//わざ描画
			if(mShowWaza == 1)mCanvas.drawBitmap(mWaza[mWazaNo], mWazaMatrix, mPaintWaza);
			else if(mShowWaza == 2){
				mCanvas.drawBitmap(mWaza[1], mWazaMatrix2, mPaintWaza);
				mCanvas.drawBitmap(mWaza[0], mWazaMatrix, mPaintWaza);
			}

			//草背景
			if(mShowKusa == 1){
				// Covers the scene, so only the droppings redrawn next appear above the grass.
				mCanvas.drawBitmap(mKusa, 0, 0, null);
				//草の上にう〇こ
				if(mShowU == 1)mCanvas.drawBitmap(mUnchi, mUPX, mUPY, null);
			}
		}

		//共通画像描画
		//ボタン（ロック時でなければ）
		for(int i= 0 ; i < 5 ; i++){

			// A highlighted button is drawn at full opacity whatever the stamina.
			if(i == mTouch)mCanvas.drawBitmap(mFooterBtn[i][1], L_MARGIN + (mFooterBtn[i][1].getWidth() + R_MARGIN) * i, getHeight() - mFooterBtn[i][1].getHeight(), null);
			else{

				// A button looks pressable only for a living monster (status 2) with no action
				// running. Buttons 1 and 2 also need stamina of at least 1 and button 3 needs at
				// least 2, the same test onTouchEvent applies; the rest are drawn at alpha 130.
				if(PrefDAO.getStatus(mContext) == 2 && MainActivity.ACTION == 0 && !(((i==1||i==2) && PrefDAO.getStamina(mContext) == 0) ||(i==3 && PrefDAO.getStamina(mContext) <= 1)))mCanvas.drawBitmap(mFooterBtn[i][0], L_MARGIN + (mFooterBtn[i][0].getWidth() + R_MARGIN) * i, getHeight() - mFooterBtn[i][0].getHeight(), null);//押せるボタン
				else mCanvas.drawBitmap(mFooterBtn[i][0], L_MARGIN + (mFooterBtn[i][0].getWidth() + R_MARGIN) * i, getHeight() - mFooterBtn[i][0].getHeight(),mIkuseiPaint );
			}
		}

		// Each sparkle is drawn and then replaced by a new map moved by its velocity, so sparkles
		// drift outward a little more each frame.
		if(mShowKira == 1){

			for(int i=0;i<mKiraArray.size();i++){

				int px = mKiraArray.get(i).get("px");
				int py = mKiraArray.get(i).get("py");
				int vx = mKiraArray.get(i).get("vx");
				int vy = mKiraArray.get(i).get("vy");
				int time = mKiraArray.get(i).get("time");

				mCanvas.drawBitmap(mKira, px, py, null);

				// time is carried over unchanged; only px and py move.
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				map.put("px", px+vx);
				map.put("py", py+vy);
				map.put("vx", vx);
				map.put("vy", vy);
				map.put("time", time);
				mKiraArray.set(i, map);
			}

			// The white overlay covers the whole canvas, buttons included, at mWhiteAlpha.
			mPaintWhite.setAlpha(mWhiteAlpha);
			mCanvas.drawPaint(mPaintWhite);
		}
	}

	/**
	 * Loads egg<eggId> from drawables and resizes it by mScale; doEggAnim calls it when mEgg is
	 * null.
	 */
	private void setEgg(){

		int resId = getResources().getIdentifier("egg" + PrefDAO.getEggId(mContext),"drawable",mContext.getPackageName());
		mEgg = BitmapFactory.decodeResource(getResources(), resId);
		mEgg = Bitmap.createScaledBitmap(mEgg, (int)(mEgg.getWidth()*mScale),(int)(mEgg.getHeight()*mScale), true);
	}

	//モンスター生成処理
	private void setMonster(){
		//モンスターの種別によるスケールを設定

		int monsterId = PrefDAO.getMonsterId(mContext);//種別を取得する

		// The species' mScale entry is a percentage: 80 gives a factor of 0.8.
		float monster_scale = (float)(Integer)Util.mMonstersInfo.get(monsterId - 1).get("mScale") / 100;//割合を計算
		// MONSTER_SIZE is recomputed from the base size on each call to setMonster (hatch, end of
		// evolution, rebuild after status 0). MONSTER_SIZE2 keeps the base size and is never
		// changed by species.
		MONSTER_SIZE = MONSTER_SIZE2 * monster_scale;//ファイル全体の倍率サイズを計算

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565; // 画像データのフォーマットを設定
		int resId = getResources().getIdentifier("monster" + monsterId,"drawable",mContext.getPackageName());
		// Body layer b is the same for both faces; each face overlay is drawn over it on a fresh
		// ARGB_8888 bitmap.
		Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resId, options), (int)(MONSTER_SIZE), (int)(MONSTER_SIZE),true);

		for(int i=0;i<2;i++){//表情パターンとして２枚作成する

			String char_kind="";
			if(i==1)char_kind = "_b";
			else char_kind = "_a";

			resId = getResources().getIdentifier("monster" + monsterId + char_kind,"drawable",mContext.getPackageName());
			// i = 0 uses the _a overlay and i = 1 the _b overlay, giving the two faces that mFace
			// switches between.
			Bitmap c = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resId, options), (int)(MONSTER_SIZE), (int)(MONSTER_SIZE),true);

			Bitmap cloneBitmap = Bitmap.createBitmap((int)(MONSTER_SIZE),(int)(MONSTER_SIZE), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(cloneBitmap);
			canvas.drawBitmap(b, 0, 0, null);
			canvas.drawBitmap(c, 0, 0, null);

			mMonster[i] = cloneBitmap;//完成画像を入れる
		}

		//わざ画像設定
		setWaza();
	}

	//終了フラグを立てる
	private void setEnding(){
		// Sets the flag the frame loop checks to skip updating and drawing.
		mEnding = 1;
	}

	//次の移動先を設定する
	private void setNextPattern(){
		// Picks a random target: x in [0, width - monster width), y in [TOP_MARGIN - height,
		// screen height - BOTTOM_MARGIN - height). Random.nextInt throws if either range is not
		// positive, so the view must be taller and wider than these margins and the monster.
		mMoveX = mRnd.nextInt(getWidth()-mMonster[0].getWidth());
		mMoveY = mRnd.nextInt(getHeight()-BOTTOM_MARGIN-TOP_MARGIN) + TOP_MARGIN - mMonster[0].getHeight();
		mMoveAng = Math.atan2(mMoveY - PY, mMoveX - PX) * 180 / Math.PI;
		mMoveDis = (float) (getDistance((int)PX,(int)PY,(int)mMoveX,(int)mMoveY));
		// nextInt(3) + 1 gives 1 to 3; halved as a float this is 0.5, 1 or 1.5 times mScale per
		// frame.
		mMoveSpeed = (float) (mRnd.nextInt(3) + 1)/2*mScale;
		VX = mMoveSpeed * Math.cos(mMoveAng * Math.PI / 180);
		VY = mMoveSpeed * Math.sin(mMoveAng * Math.PI / 180);
		mMoveCnt = 0;

		// The monster then idles between 0 and 119 frames before moving; the idle branch walks
		// until mMoveCnt * mMoveSpeed reaches mMoveDis, e.g. 300 px at 1.5 px per frame takes 200
		// frames.
		mWait = mRnd.nextInt(120);//ウェイトを設定
	}

	//吹き出し位置設定
	private void setNextPattern2(){
		// Aim point for the animated bubble: half its width left of the monster's right edge, and
		// just above the monster.
		float ww = PX + mMonster[0].getWidth() - (mJotai.getWidth() / 2);
		float hh = PY - mJotai.getHeight();

		// The bubble starts centred on the monster and moves 5 * mScale per frame toward the aim
		// point; mJotai must already be loaded by setJotai.
		JOTAI_PX = PX + ((mMonster[0].getWidth() - mJotai.getWidth()) / 2);
		JOTAI_PY = PY + ((mMonster[0].getHeight() - mJotai.getHeight()) / 2);
		double ang = Math.atan2(hh - JOTAI_PY, ww - JOTAI_PX) * 180 / Math.PI;
		float dis = 5 * mScale;
		JOTAI_VX = dis * Math.cos(ang * Math.PI / 180);
		JOTAI_VY = dis * Math.sin(ang * Math.PI / 180);
		mPaintJotai.setAlpha(255);
	}

	private void monsterInitPosition(int __mode){

		if(__mode == 1){
			// Mode 1 centres the monster horizontally with its bottom edge on TOP_POSITION. Other
			// modes keep the current position and pick a random one only if either coordinate is
			// exactly 0. Both paths pick a new move target.
			PX = (getWidth() - mMonster[0].getWidth()) / 2;
			PY = TOP_POSITION - mMonster[0].getHeight();
		}else{

			if(PX == 0 || PY == 0){
				// Random x in [0, width - monster width); y ranges up to the screen bottom minus
				// the monster height, with no bottom margin.
				PX = mRnd.nextInt(getWidth()-mMonster[0].getWidth());
				PY = mRnd.nextInt(getHeight() - TOP_MARGIN) + TOP_MARGIN - mMonster[0].getHeight();
			}
		}
		setNextPattern();
	}

	//吹き出し初期化
	private void setJotai(int __mode){

		// Loads zyoutai<mode> (modes 1, 2 and 3 are used) and resizes it to 0.3 of the scaled
		// size.
		int resId = getResources().getIdentifier("zyoutai" + __mode,"drawable",mContext.getPackageName());
		mJotai = BitmapFactory.decodeResource(getResources(), resId);
		mJotai = Bitmap.createScaledBitmap(mJotai, (int)(mJotai.getWidth()*mScale*JOTAI_SCALE),(int)(mJotai.getHeight()*mScale*JOTAI_SCALE), true);
	}

	//ふ化エフェクト用キラキラを作成（並べる）
	private void setKirakira(){

		// Creates 50 sparkles at 100 * mScale px, starting at the screen centre x and y = 450 *
		// mScale, each with a velocity from -10 to 9 px per frame on both axes.
		mKira = BitmapFactory.decodeResource(getResources(), R.drawable.kirakira);
		mKira = Bitmap.createScaledBitmap(mKira, (int)(100*mScale),(int)(100*mScale), true);

		mKiraArray.clear();
		for(int i=0;i<50;i++){
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			map.put("px", (getWidth()-mKira.getWidth())/2);
			map.put("py", (int)(450*mScale));
			map.put("vx", mRnd.nextInt(20) - 10);
			map.put("vy", mRnd.nextInt(20) - 10);
			map.put("time", mRnd.nextInt(800) + 500);
			mKiraArray.add(map);
		}
	}

	//進化モンスターのイメージを作成
	private void setShinkaMonster(){

		// Builds the evolution target's image at the current MONSTER_SIZE, so both images in the
		// flash have the same size; it uses only the _a face.
		mShinkaId = Util.getShinkaId(mContext);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565; // 画像データのフォーマットを設定
		int resId = getResources().getIdentifier("monster" + mShinkaId,"drawable",mContext.getPackageName());
		Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resId, options), (int)(MONSTER_SIZE), (int)(MONSTER_SIZE),true);
		resId = getResources().getIdentifier("monster" + mShinkaId + "_a","drawable",mContext.getPackageName());
		Bitmap c = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resId, options), (int)(MONSTER_SIZE), (int)(MONSTER_SIZE),true);

		Bitmap cloneBitmap = Bitmap.createBitmap((int)(MONSTER_SIZE),(int)(MONSTER_SIZE), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cloneBitmap);
		canvas.drawBitmap(b, 0, 0, null);
		canvas.drawBitmap(c, 0, 0, null);

		mShinkaMonster = cloneBitmap;//完成画像を入れる
	}

	//餌を生成する
	private void setFood(){

		int resId = -1;
		// Picks food 1 to 5 at random and loads its three eating frames, scaled to mScale / 3.
		int number = mRnd.nextInt(5) + 1;

		for(int i=0;i<3;i++){
			String c = "_a";
			if(i==1)c = "_b";
			else if(i == 2)c = "_c";

			resId = getResources().getIdentifier("food" + number + c,"drawable",mContext.getPackageName());
			mFood[i] = BitmapFactory.decodeResource(getResources(), resId);
			mFood[i] = Bitmap.createScaledBitmap(mFood[i], (int)(mFood[i].getWidth()*mScale/FOOD_SCALE),(int)(mFood[i].getHeight()*mScale/FOOD_SCALE), true);
		}
	}
	//餌の行動パターンを設定する
	private void setFoodPattern(){

		//餌の位置を目標にする
		mMoveX = FOOD_PX + FOOD_PX_DIFF + mFood[0].getWidth() * 0.5f;
		// The target is the food's centre x and a point 0.8 food heights above its top; y is
		// clamped so the monster stays above the bottom margin.
		mMoveY = FOOD_PY + FOOD_PY_DIFF - (mFood[0].getHeight() * 0.8f);
		// Angle and distance below are taken from the monster's top-centre, so moving PX,PY that
		// far along that line brings the top-centre onto the target.
		if(mMoveY > getHeight() - BOTTOM_MARGIN - mMonster[0].getHeight()) mMoveY = getHeight() - BOTTOM_MARGIN - mMonster[0].getHeight();

		//モンスター位置から目的場所までの角度
		mMoveAng = Math.atan2(mMoveY - PY, mMoveX - (PX + (mMonster[0].getWidth() / 2))) * 180 / Math.PI;

		//モンスター位置から目的場所までの距離のpixel数
		mMoveDis = (float) (getDistance((int)(PX + (mMonster[0].getWidth() / 2)), (int)PY, (int)mMoveX, (int)mMoveY));

		//目的地までのx移動量 ,y移動量
		mMoveSpeed = 2f * mScale;
		// Fixed speed of 2 * mScale per frame toward the food.
		VX = mMoveSpeed * Math.cos(mMoveAng * Math.PI / 180);
		VY = mMoveSpeed * Math.sin(mMoveAng * Math.PI / 180);
		mMoveCnt = 0;
	}

	//大便配置
	private void setU(){

		// Droppings image number comes from the species table entry mUnchi; the image is resized
		// to mScale / 4.
		int uno = (Integer) Util.mMonstersInfo.get(PrefDAO.getMonsterId(mContext) - 1).get("mUnchi");

		//１．画像をセット
		int resId = getResources().getIdentifier("unchi" + uno,"drawable",mContext.getPackageName());
		mUnchi = BitmapFactory.decodeResource(getResources(), resId);
		mUnchi = Bitmap.createScaledBitmap(mUnchi, (int)(mUnchi.getWidth()*mScale/U_SCALE),(int)(mUnchi.getHeight()*mScale/U_SCALE), true);

		//２．場所を取得又は記録
		if(PrefDAO.getMonsterUPX(mContext) == 0)PrefDAO.setMonsterUPX(mContext, PX);
		// A stored coordinate of 0 counts as unset, so the first call records the monster's x and
		// its bottom edge minus the droppings height; later calls reuse the stored spot.
		if(PrefDAO.getMonsterUPY(mContext) == 0)PrefDAO.setMonsterUPY(mContext, PY + mMonster[0].getHeight() - mUnchi.getHeight());
		//XY座標を記録
		mUPX = PrefDAO.getMonsterUPX(mContext);
		mUPY = PrefDAO.getMonsterUPY(mContext);
	}

	//ト〇レ画像
	private void setToilet(){

		// Loaded on the first toilet action; endAction drops it again.
		mToilet = BitmapFactory.decodeResource(getResources(), R.drawable.toilet);
		mToilet = Bitmap.createScaledBitmap(mToilet, (int)(mToilet.getWidth()*mScale),(int)(mToilet.getHeight()*mScale), true);
	}

	//２つのポイント間の距離
	private double getDistance(int x1, int y1, int x2, int y2) {
	// Euclidean distance on int coordinates; callers truncate float positions to int before
	// calling.
	int x = x1 - x2;
	int y = y1 - y2;
	return Math.sqrt(x * x + y * y);
	}

	//吹き出しウェイト・表示
	private void jotaiWait(){
		// Counts down the animated bubble; at 0 it hides it and clears MainActivity.ACTION, so an
		// action that ends with a bubble keeps the buttons locked until the bubble is gone.
		if(mJotaiWait > 0)mJotaiWait--;
		if(mJotaiWait == 0){
			mShowJotai1 = 0;//吹き出し消去
			MainActivity.ACTION = 0;
		}
	}

	//ここからモンスター以外のマトリックス設定
	//ブレス処理
	private void breathAction(int __mode,float __v){

		// The counter reverses at 25 and 0, so the scale factor counter * 0.0024 + 0.92 swings
		// between 0.92 and 0.98.
		if(mReverse == 0 && mCounter == 25){
			mReverse = 1;
		}else if(mReverse == 1 && mCounter == 0){
			mReverse = 0;
		}
		// __v picks the pivot's x as a fraction of the image width: 0 gives the centre, and 1, 2
		// and 3 give 0.36, 0.86 and 0.30 times the size ratio. Any other value is multiplied by
		// the ratio: with ratio 1, mWazaScale 2 gives a pivot at 0.86 of the width.
		if(__v == 0){
			__v = 0.5f;
		}else if(__v == 1){
			__v = MONSTER_SIZE2 / MONSTER_SIZE * 0.36f;
		}else if(__v == 2){
			__v = MONSTER_SIZE2 / MONSTER_SIZE * 0.86f;
		}else if(__v == 3){

			__v = MONSTER_SIZE2 / MONSTER_SIZE * 0.30f;
		}else{
			__v *= MONSTER_SIZE2 / MONSTER_SIZE;
		}

		//スケール制御
		if(mScaleType == 0)mMatrix.postScale((mCounter*0.0024f+0.92f)*mScaleM*mImgReverse,( mCounter*0.0024f+0.92f)*mScaleM, mMonster[0].getWidth()*__v, mMonster[0].getHeight() - (80*mScale));
		else mMatrix.postScale((mCounter*0.0024f+0.92f)*mScaleM*mImgReverse,( mCounter*0.0024f+0.92f)*mScaleM, (MONSTER_SIZE2) * __v, MONSTER_SIZE2 - (80*mScale));

		// The enemy breathes with the same counter whenever its bitmap is loaded; the pivot is
		// near its bottom right.
		if(mEnemy != null)mEnemyMatrix.postScale((mCounter*0.0024f+0.92f)*mScaleEnemy,( mCounter*0.0024f+0.92f)*mScaleEnemy, mEnemy.getWidth()*0.9f, mEnemy.getHeight() - (80*mScale));

		// Each call advances the counter by one step, so a branch that calls this twice in a frame
		// breathes twice as fast.
		if(mReverse == 0)mCounter += 1;
		else mCounter -= 1;

		//表情変化
		if(__mode == 0){

			// Mode 0 also swaps the face every 30 frames; mode 1 leaves it unchanged.
			if(mCnt % 30 == 0){
				if(mFace == 0) mFace = 1;
				else mFace = 0;
			}
		}
	}

	//表示物の計算
	private void setView(){

		// Status 1 is the egg and 2 or more is a living monster; other values update nothing.
		if(PrefDAO.getStatus(mContext) == 1){//たまごの状態なら
			doEggAnim();
		}else if(PrefDAO.getStatus(mContext) >= 2){//生きていたら
			doMonsterAnim();
		}
	}

	// 卵のアニメーション処理
	private void doEggAnim(){

		// The egg bitmap is loaded lazily on the first egg frame.
		if(mEgg == null)setEgg();

		// The waiting egg resets every display flag each frame, so leftovers from a previous
		// monster are not drawn; the egg is centred on the display width at EGG_Y.
		if(mEggPattern == 1){//待機パターン

			mShowFood = 0;

			mShowJotai1 = 0;
			mShowJotai2 = 0;
			mShowU = 0;
			mShowToilet = 0;
			mShowWaza = 0;
			mShowEnemy = 0;
			mShowVS = 0;
			mShowKusa = 0;
			mWhiteAlpha = 0;
			mScaleM = 1;
			mPaint.setAlpha(255);
			mPaintEgg.setAlpha(255);

			mMatrixEgg.reset();
			mMatrixEgg.postTranslate((Util.getDisplayWidth(mContext) - mEgg.getWidth()) / 2,EGG_Y);

			// A tap found by onTouchEvent starts the hatch; the monster bitmaps and sparkles are
			// built here, ahead of the animation that needs them.
			if(mEggTouch == 1){
				mEggTouch = 0;
				mEggAction = 1;
				mEggWait = 15;
				mEggPattern = 2;

				setMonster();//事前に画像を作っておく
				setKirakira();
			}

		}else if(mEggPattern == 2){//卵アニメーションパターン

			// Each step sets a wait of 1, so a step lasts two frames (80 ms). Steps 0-5 rock the
			// egg between 0 and 340 degrees (a 20-degree tilt one way), step 6 pauses 30 frames,
			// and steps 7-11 rock to 20 degrees the other way, with a sound on each tilt.
			if(mEggWait == 0){

				if(mEggDegCnt == 0){
					mEggDeg = 0;
					mEggWait = 1;
				}
				if(mEggDegCnt == 1){
					mEggDeg = 340;
					mEggWait = 1;
					Sound.egg_motion.play();
				}
				if(mEggDegCnt == 2){
					mEggDeg = 0;
					mEggWait = 1;
				}
				if(mEggDegCnt == 3){
					mEggDeg = 340;
					mEggWait = 1;
					Sound.egg_motion.play();
				}
				if(mEggDegCnt == 4){
					mEggDeg = 0;
					mEggWait = 1;
				}
				if(mEggDegCnt == 5){
					mEggDeg = 340;
					mEggWait = 1;
					Sound.egg_motion.play();
				}
				if(mEggDegCnt == 6){
					mEggDeg = 0;
					mEggWait = 30;
				}
				if(mEggDegCnt == 7){
					mEggDeg = 20;
					mEggWait = 1;
					Sound.egg_motion.play();
				}
				if(mEggDegCnt == 8){
					mEggDeg = 0;
					mEggWait = 1;
				}
				if(mEggDegCnt == 9){
					mEggDeg = 20;
					mEggWait = 1;
					Sound.egg_motion.play();
				}
				if(mEggDegCnt == 10){
					mEggDeg = 0;
					mEggWait = 1;
				}
				if(mEggDegCnt == 11){
					mEggDeg = 20;
					mEggWait = 1;
					Sound.egg_motion.play();
				}
				if(mEggDegCnt == 12){
					mEggDeg = 0;
					mEggPattern = 3;
					mEggDegCnt = 0;
					mEggDegCnt2 = 0;
					mEggDegCnt3 = 0;
					mReverse = 0;
					mEggWait = 30;
				}else{
					mEggDegCnt++;
				}
				// The egg rotates about its bottom centre and is then moved into place, so it
				// rocks on its base.
				mMatrixEgg.reset();
				mMatrixEgg.postRotate(mEggDeg, mEgg.getWidth()/2, mEgg.getHeight());
				mMatrixEgg.postTranslate((Util.getDisplayWidth(mContext) - mEgg.getWidth()) / 2,EGG_Y);

			}else{
				mEggWait--;
			}
		}else if(mEggPattern == 3){//光にくるまれる。。

			// After the 30-frame pause each frame toggles between 350 and 10 degrees, a fast
			// shake; mEggDegCnt2 counts full shakes.
			if(mEggWait == 0){

				switch(mEggDegCnt){
					case 0:
						mEggDeg = 350;
						break;
					case 1:
						//ここで音
						Sound.egg_motion.play();
						mEggDeg = 10;
						break;
				}
				mMatrixEgg.reset();
				mMatrixEgg.postRotate(mEggDeg, mEgg.getWidth()/2, mEgg.getHeight());
				mMatrixEgg.postTranslate((Util.getDisplayWidth(mContext) - mEgg.getWidth()) / 2,EGG_Y);

				switch(mEggDegCnt){
					case 0:
						mEggDegCnt = 1;
						break;
					case 1:
						mEggDegCnt2++;
						mEggDegCnt = 0;
						break;
				}

				// Sparkles appear after 6 shakes. From 20 shakes on, the white overlay rises 17
				// per frame (0, 17, ... 238), and after 15 such frames it is set fully white with
				// the egg hidden.
				if(mEggDegCnt2 == 6){
					mShowKira = 1;
				}else if(mEggDegCnt2 >= 20){
					mWhiteAlpha = mEggDegCnt3 * 17;
					mEggDegCnt3++;
				}
				if(mEggDegCnt3 == 15){
					mEggPattern = 4;
					mWhiteAlpha = 255;
					mPaintEgg.setAlpha(0);
					mEggWait = 20;
				}
			}else{
			mEggWait--;
			}
		}else if(mEggPattern == 4){
			// After 20 white frames the monster is born: sparkles stop, the nurture music is muted
			// and the birth sound plays.
			if(mEggWait == 0){
				mShowKira = 0;

				//BGM変更
				Sound.ikusei_bgm.setVolume(0f);

				Sound.egg_born.setVolumeNormalListener();
				Sound.egg_born.start();

				// Uses the bitmaps built at the tap; the matrix is set here because the next frame
				// already runs doMonsterAnim.
				monsterInitPosition(1);
				mMatrix.reset();
				mMatrix.postTranslate(PX, PY);

				//ここでコンプリートを処理して誕生状態にする
				setBornParameters();
				((MainActivity)mContext).setLimitTimer();//寿命タイマースタート
				((MainActivity)mContext).setManpukuStamina();
				//強化値も。
				((MainActivity)mContext).setLifePowerShitsuke();

				// A wait of 220 keeps the new monster still for about nine seconds before it
				// starts wandering.
				mEggAction = 0;
				mEggPattern = 1;
				mWait = 220;
				mImgReverse = 1;

				Toast.makeText(mContext, "恭喜！\n" + Util.mMonstersInfo.get(PrefDAO.getMonsterId(mContext)-1).get("mName") + " 诞生了！",Toast.LENGTH_LONG).show();

			}else{
				mEggWait--;
			}
		}
	}

	//誕生時のパラメータ処理
	private void setBornParameters(){

		mEggPattern = 1;
		// Marks the monster as living (status 2); this also runs from the frame loop's failure
		// path, so a hatch that fails mid-animation still completes.
		PrefDAO.setStatus(mContext, 2);
		PrefDAO.setEggTime(mContext, System.currentTimeMillis());

		//パラメータの処理
		PrefDAO.setChangeTime(mContext, System.currentTimeMillis());

		//図鑑に記録
		if(PrefDAO.getAddedMonster(mContext, PrefDAO.getMonsterId(mContext)-1) == 0){
			//未登録の場合
			PrefDAO.setAddedMonster(mContext, PrefDAO.getMonsterId(mContext)-1);
			//登録数も！
			PrefDAO.setMonsterCount(mContext, PrefDAO.getMonsterCount(mContext)+1);
			//全種類登録でエンディング
			if(PrefDAO.getMonsterCount(mContext) == Util.mMonstersInfo.size())mContext.startActivity(new Intent(mContext, EndingActivity.class));
		}

		// The timers are then scheduled through Util.
		Util.setUTimer(mContext,0,0,1);
		Util.setUTimer(mContext,1,0,1);
		Util.setChangeTimer(mContext);
		Util.setShinkaTimer(mContext,0);
		Util.setLimitTimer(mContext);
	}

	// ここからモンスター系のマトリックス操作処理
	//モンスターのアニメーション処理
	private void doMonsterAnim(){

		//モンスター画像がなければ作成
		if(mMonster[0] == null){
			// Mode 0 keeps a saved position unless a coordinate is 0, so a restored monster
			// reappears where it was.
			setMonster();
			monsterInitPosition(0);
		}

		//マトリックス
		mMatrix.reset();

		// mMatrix is rebuilt from scratch each frame: scales come first in the branches below, and
		// the final translation to PX,PY comes after them.
		if(mPattern == 1){

			if(mShinka == 0){
				//ブレスアクション
				breathAction(0,0);

				//ウェイトがなければ
				if(mWait == 0){
					//動くアクション
					moveAction();

					//アクション終了判定
					if(mMoveCnt * mMoveSpeed >= mMoveDis){
						//ウェイト終了
						setNextPattern();
					}
				//ウェイトがあれば
				}else{
					//ウェイト処理
					mWait--;
				}

			}else if(mShinka == 1){
				// Evolution starts centred, locks the buttons and sets mShinkaAction so a failing
				// frame still applies it, then waits 90 frames with the target image prepared.
				monsterInitPosition(1);
				mShinkaAction = 1;
				mPattern = 2;
				mWait = 90;
				//マトリックス
				mMatrix.postScale(1, 1, mMonster[0].getWidth() / 2 ,mMonster[0].getHeight() - (80*mScale));

				//進化画像のモンスターイメージを作成する

				setShinkaMonster();
			}

		//進化アニメ
		}else if(mPattern == 2){

			// Steps 0-11 flash between the two images every two frames, with 35-frame pauses after
			// steps 3 and 11; steps 12-38 switch every frame and play the flash sound each time
			// the new form shows.
			if(mWait == 0){

				if(mShinkaCnt == 0){
					mShinkaMaeAto = 1;
					mWait = 1;
					Sound.shinka_flash.play();
				}
				if(mShinkaCnt == 1){
					mShinkaMaeAto = 0;
					mWait = 1;
				}
				if(mShinkaCnt == 2){
					mShinkaMaeAto = 1;
					mWait = 1;
					Sound.shinka_flash.play();
				}
				if(mShinkaCnt == 3){
					mShinkaMaeAto = 0;
					mWait = 35;
				}
				if(mShinkaCnt == 4){
					mShinkaMaeAto = 1;
					mWait = 1;
					Sound.shinka_flash.play();
				}
				if(mShinkaCnt == 5){
					mShinkaMaeAto = 0;
					mWait = 1;
				}
				if(mShinkaCnt == 6){
					mShinkaMaeAto = 1;
					mWait = 1;
					Sound.shinka_flash.play();
				}
				if(mShinkaCnt == 7){
					mShinkaMaeAto = 0;
					mWait = 1;
				}
				if(mShinkaCnt == 8){
					mShinkaMaeAto = 1;
					mWait = 1;
					Sound.shinka_flash.play();
				}
				if(mShinkaCnt == 9){
					mShinkaMaeAto = 0;
					mWait = 1;
				}
				if(mShinkaCnt == 10){
					mShinkaMaeAto = 1;
					mWait = 1;
					Sound.shinka_flash.play();
				}
				if(mShinkaCnt == 11){
					mShinkaMaeAto = 0;
					mWait = 35;
				}
				//毎フレーム進化前後を切り替える
				if(mShinkaCnt >= 12 && mShinkaCnt <= 38){
					// 27 toggles starting from the old image end on the evolved one.
					if(mShinkaMaeAto == 1){
						mShinkaMaeAto = 0;
					}else{
						Sound.shinka_flash.play();
						mShinkaMaeAto = 1;
					}
				}
				// The evolved image is dropped, the idle pattern resumes after 110 frames and the
				// lock is released.
				if(mShinkaCnt == 39){
					//進化完了
					mShinkaCnt = 0;
					mWait = 110;
					mShinka = 0;
					mPattern = 1;
					mShinkaAction = 0;
					mShinkaMaeAto = 0;
					mShinkaMonster = null;

					Sound.shinka_finish.setVolumeNormalListener();
					Sound.shinka_finish.start();

					// setMonster runs after setShinkaParameters, so the rebuilt images come from
					// whatever monster id PrefDAO holds once MainActivity.setShinka has run.
					setShinkaParameters();
					setMonster();
					MainActivity.ACTION = 0;

					Toast.makeText(mContext, "恭喜！\n" + Util.mMonstersInfo.get(PrefDAO.getMonsterId(mContext)-1).get("mName") + " 进化了！",Toast.LENGTH_LONG).show();
				}else{
					mShinkaCnt++;
				}
			}else{
				mWait--;
			}

	//餌処理
		}else if(mPattern == 3){
			// While falling, the food moves 2 * mScale per frame for the first tenth of
			// mFallRange, then 10 * mScale. With mScale 1 and a range of 500 the slow part lasts
			// 25 frames (50 px).
			if(mFoodPattern == -1){
				//餌おちてくる
				breathAction(0,0);

				if(2 * mScale * mFoodCnt < mFallRange * 0.1f){//徐々に距離を離す
					FOOD_PY += 2 * mScale;
					mFoodCnt++;
				}else{
					FOOD_PY += 10 * mScale;
				}

				// Landing happens once the food's top passes screen height - food height -
				// FOOD_RANGE, the same line ACTION_UP compares against.
				if(FOOD_PY + FOOD_PY_DIFF > getHeight() - mFood[0].getHeight() - FOOD_RANGE){
					//落下終了
					mFoodCnt = 0;
					mFoodPattern = 0;
				}
			}else if(mFoodPattern == 0){//準備アニメ

				//餌が跳ねるアクション
				breathAction(0,0f);
				// Four frames up and four down by 4 * mScale each, a bounce with no net movement.
				if(mFoodCnt == 0)FOOD_PY -= 4 * mScale;
				if(mFoodCnt == 1)FOOD_PY -= 4 * mScale;
				if(mFoodCnt == 2)FOOD_PY -= 4 * mScale;
				if(mFoodCnt == 3)FOOD_PY -= 4 * mScale;
				if(mFoodCnt == 4)FOOD_PY += 4 * mScale;
				if(mFoodCnt == 5)FOOD_PY += 4 * mScale;
				if(mFoodCnt == 6)FOOD_PY += 4 * mScale;
				if(mFoodCnt == 7){
					FOOD_PY += 4 * mScale;
					mFoodPattern = 1;
				}else{
					mFoodCnt++;
				}
			}else if(mFoodPattern == 1){
				//画像設定
				setJotai(2);
				// The food becomes opaque once it is claimed; a fixed bubble shows and the monster
				// waits 30 frames before walking.
				mPaintFood.setAlpha(255);//餌を不透明にする

				mFace = 0;
				//表示フラグオン
				mShowJotai2 = 1;
				//ウェイトを設定

				mFoodPattern = 2;
				mWait = 30;
				//ブレス
				breathAction(1,0f);
				//位置設定
				setFoodPattern();
				// The facing is chosen from the walk direction before the walk starts.
				if(VX > 0)mImgReverse = -1;
				else mImgReverse = 1;

			}else if(mFoodPattern == 2){

				// During the 30-frame wait only the flip is applied, with no breathing, so the
				// monster stands turned toward the food.
				if(mWait == 0){
					mShowJotai2 = 0;
					//ブレス
					breathAction(0,0f);
					//餌に向かって移動
					moveAction();
					// On arrival the chewing loop starts the first time and is resumed on later
					// feeds, since mSoundFlgFood stays at 1.
					if(mMoveCnt * mMoveSpeed >= mMoveDis){
						//移動終了
						mFoodPattern = 3;
						mWait = 10;//餌を食べる時間の待ちを入れる

						if(mSoundFlgFood == 0){
							mSoundFlgFood = 1;
							mSoundIdFood = Sound.food.play_loop();//ループ再生開始
						} else Sound.food.resume(mSoundIdFood);
					}
				}else{
					mWait--;

					//反転処理だけする
					//スケール制御
					mMatrix.postScale(mImgReverse, 1, mMonster[0].getWidth() / 2 ,mMonster[0].getHeight() - (80*mScale));
				}
			}else if(mFoodPattern == 3){
				//ブレス
				breathAction(0,0f);
				// After 10 frames the food shows _b for 45 frames, then _c for 45, and then the
				// sound pauses and the action ends with the monster left where it ate.
				if(mWait == 0){
					//食べる
					if(mFoodFlg == 0){
						mFoodFlg = 1;
						mWait = 45;
					}else if(mFoodFlg == 1){
						mFoodFlg = 2;
						mWait = 45;
					}else if(mFoodFlg == 2){
						//音を止める
						Sound.food.pause(mSoundIdFood);

						endAction();
					}
				}else{
					mWait--;
				}
			}
		//4.散歩アニメ
		}else if(mPattern == 4){

			//ブレス
			breathAction(0,0);

			// The walk runs through six sub-patterns: fade out, cross left to right, cross back
			// small on the grass, return to the centre, pause, end.
			if(mRunPattern == 1){
				//パターン：透明化待ち（ウェイト)
				mWait = 20;
				mRunPattern = 2;
				mSoundFlgRun = 0;

			}else if(mRunPattern == 2){//パターン：透明化開始（ウェイト）
				//透明化待ちアニメーション処理
				if(mWait == 0){
					// Fully faded: the monster re-enters from just off the left edge, facing
					// right, at 60% of the base size.
					mPaint.setAlpha(0);
					monsterInitPosition(1);
					mRunPattern = 3;
					mWait = 10;
					mImgReverse = -1;
					//モンスターのサイズを変更
					mScaleM = (MONSTER_SIZE2 / MONSTER_SIZE) * 0.6f;//６０％に縮小
					mPaint.setAlpha(255);
					PX = 0 - mMonster[0].getWidth() - 1;
				}else{
					// Fade out: alpha 12.75 * (wait - 1) goes from 242 at wait 20 down to 0 at
					// wait 1.
					mPaint.setAlpha((int)(12.75f * (mWait - 1)));
					mWait--;
				}
			}else if(mRunPattern == 3){//パターン：左から右に移動（ウェイト）
				if(mWait == 0){

					// The first crossing is 1.5 times the walk speed, with the running sound once
					// past a third of the width.
					PX += RUN_SPEED * 1.5f;
					if(PX > getWidth() / 3 && mSoundFlgRun == 0){
							mSoundFlgRun = 1;
							Sound.run.play();
					}

					// Past the right edge it switches to 30% size and shows the grass for the
					// return leg.
					if(PX > getWidth()){
						//パターン終了
						mWait = 12;
						mRunPattern = 4;

						//モンスターのサイズを変更
						mScaleM = (MONSTER_SIZE2 / MONSTER_SIZE) * 0.3f;//３０％に縮小
						//草表示
						mShowKusa = 1;
						mSoundFlgRun = 0;
					}
				}else{
					if(mWait == 1)Sound.run.play();
					mWait--;
				}
			}else if(mRunPattern == 4){//草の上を右から左に移動(ウェイト)

				// The return leg sets PY every frame so the monster stays on the grass line.
				mImgReverse = 1;
				if(mWait == 0){
					PX -= RUN_SPEED;
					PY = RUN_MARGIN - (mMonster[0].getHeight());
					if(PX < getWidth() / 3 && mSoundFlgRun == 0){
						mSoundFlgRun = 1;
						Sound.run.play();
					}

					// Past the left edge: full size again, grass hidden.
					if(PX < 0 - mMonster[0].getWidth()){
						//パターン終了
						mWait = 4;
						mRunPattern = 5;

						//モンスターのサイズを変更
						mScaleM = 1;
						//草非表示
						mShowKusa = 0;
					}
				}else{
					if(mWait == 1)Sound.run.play();
					mWait--;
				}
			}else if(mRunPattern == 5){//左から真ん中に移動
				mImgReverse = -1;
				if(mWait == 0){
					PX += RUN_SPEED;
					// The last leg walks at ground level until its left edge reaches the centred
					// x.
					PY = TOP_POSITION - (MONSTER_SIZE);

					if(PX >= (getWidth() - mMonster[0].getWidth()) / 2){
						//パターン終了
						monsterInitPosition(1);
						mRunPattern = 6;
						mWait = 6;
					}
				}else{
					mWait--;
				}
			}else if(mRunPattern == 6){//終了
				// A 6-frame pause, then endAction re-centres the monster and shows the bubble.
				if(mWait == 0){
					endAction();
				}else{
					mWait--;
				}
			}else{
				mWait--;
			}

		//5.トイレアニメ
		}else if(mPattern == 5){

			// First toilet frame: loads the image once, shows a fixed bubble for 25 frames, and
			// places the five toilets.
			if(mToiletPattern == 1){
				//画像がなければ読み込み
				if(mToilet == null)setToilet();
				//吹き出し
				setJotai(2);

				mFace = 0;
				mImgReverse = 1;
				//表示フラグオン
				mShowJotai2 = 1;
				mToiletWait = 25;

				mToiletPattern = 2;
				//便器を表示
				mShowToilet = 1;

				mSoundToilet =0;
				//便器初期位置処理
				for(int i=0;i<TOILET_PX.length;i++){

					// Toilets start off the left edge, 80 * mScale apart, at 400 * mScale ± 20 *
					// mScale high, each with a random bob direction.
					TOILET_PX[i] = 0 - mToilet.getWidth() - 80*mScale*i;//80ずつ離す
					TOILET_PY[i] = 400*mScale + ((mRnd.nextInt(40) - 20)*mScale);//20ずらす
					mToiletReverse[i] = mRnd.nextInt(2);
				}

			}else if(mToiletPattern == 2){
				// Each frame every toilet moves right and bobs 3 * mScale, turning down above 381
				// * mScale and up below 421 * mScale.
				if(mToiletWait == 0){
					//エフェクト処理
					breathAction(0,0);
					mShowJotai2 = 0;
					//便器移動処理
					for(int i=0;i<TOILET_PX.length;i++){
						TOILET_PX[i] += TOILET_SPEED;
						if(mToiletReverse[i] == 0)TOILET_PY[i] -= 3*mScale;
						else TOILET_PY[i] += 3*mScale;

						if(TOILET_PY[i] < 381*mScale && mToiletReverse[i] == 0)mToiletReverse[i] = 1;
						else if(TOILET_PY[i] > 421*mScale && mToiletReverse[i] == 1)mToiletReverse[i] = 0;
					}
					//モンスター動作
					//先頭の便器に押されて移動
					if(TOILET_PX[0] + mToilet.getWidth() - 260*mScale > PX) PX += TOILET_SPEED;
					//う〇こも連動
					if(mShowU == 1){
						// The monster is pushed whenever the lead toilet's right edge minus 260 *
						// mScale passes PX, and the droppings the same way with a 100 * mScale
						// offset.
						if(TOILET_PX[0] + mToilet.getWidth() - 100*mScale > mUPX) mUPX += TOILET_SPEED;
					}
					//先頭の便器が画面右端に近づいたら音
					if(TOILET_PX[0] + mToilet.getWidth() > getWidth() - 80*mScale){
						if(mSoundToilet == 0){
							mSoundToilet = 1;
							Sound.toilet.play();
						}
					}
					// The action finishes once the last toilet, the one furthest left, has left
					// the screen.
					if(TOILET_PX[4] > getWidth()){
						//便器を消す
						mShowToilet = 0;
						mToiletWait = 20;
						mToiletPattern = 3;
					}
				}else{
					if(mToiletWait == 1)Sound.toilet.play();
					mToiletWait--;
				}
			}else if(mToiletPattern == 3){
				// The monster is hidden and centred, then fades back in over 40 frames.
				if(mToiletWait == 0){

					mPaint.setAlpha(0);
					monsterInitPosition(1);
					mToiletWait = 40;
					mToiletPattern = 4;
				}else{
					mToiletWait--;
				}
			}else if(mToiletPattern == 4){
				if(mToiletWait == 0){
					endAction();
				}else{
					// Fade in: alpha (40 - wait) * 6 goes from 0 at wait 40 to 234 at wait 1;
					// endAction then sets 255.
					mPaint.setAlpha((40-mToiletWait)*6);
					mToiletWait--;
				}
			}

		//6.わざパターン
		}else if(mPattern == 6){

			// The attack matrix is rebuilt every frame and its translation added after the
			// sub-pattern, so any scale set in a step is applied first.
			mWazaMatrix.reset();

			//モンスターマトリックス
			breathAction(0,mWazaScale);

			// The skill runs through nine sub-patterns: fade out, reappear bottom left and fire
			// right three times, fade out, reappear small on the grass and fire left three times,
			// fade out, return to the centre, end.
			if(mWazaPattern == 1){
				mWait = 24;
				mWazaPattern = 2;
				mWazaNo = 0;
			}else if(mWazaPattern == 2){
				// Fade out: alpha 10.625 * (wait - 1) goes from 244 at wait 24 down to 0.
				if(mWait == 0){
					//モンスター透明化完了
					mPaint.setAlpha(0);

					//モンスターを左下側に移動
					PX = 0;
					PY = TOP_POSITION - (MONSTER_SIZE);
					mImgReverse = -1;
					//わざパターン
					mWazaPattern = 3;
					//ウェイトを設定
					mWait = 24;

					//モンスターのサイズを変更
					mScaleM = (MONSTER_SIZE2 / MONSTER_SIZE) * 0.6f;//６０％に縮小
					// Pivot code 1 for breathAction while standing bottom left.
					mWazaScale = 1f;
				}else{
					mPaint.setAlpha((int)(10.625f * (mWait - 1)));
					mWait--;
				}
			}else if(mWazaPattern == 3){
				if(mWait == 0){
					//透明度なし
					mPaint.setAlpha(255);

					//わざ初期位置
					WAZA_PX = getWidth()*0.25f - (WAZA_SPEED);
					// Attack starts a quarter of the way across, one step back, at 20% of the base
					// size below the monster's top.
					WAZA_PY = TOP_POSITION - (MONSTER_SIZE2) + (MONSTER_SIZE2 * 0.2f);
					//ウェイトを設定
					mWait = 10;

					mWazaPattern = 4;
				}else{
					mPaint.setAlpha((24 - mWait)*10);
					mWait--;
				}
			}else if(mWazaPattern == 4){
				// The attack moves right each frame; each time it leaves the right edge it
				// restarts at a quarter width and counts one pass. After 3 passes it is parked
				// just off-screen, so the last drawn frame shows nothing.
				if(mWait == 0){
					mShowWaza = 1;//わざ表示中

					if(mWazaCnt < 3){

						WAZA_PX += WAZA_SPEED;

						if(WAZA_PX > getWidth()){

							WAZA_PX = getWidth()*0.25f;
							mWazaCnt++;

							if(mWazaCnt < 3) Util.getAttackSound(mContext).play();//軽い音を入れる
						}
					}

					if(mWazaCnt == 3){
						WAZA_PX = getWidth()+1;
						mWazaCnt = 0;

						mWazaPattern = 5;
						mWait = 24;
					}

				}else{
					// The first sound plays on the last waiting frame; restarts add two more,
					// three in all.
					if(mWait == 1)Util.getAttackSound(mContext).play();//軽い音を入れる
					mWait--;
				}
			}else if(mWazaPattern == 5){
				//パターン：透明化待ち（ウェイト)
				if(mWait == 0){
					//透明化完了
					mPaint.setAlpha(0);
					//モンスターの位置をきめる
					PX = getWidth() - (MONSTER_SIZE2);
					// Reappears at the right on the grass line facing 1.
					PY = RUN_MARGIN - (mMonster[0].getHeight());

					mImgReverse = 1;
					mWait = 24;

					mWazaPattern = 6;
					//モンスターのサイズを変更
					mScaleM = 0.3f;//３０％に縮小
					// This 0.3 scale has no size ratio, unlike the 60% step, so here the drawn
					// size follows the species scale.
					mWazaScale = 2f;

					//草表示
					mShowKusa = 1;
				}else{
					mPaint.setAlpha((int)(10.625f * (mWait - 1)));
					mWait--;
				}
			}else if(mWazaPattern == 6){
				// The attack starts at 0.3 of the width and is mirrored and scaled to 0.42 so it
				// fits the grass view.
				if(mWait == 0){
					mPaint.setAlpha(255);

					//わざ初期位置
					WAZA_PX = getWidth()*0.3f + WAZA_SPEED;
					WAZA_PY = RUN_MARGIN - (MONSTER_SIZE2) + (MONSTER_SIZE2 * 0.33f);

					mWazaPattern = 7;
					Util.getAttackSound(mContext).play();//音

					//描画前にマトリックス調整
					mWazaMatrix.postScale(-0.42f, 0.42f, mWaza[0].getWidth() / 2, mWaza[0].getHeight() / 2);
				}else{
					mPaint.setAlpha((24 - mWait)*10);
					mWait--;
				}
			}else if(mWazaPattern == 7){

				// The mirror scale is re-added each frame because the matrix is reset; the attack
				// moves left at twice the speed for three passes.
				if(mWazaCnt < 3){

					WAZA_PX -= (WAZA_SPEED * 2);

					//描画前にマトリックス調整
					mWazaMatrix.postScale(-0.42f, 0.42f, mWaza[0].getWidth() / 2, mWaza[0].getHeight() / 2);

					if(WAZA_PX < 0 - mWaza[0].getWidth()){
						WAZA_PX = getWidth()*0.3f;
						mWazaCnt++;
						if(mWazaCnt < 3) Util.getAttackSound(mContext).play();//軽い音を入れる
					}
				}
				if(mWazaCnt==3){
					WAZA_PX = getWidth() + 1;
					mWazaPattern = 8;
					mWait = 24;
					mWazaCnt = 0;
				}
			}else if(mWazaPattern == 8){
				// Fade out, then the monster returns to the centre at full size with the grass
				// hidden.
				if(mWait == 0){
					//モンスター透明化完了
					mPaint.setAlpha(0);
					//モンスター位置を戻す
					monsterInitPosition(1);

					mWazaPattern = 9;
					mWazaScale = 0f;
					mWait = 30;
					//モンスターのサイズを変更
					mScaleM = 1;
					//草非表示
					mShowKusa = 0;
				}else{
					mPaint.setAlpha((int)(10.625f * (mWait - 1)));
					mWait--;
				}
			}else if(mWazaPattern == 9){
				// Fade in over 30 frames: (30 - wait) * 8 runs from 0 to 232.
				if(mWait == 0){
					endAction();
				}else{
					mPaint.setAlpha((30 - mWait) * 8);
					mWait--;
				}
			}

			//わざアニメーション
			mWazaMatrix.postTranslate(WAZA_PX,WAZA_PY);

		//7.たたかうパターン
		}else if(mPattern == 7){
			//各マトリックス
			mWazaMatrix.reset();
			// All three effect matrices are rebuilt every frame and translated after the
			// sub-pattern.
			mWazaMatrix2.reset();

			mEnemyMatrix.reset();

			//モンスターマトリックス
			breathAction(0,mWazaScale);//ブレス

			// The enemy image is rebuilt each battle because endAction drops it; the VS image is
			// kept until then.
			if(mBattlePattern == 1){

				setEnemy();
				if(mVS == null)setVS();

				mWait = 30;

				mBattlePattern = 2;

				mEnemyReverse = 0;//エネミーリバースフラグ
				mEnemyReverse2 = 0;//エネミーリバース位置フラグ

				mShowVS = 0;//VS表示がオフに
				mShowEnemy = 0;//エネミー表示フラグをオフに

				mPaintWaza.setAlpha(255);//わざ透明度をMax
			}else if(mBattlePattern == 2){
				// Fade out: alpha 8.5 * (wait - 1) goes from 246 at wait 30 down to 0.
				if(mWait == 0){

					mPaint.setAlpha(0);//モンスターを消す
					mPaintEnemy.setAlpha(0);//エネミーを消す
					mPaintVS.setAlpha(0);//VSを消す

					//位置設定
					PX = 0;
					PY = TOP_POSITION - (MONSTER_SIZE);
					// Monster on the left and enemy on the right, overhanging by 10 * mScale; all
					// three start transparent and fade in together.
					ENEMY_PX = getWidth() - mEnemy.getWidth() + 10*mScale;
					ENEMY_PY = TOP_POSITION - (MONSTER_SIZE2);

					VS_PX = (getWidth() - mVS.getWidth()) / 2;
					VS_PY = 480 * mScale;

					mImgReverse = -1;
					mBattlePattern = 3;
					mWait = 30;

					mShowVS = 1;//VSを表示
					mShowEnemy = 1;//エネミーを表示

					// Pivot code 3; the monster starts at 30% of the base size and the enemy at
					// 0.3.
					mWazaScale = 3f;//わざブレス倍率を３に
					mScaleM = (MONSTER_SIZE2/MONSTER_SIZE)*0.3f;//３０％に縮小
					mScaleEnemy = 0.3f;//０．３→０．６まで大きく
					//育成BGMの音量をOFF
					Sound.ikusei_bgm.setVolume(0f);
					// A new battle music player is created for every battle; endAction and the
					// last battle step stop it.
					Sound.battle_bgm = new Sound._MP(MediaPlayer.create(mContext, R.raw.battle_bgm));
					Sound.battle_bgm.start();
				}else{
					mPaint.setAlpha((int)(8.5f * (mWait - 1)));
					mWait--;
				}
			}else if(mBattlePattern == 3){
				// Fade in: (30 - wait) * 8 for monster, enemy and VS, then a 14-frame wait.
				if(mWait == 0){

					mPaint.setAlpha(255);//透明度をmax

					//わざ初期位置
					WAZA_PX = getWidth()*0.25f - (WAZA_SPEED);
					WAZA_PY =  ENEMY_PY + (MONSTER_SIZE2 * 0.2f);
					mWait = 14;

					mBattlePattern = 4;

					paintAlpha = 255;
					mScaleMCnt = 0;

				}else{
					mPaint.setAlpha((30 - mWait) * 8);
					mPaintEnemy.setAlpha((30 - mWait) * 8);
					mPaintVS.setAlpha((30 - mWait) * 8);
					mWait--;
				}
			}else if(mBattlePattern == 4){
				// For 30 frames the monster grows 0.01 per frame while the enemy and VS slide
				// right 6 * mScale and fade by 8 per frame: 255 on the first frame down to 23 on
				// the last.
				if(mWait == 0){

					mScaleM += 0.01f;
					ENEMY_PX += 6*mScale;
					VS_PX += 6*mScale;//xのみ
					mWazaScale += 0.0028f;//徐々にブレススケールを増やす（大きく
					mPaintEnemy.setAlpha(paintAlpha);//透明度をいじる
					mPaintVS.setAlpha(paintAlpha);//透明度をいじる

					//透明度を減らす
					paintAlpha -= 8;
					if(paintAlpha <= 0)paintAlpha = 0;

					mScaleMCnt++;
					//サイズを戻して次パターンへ
					if(mScaleMCnt == 30){
						// VS and enemy are hidden and the enemy scale doubles to 0.6 for its later
						// attacks.
						mWait = 20;
						mBattlePattern = 5;

						mShowVS = 0;//VS表示をOFF
						mShowEnemy = 0;//エネミー表示をOFFに

						mScaleEnemy = 0.6f;
						mWazaNo = 0;
					}
				}else{
					// The pivot value restarts from 0.3 just before the slide and grows by 0.0028
					// per frame; it is not one of the fixed codes, so breathAction scales it by
					// the size ratio.
					if(mWait == 1)mWazaScale = 0.3f;
					mWait--;
				}
			}else if(mBattlePattern == 5){
				// The same three-pass attack as the skill, with a sound whenever the next step
				// would leave the screen during the first two passes.
				if(mWait == 0){
					mShowWaza = 1;//わざ表示中

					if(mWazaCnt < 3){

						WAZA_PX += WAZA_SPEED;

						if(WAZA_PX > getWidth()){

							WAZA_PX = getWidth()*0.25f;
							mWazaCnt++;
						}
						if(WAZA_PX + WAZA_SPEED > getWidth() && mWazaCnt < 2) Util.getAttackSound(mContext).play();//軽い音を入れる
					}
					if(mWazaCnt == 3){
						WAZA_PX = getWidth()+1;
						mWazaCnt = 0;

						mBattlePattern = 6;
						mWait = 30;
					}
				}else{
					if(mWait == 1)Util.getAttackSound(mContext).play();//軽い音を入れる
					mWait--;
				}
			}else if(mBattlePattern == 6){
				// The monster fades out and the enemy is placed on the right for its turn.
				if(mWait == 0){
					//モンスターを消す
					mPaint.setAlpha(0);

					mBattlePattern = 7;
					mWait = 30;

					mImgReverse = 1;
					//わざ２使う
					ENEMY_PX = getWidth() - mEnemy.getWidth() + 10*mScale;//エネミー位置
					WAZA_PY = ENEMY_PY + (MONSTER_SIZE2 * 0.2f);

					mPaintEnemy.setAlpha(255);//エネミー透明度をMaxに
					// An extra breathing step in this frame.
					breathAction(0,0);//動き戻す

				}else{
					mPaint.setAlpha((int)(8.5f * (mWait - 1)));
					mWait--;
				}
			}else if(mBattlePattern == 7){
				if(mWait == 0){
					//エネミー表示
					mPaintEnemy.setAlpha(255);

					//わざ初期位置
					WAZA_PX = getWidth()*0.75f - (mWaza[0].getWidth());
					mWait = 10;

					mBattlePattern = 8;
					// Slot 1 is the enemy's attack, mirrored to travel left.
					mWazaNo = 1;//わざ２に！

					//わざ２は左右反転
					mWazaMatrix.postScale(-1, 1, mWaza[0].getWidth() / 2, mWaza[0].getHeight() / 2);
					Sound.battle_fire.play();
				}else{
					mShowEnemy = 1;//エネミーを表示
					mPaintEnemy.setAlpha((30 - mWait) * 8);
					mWait--;
				}
			}else if(mBattlePattern == 8){
				//わざ２は左右反転であることが前提
					mWazaMatrix.postScale(-1, 1, mWaza[0].getWidth() / 2, mWaza[0].getHeight() / 2);

					// The enemy attack moves left three times, its sound playing when the next
					// step would leave the left edge during the first two passes.
					if(mWazaCnt < 3){

						WAZA_PX -= WAZA_SPEED;

						if(WAZA_PX < 0-mWaza[0].getWidth()){
							WAZA_PX = getWidth()*0.75f - (mWaza[0].getWidth());
							mWazaCnt++;
						}
						if(WAZA_PX - WAZA_SPEED < 0 - mWaza[0].getWidth() && mWazaCnt < 2) Sound.battle_fire.play();//音を入れる
					}
					if(mWazaCnt == 3){
						WAZA_PX = getWidth() + 1;
						mBattlePattern = 9;
						mWait = 30;
						mWazaCnt = 0;
					}
			}else if(mBattlePattern == 9){
				// The enemy fades out and both attacks are set up from opposite edges at the same
				// height for the clash.
				if(mWait == 0){
					//エネミーを消す
					mPaintEnemy.setAlpha(0);

					mBattlePattern = 10;
					mWait = 20;

					//わざ二種類を２つセット
					mShowWaza = 2;

					// Own attack enters from the left edge, the enemy's from the right edge.
					WAZA_PX = 0 - mWaza[0].getWidth();
					WAZA_PY =  ENEMY_PY + (MONSTER_SIZE2 * 0.2f);

					WAZA_PX2 = getWidth();
					WAZA_PY2 =  ENEMY_PY + (MONSTER_SIZE2 * 0.2f);
					mWazaMatrix2.postScale(-1, 1, mWaza[0].getWidth() / 2, mWaza[0].getHeight() / 2);
				}else{
					mPaintEnemy.setAlpha((int)(8.5f * (mWait - 1)));
					mWait--;
				}
			}else if(mBattlePattern == 10){
				mWazaMatrix2.postScale(-1, 1, mWaza[0].getWidth() / 2, mWaza[0].getHeight() / 2);

					// They approach at full speed until they overlap by 220 * mScale. Both push
					// phases move both attacks the same amount, so the overlap holds and the
					// jitter below runs every frame from then on.
					if(WAZA_PX + mWaza[0].getWidth() - 110*mScale >= WAZA_PX2 + 110*mScale){

						// Alternating ±8 * mScale in y makes the clash shake.
						if(mEnemyReverse2 == 0){
							mEnemyReverse2 = 1;
							WAZA_PY += 8*mScale;
							WAZA_PY2 += 8*mScale;
						}else{
							mEnemyReverse2 = 0;
							WAZA_PY -= 8*mScale;
							WAZA_PY2 -= 8*mScale;
						}

						//移動回数が終わった場合
						if(mEnemyCount == 3){
							// After three pushes the attacks hide and the winner takes a side: on
							// a win the monster stands on the right facing 1, on a loss on the
							// left facing -1.
							mPaintWaza.setAlpha(0);//見えなくする

							mWait = 40;
							mBattlePattern = 11;
							mEnemyCount = 0;
							mShowWaza = 1;
							mEnemyReverse = 0;
							mEnemyReverse2 = 0;

							if(win_lose == 0){
								PX = getWidth() - mEnemy.getWidth();
								mImgReverse = 1;
							}else{
								PX = 0;
								mImgReverse = -1;
							}
							breathAction(0,0);
						}

						else{
							//押し合いの位置で反転する（ループ数だけ繰り返す）
							if(mEnemyReverse == 0){
								// Phase 0 pushes right 28 frames, phase 1 back left 56 frames,
								// phase 2 right 28 frames while fading (252 down to 9), so the
								// attacks end where they met: +2.8 - 5.6 + 2.8 speed units.
								if(mEnemyCount == 2)mPaintWaza.setAlpha((28 - mWazaCnt)*9);//消える
								if(mEnemyCount == 0){
									if(mWazaCnt == 0){
										Sound.battle_col.play();
									}
								}
								if(mWazaCnt == 28){
									mEnemyReverse = 1;
									mWazaCnt = 0;
									mEnemyCount++;
								}
								else{
									WAZA_PX += WAZA_SPEED/10;
									WAZA_PX2 += WAZA_SPEED/10;
									mWazaCnt++;
								}
							}else{
								if(mWazaCnt == 0){
									Sound.battle_col.play();
								}

								if(mWazaCnt == 28){
									Sound.battle_col.play();
								}

								if(mWazaCnt == 56){
									mEnemyReverse = 0;
									mWazaCnt = 0;
									mEnemyCount++;
								}
								else{
									WAZA_PX -= WAZA_SPEED/10;
									WAZA_PX2 -= WAZA_SPEED/10;
									mWazaCnt++;
								}
							}
						}
					}else{
						// Approach: own attack moves right, enemy's left.
						WAZA_PX += WAZA_SPEED;
						WAZA_PX2 -= WAZA_SPEED;
					}

			}else if(mBattlePattern == 11){
				//とどめのわざの準備
				if(win_lose == 0){
					// On a win the enemy fades in during the last 30 of the 40 frames, then the
					// monster's attack flies in from the left.
					if(mWait == 0){
						mPaintWaza.setAlpha(255);//透明度をmax
						mPaintEnemy.setAlpha(255);//エネミーの透明度をMAX
						//わざ初期位置
						WAZA_PX = 0 - mWaza[0].getWidth();
						mWazaNo = 0;
						mBattlePattern = 12;
						Util.getAttackSound(mContext).play();//音
					}else{
						if(mWait <= 30)mPaintEnemy.setAlpha((30 - mWait)*8);
						mWait--;
					}
				}else{
					// On a loss the monster fades in instead and the enemy's attack comes from the
					// right edge.
					if(mWait == 0){
						//わざ初期位置
						mPaintWaza.setAlpha(255);//ワザを表示
						mPaint.setAlpha(255);

						WAZA_PX = getWidth();
						mWazaNo = 1;
						mBattlePattern = 12;

						Sound.battle_fire.play();//音
					}else{
						if(mWait <= 30)mPaint.setAlpha((30 - mWait)*8);
						mWait--;
					}
				}
			}else if(mBattlePattern == 12){
				//攻撃ライン
				if(win_lose == 0){
					//ワザを進めていく　！ヒットした位置でストップ
					mWazaMatrix.postScale(1, 1, mWaza[0].getWidth() / 2, mWaza[0].getHeight() / 2);

					// The attack stops when it reaches the enemy's side, 0.75 of the width minus
					// its width, and the hit sound plays.
					WAZA_PX += WAZA_SPEED;

					if(WAZA_PX > getWidth()*0.75f - (mWaza[0].getWidth())){
						mShowWaza = 0;//攻撃終了
						mBattlePattern = 13;
						Util.getHitSound(mContext).play();//大爆発音
					}
				}else{
					//攻撃中
					mWazaMatrix.postScale(-1, 1, mWaza[0].getWidth() / 2, mWaza[0].getHeight() / 2);

					// The enemy's mirrored attack stops once it passes a quarter of the width.
					WAZA_PX -= WAZA_SPEED;

					if(WAZA_PX < getWidth()*0.25f){
						mShowWaza = 0;//攻撃終了
						mBattlePattern = 13;
						Sound.hit_fire.play();//大爆発音
					}
				}

			}else if(mBattlePattern == 13){
				//モンスター位置をガクガク・点滅させる
				if(mEnemyReverse == 0){
					// Both figures shake 6 * mScale left and right on alternate frames for 40
					// frames.
					mEnemyReverse = 1;
					PX -= 6*mScale;//xのみ
					ENEMY_PX -= 6*mScale;
				}else{
					mEnemyReverse = 0;
					PX += 6*mScale;
					ENEMY_PX += 6*mScale;
				}
				mEnemyCount++;

				// Both are hidden, scales and pivot reset, and the monster is centred to fade back
				// in.
				if(mEnemyCount == 40){

					mPaint.setAlpha(0);//モンスターを消す
					mPaintEnemy.setAlpha(0);//エネミーを消す
					mBattlePattern = 14;
					mWait = 20;
					//スケール制御
					mScaleM = 1f;
					mWazaScale = 0f;
					mScaleType = 0;
					//モンスターを真ん中下側に移動
					monsterInitPosition(1);

				}else{
					// After frame 20 the losing side's alpha is toggled on even frames, so it
					// blinks.
					if(mEnemyCount > 20 && mEnemyCount%2 == 0){
						if(mEnemyReverse == 0){
							mEnemyReverse = 1;
							if(win_lose == 0)mPaintEnemy.setAlpha(0);
							else {
								mPaint.setAlpha(0);}
						}else{
							mEnemyReverse = 0;
							if(win_lose == 0)mPaintEnemy.setAlpha(255);
							else {
								 mPaint.setAlpha(255);}
						}
					}
				}
			}else if(mBattlePattern == 14){
				//モンスター復帰待ち
				if(mWait == 0){
					// The battle music stops at wait 10; endAction stops it again and restores the
					// nurture music.
					endAction();
				}else{
					if(mWait == 10){
						//BGMを消す
						Sound.battle_bgm.stop();
					}
					// With a 20-frame wait the alpha runs from 80 up to 232.
					if(mWait <= 30)mPaint.setAlpha((30 - mWait)*8);
					mWait--;
				}
			}

			// Translations come after any scale added above, so mirrors and pivots act in image
			// space before the move.
			mWazaMatrix.postTranslate(WAZA_PX,WAZA_PY);
			mWazaMatrix2.postTranslate(WAZA_PX2,WAZA_PY2);

			// The enemy's breathing scale was added in breathAction; this moves it into place.
			mEnemyMatrix.postTranslate(ENEMY_PX , ENEMY_PY);
		}

		//モンスターアニメーション
		mMatrix.postTranslate(PX , PY);

		//共通部分はここ
		//吹き出しアニメーション
		if(mJotaiWait > 0){

			// elapsed = JOTAI_WAIT - mJotaiWait: the bubble moves JOTAI_VX, JOTAI_VY per elapsed
			// frame from the monster's centre.
			JOTAI_PX = (float) (PX + ((mMonster[0].getWidth() - mJotai.getWidth()) / 2) + JOTAI_VX * (JOTAI_WAIT - mJotaiWait));
			JOTAI_PY = (float) (PY + ((mMonster[0].getHeight() - mJotai.getHeight()) / 2) + JOTAI_VY * (JOTAI_WAIT - mJotaiWait));

			// Opaque while more than 30 of the 40 frames remain, then 255 / 30 * wait in int
			// arithmetic, 8 * wait: 240 at 30 down to 8 at 1.
			if(mJotaiWait > JOTAI_WAIT / 4 * 3 ) mPaintJotai.setAlpha(255);
			else {
				mPaintJotai.setAlpha(255 / (JOTAI_WAIT / 4 * 3) * mJotaiWait );
			}

			//マトリックス合成による
			mJotaiMatrix.reset();
			//マトリックス
			mJotaiMatrix.postScale(0.2f + (0.8f / JOTAI_WAIT) * (JOTAI_WAIT - mJotaiWait),(0.2f + ((0.8f / JOTAI_WAIT) * (JOTAI_WAIT - mJotaiWait))), mJotai.getWidth() / 2, mJotai.getHeight() / 2);
			// The bubble grows from 0.2 to 0.98 about its own centre (0.02 per frame) before being
			// moved to its position.
			mJotaiMatrix.postTranslate(JOTAI_PX , JOTAI_PY);
			//回数処理
			jotaiWait();
		}
	}

	/**
	 * One movement step: sets the facing from VX, moves by the velocity and counts the step, which
	 * the callers compare with mMoveDis.
	 */
	private void moveAction(){


		if(VX > 0){
			mImgReverse = -1;
		}else{
			mImgReverse = 1;
		}
		//動くアクション
		PX += VX;
		PY += VY;
		mMoveCnt ++;
	}

	//初期位置設定
	private void foodInitPosition(){//都度追加されるのでこのタイミングで設置

		//画像セット
		setFood();
		// New food for each feed action; it stays at alpha 200 until claimed and starts at the
		// bottom centre with no drag offset.
		mPaintFood.setAlpha(200);
		//画面下の中央に配置
		FOOD_PX = (getWidth() - mFood[0].getWidth()) / 2;
		// Bottom of the screen, so the food starts below the landing line and is dragged up.
		FOOD_PY = getHeight() - mFood[0].getHeight();//ここを保存
		FOOD_PX_DIFF = 0;
		FOOD_PY_DIFF = 0;
	}

	//パラメータ処理
	//エサやる
	private void runFood(){

		// Fullness goes up by 2 but stops at 10: 8 becomes 10, 9 becomes 10, and 10 or more stays.
		int foodnum = PrefDAO.getManpuku(mContext);

		if(foodnum < 9){
			foodnum += 2;
			PrefDAO.setManpuku(mContext,foodnum);
		}else if(foodnum == 9){
			foodnum += 1;
			PrefDAO.setManpuku(mContext,foodnum);
		}
	}

	//おさんぽ
	private void runRun(){

		// Walk: life +10 to +18, discipline +1 or +2, stamina -1; the button selects this only
		// while stamina is at least 1.
		mLife = mRnd.nextInt(9) + 10;
		mShitsuke = mRnd.nextInt(2) + 1;

		//マイナスパラメータを処理
		PrefDAO.setStamina(mContext, PrefDAO.getStamina(mContext) - 1);
		//ランダムでプラスのみを処理
		PrefDAO.setLife(mContext, PrefDAO.getLife(mContext) + mLife);
		PrefDAO.setShitsuke(mContext, PrefDAO.getShitsuke(mContext) + mShitsuke);
		PrefDAO.setTotalRun(mContext,PrefDAO.getTotalRun(mContext)+1);
		PrefDAO.setTotalStamina(mContext,PrefDAO.getTotalStamina(mContext)+1);
	}

	//わざ
	private void runWaza(){

		// Skill: power +1 to +3, discipline +1 or +2, stamina -1.
		mPower = mRnd.nextInt(3) + 1;
		mShitsuke = mRnd.nextInt(2) + 1;

		//マイナスパラメータを処理
		PrefDAO.setStamina(mContext, PrefDAO.getStamina(mContext) - 1);
		//ランダムでプラスのみを処理
		PrefDAO.setPower(mContext, PrefDAO.getPower(mContext) + mPower);
		PrefDAO.setShitsuke(mContext, PrefDAO.getShitsuke(mContext) + mShitsuke);
		PrefDAO.setTotalWaza(mContext,PrefDAO.getTotalWaza(mContext)+1);
		PrefDAO.setTotalStamina(mContext,PrefDAO.getTotalStamina(mContext)+1);
	}

	//トイレ
	private void runToilet(){

		//しつけ値に反映
		if(PrefDAO.getMonsterU(mContext) != 0){
			// +5 discipline only if droppings were there; the flag is cleared at once, while
			// mShowU keeps them drawn until endAction.
			mShitsuke = 5;
			PrefDAO.setShitsuke(mContext, PrefDAO.getShitsuke(mContext) + mShitsuke);
		}

		//排便フラグをOFFにする
		PrefDAO.setMonsterU(mContext, 0);
	}

	//たたかう
	private void runBattle(){

		//マイナスパラメータを処理
		PrefDAO.setStamina(mContext, PrefDAO.getStamina(mContext) - 2);
		//累計で上がる
		PrefDAO.setTotalStamina(mContext,PrefDAO.getTotalStamina(mContext)+2);

		//勝敗を決定
		int manpuku = PrefDAO.getManpuku(mContext);
		int shitsuke = PrefDAO.getShitsuke(mContext);
		int ikusei = (Integer) Util.mMonstersInfo.get(PrefDAO.getMonsterId(mContext) - 1).get("mIkusei");
		// Win chance in percent. Fullness 10, discipline 100 and mIkusei 2 give 40 + 10 + 10 + 10
		// = 70. Int division truncates toward zero, so discipline 60 gives -3; r of 100 or more
		// always wins and 0 or less always loses.
		int r = 40 + ((manpuku - 5) * 2) + ((shitsuke - 70) / 3) + (ikusei * 5);

		int rnd = mRnd.nextInt(100) + 1;//１～１００

		if(rnd <= r){
			//勝った場合のみ処理
			win_lose = 0;//TRUE

			// Win: life +20 to +35, power +3 to +5, discipline +2 to +4.
			mLife = mRnd.nextInt(16)+20;

			mPower = mRnd.nextInt(3)+3;
			mShitsuke = mRnd.nextInt(3)+2;

			//ランダムでプラスのみを処理
			PrefDAO.setLife(mContext, PrefDAO.getLife(mContext) + mLife);
			PrefDAO.setPower(mContext, PrefDAO.getPower(mContext) + mPower);
			PrefDAO.setShitsuke(mContext, PrefDAO.getShitsuke(mContext) + mShitsuke);
		}else{
			win_lose = 1;//FALSE

			// Loss: discipline -7 to -10.
			mShitsuke = ((mRnd.nextInt(4)+7)*-1);
			PrefDAO.setShitsuke(mContext,PrefDAO.getShitsuke(mContext)+mShitsuke);
		}
	}

	/**
	 * タッチイベント
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getAction is compared without masking, so the pointer-down and pointer-up codes of a
		// second finger match none of these cases.
		switch(event.getAction()){

			case MotionEvent.ACTION_DOWN:

				//卵のタッチ時だけを処理
				if(PrefDAO.getStatus(mContext) == 1 && mEggAction == 0){
					//タッチ判定用
					float[] p = new float[9];
					// The idle egg matrix is a pure translation, so values 2 and 5 (translate x
					// and y) are the egg's top-left corner.
					mMatrixEgg.getValues(p);

					// A hit on the egg starts the hatch and breaks out of the switch, skipping the
					// button and food handling.
					if(event.getX() > p[2] && event.getX() < p[2] + mEgg.getWidth()
					&& event.getY() > p[5] && event.getY() < p[5]  + mEgg.getHeight()){
						mEggTouch = 1;
						break;
					}
				}
				//アクション中のタッチで終了を処理
				if(MainActivity.ACTION == 1 && mShinka == 0 && mPattern >= 2) endAction();//待機パターン終了

				//餌表示中であれば、タッチ座標を記憶
				if(mShowFood == 1){
					// Drag offsets are measured from this point, so the food keeps its position
					// relative to the finger.
					FOOD_PX_TOUCH = event.getX();
					FOOD_PY_TOUCH = event.getY();
				}

				// No break: ACTION_DOWN falls through after the egg test, after ending any running
				// action (scenes 2 and up, not evolution) and after recording the food touch-down
				// point. A plain press therefore highlights a button or grabs the food like a move
				// does.
				case MotionEvent.ACTION_MOVE:
				//モンスターが生きていれば
				if(PrefDAO.getStatus(mContext) == 2 && MainActivity.ACTION == 0){

					// The finger's button is found only for a living monster with no action
					// running; otherwise mTouch keeps its value.
					for(int i=0;i<5;i++){

						try{
							// The same stamina rule as in doDraw keeps a greyed button from being
							// chosen.
							if(((((i==1||i==2) && PrefDAO.getStamina(mContext) == 0) ||(i==3 && PrefDAO.getStamina(mContext) <= 1)))){
								mTouch = 99;//体力０ボタンは押させない！
							}else{
								//リアクションエリアに触っていたらタッチボタンを変更
								if(event.getX() > L_MARGIN + (mFooterBtn[i][1].getWidth() + R_MARGIN) * i
								&& event.getX() < L_MARGIN + mFooterBtn[i][1].getWidth() + (mFooterBtn[i][1].getWidth() + R_MARGIN) * i
								&& event.getY() > getHeight() - mFooterBtn[i][1].getHeight()
								&& event.getY() < getHeight()){

									// Breaking out keeps the matched index; a miss on a later
									// button would reset it to 99.
									mTouch = i;
									break;
								}else{
									mTouch = 99;
								}
							}
						}catch(NullPointerException npe){
						}
					 }
				 }

				 //餌との接触判定
				 if(mShowFood == 1
				 && mUp == 0
				 && event.getX() > FOOD_PX + FOOD_PX_DIFF
				 && event.getX() < FOOD_PX + FOOD_PX_DIFF + mFood[0].getWidth()
				 && event.getY() > FOOD_PY + FOOD_PY_DIFF
				 && event.getY() < FOOD_PY + FOOD_PY_DIFF + mFood[0].getHeight()){

					// Hit-testing against the food's current position means a move that leaves the
					// food stops the drag until the finger is back on it.
					FOOD_PX_DIFF = event.getX() - FOOD_PX_TOUCH;
					FOOD_PY_DIFF = event.getY() - FOOD_PY_TOUCH;
					mOver = 0;
					//画面の端を超えないように調整
					 if(FOOD_PX + FOOD_PX_DIFF <= 0 - FOOD_MARGIN)
					 {
					     // FOOD_MARGIN starts at 0, so the food is held inside the screen edges
					     // horizontally and between TOP_MARGIN_FOOD and the bottom vertically.
					     FOOD_PX_DIFF = 0 - FOOD_PX - FOOD_MARGIN;
					     mOver = 1;
					 }
					 else if(FOOD_PX + FOOD_PX_DIFF >= getWidth() - (mFood[0].getWidth() - FOOD_MARGIN))
					 {
					     FOOD_PX_DIFF = getWidth()- FOOD_PX - (mFood[0].getWidth() - FOOD_MARGIN);
					     mOver = 1;
					 }
					 //PYを判定
					 if(FOOD_PY + FOOD_PY_DIFF <= TOP_MARGIN_FOOD){
					     FOOD_PY_DIFF = TOP_MARGIN_FOOD - FOOD_PY;
					     mOver = 1;
					 }else if(FOOD_PY + FOOD_PY_DIFF >= getHeight() - (mFood[0].getHeight() - FOOD_MARGIN)){
					      FOOD_PY_DIFF = getHeight() - FOOD_PY - (mFood[0].getHeight() - FOOD_MARGIN);
					     mOver = 1;
					 }
					//範囲を超えていない場合のみ記録
					if(mOver == 0){
						// Kept only when no edge was hit; a clamped offset stays as clamped.
						FOOD_PX_DIFF = event.getX() - FOOD_PX_TOUCH;
						FOOD_PY_DIFF = event.getY() - FOOD_PY_TOUCH;
					}
					 // Marks a real drag so ACTION_UP starts eating.
					 mTouchFood = 1;
				 }
				 break;
			case MotionEvent.ACTION_UP:

				//餌を動かしていたら食べるパターンへ
				if(mTouchFood == 1){
					// Releasing dragged food locks further drags, raises fullness and switches to
					// the eating scene.
					mTouchFood = 0;
					mUp = 1;
					runFood();


					mFoodFlg = 0;
					mPattern = 3;
					mFoodCnt = 0;

					//落下処理用記録
					if(FOOD_PY + FOOD_PY_DIFF < getHeight() - mFood[0].getHeight() - FOOD_RANGE){
						// Food released above the landing line falls first. With height 1920, food
						// height 100 and FOOD_RANGE 120, the line is at 1700, so food dropped at y
						// 900 falls 800 px.
						mFoodPattern = -1;
						mFallRange = (int) (getHeight() - mFood[0].getHeight() - FOOD_RANGE - (FOOD_PY + FOOD_PY_DIFF));
					}else{
						mFoodPattern = 1;
					}

				}

				// Each button locks actions and sets its scene and first sub-pattern; the stats
				// change here, before the animation plays, so skipping the animation does not
				// change the result. Feeding only spawns food: eating starts when the food is
				// released.
				switch(mTouch){

					case 0://えさやる
						startAction();
						foodInitPosition();
						mShowFood = 1;
						mUp = 0;
						break;
					case 1://おさんぽ
						startAction();
						mRunPattern = 1;
						mPattern = 4;
						runRun();
						break;
					case 2://わざ
						startAction();
						mWazaPattern = 1;
						mWazaCnt = 0;
						mPattern = 6;
						runWaza();
						break;
					case 3://たたかう
						startAction();
						mBattlePattern = 1;
						mWazaCnt = 0;
						mEnemyCount = 0;
						mPattern = 7;
						runBattle();
						break;
					case 4://とーいーれー
						startAction();
						mToiletPattern = 1;
						mPattern = 5;
						runToilet();
						break;
				}
				// The highlight clears on every release.
				mTouch = 99;
				break;
		}
		return true;
	}

	/**
	 * Locks the buttons and zeroes the per-action gains that endAction reports.
	 */
	private void startAction(){
		MainActivity.ACTION = 1;
		mLife = 0;
		mPower = 0;
		mShitsuke = 0;
	}

	/**
	 * Common end of every action, also reached by tapping during one.
	 */
	private void endAction(){

		// Display settings any scene may have changed go back to normal.
		mScaleM = 1;
		mShowKusa = 0;
		mShowJotai2 = 0;

		mPaint.setAlpha(255);

		// Pausing with the stored id is harmless when no chewing loop was running.
		Sound.food.pause(mSoundIdFood);

		// After eating, the monster stays where the food was; other scenes end centred.
		if(mPattern != 3)monsterInitPosition(1);

		// Toilet: a heart and a bubble if droppings were cleared, with the lock released by
		// jotaiWait when the bubble ends; otherwise the lock is released at once.
		if(mPattern == 5){
			//大便があるかどうかを判断する
			if(mShowU == 1){

				Sound.heart.play();

				mShowU = 0;
				setJotai(1);
				setNextPattern2();
				mShowJotai1 = 1;
				mJotaiWait = JOTAI_WAIT;

			}else{
				mShowJotai1 = 0;
				mShowJotai2 = 0;
				MainActivity.ACTION = 0;
			}
		}else if(mPattern == 7){
			//勝敗を表示
			if(win_lose == 0){
				// Win shows bubble 1 and loss shows bubble 3; either way the battle music stops
				// and the nurture music returns to full volume.
				Sound.battle_win.play();
				setJotai(1);
				setNextPattern2();
				mShowJotai1 = 1;
				mJotaiWait = JOTAI_WAIT;
			}
			else{
				Sound.battle_lose.play();
				setJotai(3);
				setNextPattern2();
				mShowJotai1 = 1;
				mJotaiWait = JOTAI_WAIT;
			}
			Sound.battle_bgm.stop();
			//育成BGMの音量を戻す
			Sound.ikusei_bgm.setVolume(1);

		}else{

			// Walk and skill play the skill-up sound, eating the heart.
			if(mPattern == 4 || mPattern == 6)Sound.skill_up.play();
			else Sound.heart.play();

			setJotai(1);
			setNextPattern2();

			mShowJotai1 = 1;
			mJotaiWait = JOTAI_WAIT;
		}
		// Back to idle with a 60-frame pause and a fresh wander target.
		mPattern = 1;//全体初期化
		mWait = 60;
		setNextPattern();//次アクション

		mShowFood = 0;
		mFoodFlg = 0;

		mShowToilet = 0;
		// Dropped images are reloaded when needed: doDraw calls setU again while the persisted
		// droppings flag is set, and the battle reloads the enemy and VS.
		mToilet = null;//画像をけす（ＯＦＦ）
		mUnchi = null;

		mShowWaza = 0;
		mWazaScale = 0;
		mShowEnemy = 0;
		mShowWaza = 0;
		mShowVS = 0;
		mEnemy = null;//画像をけす（ＯＦＦ）
		mVS = null;
		win_lose = 0;

		//メイン画面の表示を更新
		((MainActivity)mContext).setManpukuStamina();
		//強化値も。
		((MainActivity)mContext).setLifePowerShitsuke();

		((MainActivity)mContext).changeStatus(R.id.life_change, mLife);
		((MainActivity)mContext).changeStatus(R.id.power_change, mPower);

		((MainActivity)mContext).changeStatus(R.id.shitsuke_change, mShitsuke);
	}

	/**
	 * Public entry point for evolution; the idle scene picks up the flag on its next frame.
	 */
	public void setShinka(){
		mShinka = 1;
		mShinkaId = 0;//読み込み確認後に設定する
	}

	//進化時間になったら
	private void setShinkaParameters(){

		// The id is fetched here when setShinkaMonster has not already done so, as on the frame
		// loop's failure path.
		if(mShinkaId == 0){
			mShinkaId = Util.getShinkaId(mContext);
		}
		((MainActivity)mContext).setShinka();

		//フラグを調整
		PrefDAO.setMonsterShinka(mContext,0);
	}

	/**
	 * VS image at half the scaled size.
	 */
	private void setVS(){

		mVS = BitmapFactory.decodeResource(getResources(), R.drawable.vs);
		mVS = Bitmap.createScaledBitmap(mVS, (int)(mVS.getWidth()*0.5f*mScale),(int)(mVS.getHeight()*0.5f*mScale), true);
	}

	/**
	 * Builds the enemy for the monster's mIkusei value from teki_<n> and its _a face, at the base
	 * size MONSTER_SIZE2 whatever the species scale.
	 */
	private void setEnemy(){

		//ファイル名を生成
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565; // 画像データのフォーマットを設定

		// The enemy image index comes from the species table.
		int ikusei = (Integer) Util.mMonstersInfo.get(PrefDAO.getMonsterId(mContext) - 1).get("mIkusei");
		int resId = getResources().getIdentifier("teki_" + ikusei,"drawable",mContext.getPackageName());
		Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resId, options), (int)(MONSTER_SIZE2), (int)(MONSTER_SIZE2),true);

			resId = getResources().getIdentifier("teki_" + ikusei + "_a","drawable",mContext.getPackageName());
		Bitmap c = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resId, options), (int)(MONSTER_SIZE2), (int)(MONSTER_SIZE2),true);

		Bitmap cloneBitmap = Bitmap.createBitmap((int)(MONSTER_SIZE2),(int)(MONSTER_SIZE2), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cloneBitmap);
		canvas.drawBitmap(b, 0, 0, null);
		canvas.drawBitmap(c, 0, 0, null);
		mEnemy = cloneBitmap;//完成画像を入れる
	}

	/**
	 * Loads the two attack images for the monster's attribute and growth stage.
	 */
	private void setWaza(){

		//モンスターの属性によってわざの属性を決定する
		int wazaKind = 0;

		int ikusei = (Integer) Util.mMonstersInfo.get(PrefDAO.getMonsterId(mContext) - 1).get("mIkusei");

		// Attributes 1-5 map to fire, water, grass, light and dark; any other value leaves fire.
		switch((Integer) Util.mMonstersInfo.get(PrefDAO.getMonsterId(mContext) - 1).get("mAttr")){
			case 1:
				wazaKind = 1;
				break;
			case 2:
				wazaKind = 2;
				break;
			case 3:
				wazaKind = 3;
				break;
			case 4:
				wazaKind = 4;
				break;
			case 5:
				wazaKind = 5;
				break;
		}

		String c = "fire";
		switch(wazaKind){
			case 1:
				c = "fire";
				break;
			case 2:
				c = "water";
				break;
			case 3:
				c = "grass";
				break;
			case 4:
				c = "light";
				break;
			case 5:
				c = "dark";
				break;
		}

		//抽出それぞれ設定
		int resId = -1;

		// Images are named attack_<element><mIkusei>, and attack_enemy<mIkusei> for the enemy.
		resId = getResources().getIdentifier("attack_" + c + ikusei,"drawable",mContext.getPackageName());
		mWaza[0] = BitmapFactory.decodeResource(getResources(), resId);
		// Square size 450 * mScale / 1.1: about 409 px at mScale 1.
		mWaza[0] = Bitmap.createScaledBitmap(mWaza[0], (int)(450*mScale/WAZA_SCALE),(int)(450*mScale/WAZA_SCALE), true);

		resId = getResources().getIdentifier("attack_enemy" + ikusei,"drawable",mContext.getPackageName());
		mWaza[1] = BitmapFactory.decodeResource(getResources(), resId);
		mWaza[1] = Bitmap.createScaledBitmap(mWaza[1], (int)(450*mScale/WAZA_SCALE),(int)(450*mScale/WAZA_SCALE), true);
	}

	/**
	 * Nothing is cached from the size here; every frame reads getWidth and getHeight directly.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Starts the frame loop on this view's Handler, which runs on the thread that created the
		// view. A loop still pending is dropped, and the frame timeline starts again from now.
		SHOW_WINDOW = 1;
		mHandler.removeCallbacks(mRunnable);
		mStart = 0;
		mCnt = 1;
		mHandler.post(mRunnable);
	}

	/**
	 * The loop is not stopped here; once the surface is gone lockCanvas yields null, the frame
	 * takes the NullPointerException branch, and that branch posts no further frame.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}

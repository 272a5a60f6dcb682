/*
 * Runs one touch-rhythm game screen that moves between a ready screen, a running round and a
 * game-over screen, switching on mSceneState. Each frame the caller is expected to call upDate,
 * which advances timers by DataManager deltaTimes and moves pooled sprites from the left edge
 * toward the touch target, and then draw, which paints the shared background and score followed by
 * the view for the current state. onDown scores a tap when a sprite overlaps the target with the
 * same frame and ends the round on a mismatch, while onClick handles the menu buttons and starting
 * or restarting a round. The nested StageInfo subclasses hold per-stage speed, spacing and frame
 * sets, which getSeting copies into the scene's fields. Updating, drawing and touch handling share
 * mMoveSpr under its lock.
 */
package Scenes;

import Manager.DataManager;
import Manager.GardaTorManager;
import Manager.RjTool;
import Manager.ScoreManager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import baseObj.OldSprite;
import baseObj.RjMediaPlayer;
import baseObj.SpriteButton;
import baseObj.SpriteNumber;
import baseObj.SpritePlayer;

import com.galtemex.shakeitkitty.MainThread;
import com.galtemex.shakeitkitty.R;

import java.util.Random;
import java.util.Vector;

/**
 * init must run before upDate, draw or any touch call, because it creates every sprite, the stage
 * table and scRuningState; only the collections, score manager, media players and Random exist
 * from construction.
 */
public class MainScene implements IScene  {

		MainThread mainThread;

		OldSprite mLogo ;
		Bitmap Credits ;

		OldSprite kittyGG ;
		/**
		 * Index 0 is the centre kitty, drawn from a sheet cut as 8 by 3 frames; indices 1 and 2
		 * are the side kitties, hidden until stage indices 1 and 2 reveal them.
		 */
		OldSprite[]	kitty = new OldSprite[3];
		/**
		 * Holds one of the three mKIttyState constants; setKittyOne sets it together with the
		 * matching frame sequence for kitty[0].
		 */
		int mKittyState ;
		final static int mKIttyStateWait = 0;
		final static int mKIttyStateJump = 1;
		final static int mKIttyStateDance= 2;
		/**
		 * These speeds are frame intervals, compared against time summed from deltaTimes; dance
		 * speed is filled from the current stage's kittySpeed.
		 */
		int mKittyJumpSpeed = 100;
		int mKittyDanceSpeed;
		int mKittyWaitSpeed=200;
		/**
		 * Frame indices passed to setSequence: wait, jump and dance each use their own range of
		 * the centre kitty's sheet.
		 */
		int[] mKittyWait = { 8, 9, 10, 11, 12 };
		int[] mKittyJump = { 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };
		int[] mKittyDance={0,1,2,3,4,5,6,7};

		SpritePlayer mHitEffect ;
		OldSprite mSpeedUpEffect ;

		/**
		 * mTouchSprite is the target zone that moving sprites must match by frame; the two star
		 * sprites replace it while star mode is running.
		 */
		OldSprite mTouchSprite,mStarTouch,mStarTouch2 ;
		int mStarTouchTime=500;
		int mStarTouchTimer=0;
		int mStarTouchTime2=130;
		int mStarTouchTimer2=0;

		/**
		 * Pool of 20 moving sprites, reused in turn through mUseSprIndex instead of allocating new
		 * ones during play.
		 */
		OldSprite[] mSprPool;
		OldSprite mStar;
		int mStarTimer ;
		int mUseSprIndex;
		/**
		 * Final resting points of the side kitties; they start 400 px further out and slide in
		 * while the centre kitty dances.
		 */
		Point mKitty2Postion,mKitty3Postion;
		boolean mKitty2Show,mKitty3Show;

		SceneState mSceneState;

		SpriteButton mBtnStart;
		SpriteButton mBtnSeting,mBtnInfo,mBtnSound ;
		boolean isShowCredits ;
		int mBaseScore;
		Paint mScorePaint;

		Bitmap bgBitmap;
		OldSprite socreBoard;
		Bitmap	allMoveObj;
		
		float mMoveTimer; //移動圖片的Timer

		StageInfo[] mStage;
		int 	mDuration;
		int 	mMoveSpeed;
		int 	mMoveGap;
		int 	mAddGapTime; // 圖片Gap 用Speed 換成Timer
		int 	mFrmeMovePix; //下張圖片要移動幾PX mMoveSpeed/FPS
		/**
		 * mUsingMove lists frames a spawned non-forced sprite may take; mUsingTouch lists frames
		 * the target may switch to after a hit.
		 */
		int[]	mUsingMove;
		int[]	mUsingTouch;
		int 	mUsingStage;
		int 	mPlayTimer;
		/**
		 * Percent chance, checked against nextInt(100), that a successful hit changes the target's
		 * frame.
		 */
		int 	mChgPercent;

		float 	mKittyTimer;

		SpritePlayer[] emotion;
		int[] emotionList={R.drawable.emotion1,R.drawable.emotion2,R.drawable.emotion3,R.drawable.emotion4,
				R.drawable.emotion5,R.drawable.emotion6};

		Point bgPosition;
		
		/**
		 * Count of upcoming spawns forced to match the target; a new round sets it to 3.
		 */
		byte mFirstKittyFootNum;
		/**
		 * Shared by upDate, draw and onDown, so every access is inside synchronized(mMoveSpr);
		 * removals are queued in mRemoveSpr and applied afterwards.
		 */
		Vector<OldSprite> mMoveSpr = new Vector<OldSprite>();
		Vector<OldSprite> mRemoveSpr = new Vector<OldSprite>();
		
		ScoreManager mScoreManager = new ScoreManager();

		RjMediaPlayer	BGMplayer = new RjMediaPlayer();
		RjMediaPlayer	EffectMplayer = new RjMediaPlayer();

		boolean isOpenSound ;

		Random ran = new Random();
		int speedUpHeight;
		
		/**
		 * A random one of these is played on some successful hits, and only while sound is on.
		 */
		int[] mHitSound ={ R.raw.s1,R.raw.s2,R.raw.s3, R.raw.s4} ;

		FireEffect fe;
		HitMeEffect he;
		/**
		 * Ring of six rising effect sprites; add50Effect shows the next one and wraps the index
		 * back to 0 after the sixth.
		 */
		int m50EffectIndex=0;
		OldSprite[] m50Effect=new OldSprite[6];

		/**
		 * Frame interval for the speed-up effect's animation.
		 */
		int mSpeedUpTime = 200;
		int mSpeedUpTimer;
		
		/**
		 * Time accumulated toward the next star animation frame, advanced every mStarTime.
		 */
		int mStarNext=0;
		int mStarTime = 100;
		
		boolean	isStartFireEffect = false;
		boolean isStartHitMeEffect=false;
		
		/**
		 * Time after game over before the start button is drawn and a click returns to the ready
		 * screen.
		 */
		int mGameOverDelay = 3500;
		int mGameOverTimer = 0;
		
		String drawString;
		int fontSize = 40;

		enum SceneState {RadyStart,Pause,Runing,GameOver} 
		/**
		 * Running sub-states kept by scRuningState: normal spawning, or star mode where any tap
		 * scores.
		 */
		final int iRuningStateNormal = 0;
		final int iRuningStateStar = 1;
		StatCtrl scRuningState;
		boolean mOpenSeting;
		
		/**
		 * In star mode a tap scores only when the delay timer has run down to 0, which allows at
		 * most one scoring tap per 250.
		 */
		int iStarTouchDealy= 250,iStarTouchDealyTimer ;		
		int mStartTimer;

		
	public MainScene() {
	}

	@Override
	public void init(MainThread main) {
		mainThread = main; 
		Resources res = DataManager.getInstance().context.getResources();

		bgBitmap = RjTool.readBitMap(res, R.drawable.bg);
		bgPosition = new Point();
		bgPosition.x=0;
		bgPosition.y=0;
		
		socreBoard = new OldSprite();
		socreBoard.init(RjTool.readBitMap(res, R.drawable.score_board), 1, 1);
		// Pins the score board to the top-right corner of the screen.
		socreBoard.setPosition(DataManager.getInstance().ScreenSize.x-socreBoard.getSize().x, 0);

		mLogo = new OldSprite();
		mLogo.init(RjTool.readBitMap(res, R.drawable.logo), 1, 2);
		mLogo.setPosition(bgPosition.x +( bgBitmap.getWidth()/2),  bgPosition.y+( (bgBitmap.getHeight()-mLogo.getSize().y)>>1)-mLogo.getSize().y/2);
		mLogo.setCenter(true);

		Credits = RjTool.readBitMap(res, R.drawable.credits);
//Kitty Initial
		kitty[0] = new OldSprite();
		kitty[0].init (RjTool.readBitMap(res, R.drawable.kitty_05),8,3);
		// The wait sequence is set right away so the ready screen animates with frames from
		// mKittyWait.
		kitty[0].setPosition(bgPosition.x +( bgBitmap.getWidth()/2),  bgPosition.y+(bgBitmap.getHeight()/2));
		kitty[0].setCenter(true);
		setKittyOne(mKIttyStateWait);

		kitty[1] = new OldSprite();
		kitty[1].init (RjTool.readBitMap(res, R.drawable.kitty_02),8,1);
		// Each side kitty's target is one sprite width to the left or right of the centre;
		// gameOVER moves them back to this 400 px offset.
		mKitty2Postion=new Point(bgPosition.x +( bgBitmap.getWidth()/2)-kitty[1].getSize().x,  bgPosition.y+(bgBitmap.getHeight()/2));
		kitty[1].setPosition(mKitty2Postion.x-400,mKitty2Postion.y);
		kitty[1].setCenter(true);
		kitty[1].setVisible(false);
		mKitty2Show = mKitty3Show=false;

		kitty[2] = new OldSprite();
		kitty[2].init (RjTool.readBitMap(res, R.drawable.kitty_03),8,1);
		mKitty3Postion=new Point(bgPosition.x +( bgBitmap.getWidth()/2)+kitty[2].getSize().x,  bgPosition.y+(bgBitmap.getHeight()/2));
		kitty[2].setPosition(mKitty3Postion.x+400,mKitty3Postion.y);
		kitty[2].setCenter(true);
		kitty[2].setVisible(false);
		mKitty2Show = mKitty3Show=false;

		kittyGG = new OldSprite();
		kittyGG.init (RjTool.readBitMap(res,R.drawable.kitty_end),1,1);
		kittyGG.setPosition(bgPosition.x +( bgBitmap.getWidth()/2),  bgPosition.y+(bgBitmap.getHeight()/2));
		kittyGG.setCenter(true);

//		EMotionInitial
		emotion = new SpritePlayer[emotionList.length];
		// All emotion players share one position up and to the right of the centre kitty; each has
		// its own sheet and frame sequence below.
		for(int i=0;i<emotion.length;i++){
			emotion[i] = new SpritePlayer();
			emotion[i].setFrameTime(100);
			emotion[i].setPosition(kitty[0].getPosition().x+(kitty[0].getSize().x>>1)-30, kitty[0].getPosition().y-(kitty[0].getSize().y>>1)-30);
		}
		emotion[0].init(RjTool.readBitMap(res, emotionList[0]), 4, 1);
		emotion[0].setSequence(new int[]{0,1,2,3,2,3,2,3,2,3,2,1,0});
		emotion[1].init(RjTool.readBitMap(res, emotionList[1]), 4, 1);
		emotion[1].setSequence(new int[]{0,1,2,3,2,3,2,3,2,3,2,1,0});
		emotion[2].init(RjTool.readBitMap(res, emotionList[2]), 4, 1);
		emotion[2].setSequence(new int[]{0,1,2,3,2,3,2,3,2,3,2,1,0});
		emotion[3].init(RjTool.readBitMap(res, emotionList[3]), 7, 1);
		emotion[3].setSequence(new int[]{0,1,2,2,3,3,4,4,5,5,5,6,6,6,6,1,0});
		emotion[4].init(RjTool.readBitMap(res, emotionList[4]), 4, 1);
		emotion[4].setSequence(new int[]{0,1,2,3,2,3,2,3,2,3,2,1,0});
		emotion[5].init(RjTool.readBitMap(res, emotionList[5]), 5, 1);
		emotion[5].setSequence(new int[]{0,1,2,2,2,3,3,3,4,4,4,1,0});		
		Bitmap	tempBitmap = RjTool.readBitMap(res, R.drawable.effect_50);
		for(int i=0;i<m50Effect.length;i++){
			m50Effect[i] = new OldSprite();
			// All six effect sprites share one bitmap; i%2 alternates them between frames 0 and 1.
			m50Effect[i].init(tempBitmap, 2, 1);
			m50Effect[i].setFrame(i%2);
			m50Effect[i].setVisible(false);
		}
		
		mTouchSprite = new OldSprite();
		mTouchSprite.init(RjTool.readBitMap(res, R.drawable.touch), 5, 1);
		// Places the target below the centre kitty's lower edge, pushed down by 40% of its own
		// height.
		mTouchSprite.setPosition(bgBitmap.getWidth()/2,	kitty[0].getPosition().y+(kitty[0].getSize().y>>1)+(int)(mTouchSprite.getSize().y*0.4));
		mTouchSprite.setCenter(true);
		mStarTouch = new OldSprite();
		mStarTouch.init(RjTool.readBitMap(res, R.drawable.touch_star), 2, 1);
		mStarTouch.setPosition(mTouchSprite.getPosition().x,	mTouchSprite.getPosition().y);
		mStarTouch.setCenter(true);
		mStarTouch2 = new OldSprite();
		mStarTouch2.init(RjTool.readBitMap(res, R.drawable.touch_star2), 1, 1);
		mStarTouch2.setPosition(mTouchSprite.getPosition().x,	mTouchSprite.getPosition().y);
		mStarTouch2.setCenter(true);
				
		mHitEffect = new SpritePlayer();
		mHitEffect.init(RjTool.readBitMap(res, R.drawable.hit), 5, 1);
		mHitEffect.setPosition(mTouchSprite.getPosition().x,	mTouchSprite.getPosition().y);
		mHitEffect.setCenter(true);
		mHitEffect.setFrameTime(80);
		mHitEffect.setSequence(new int[]{0, 1, 2, 3,4});

		mSpeedUpEffect = new OldSprite();
		mSpeedUpEffect.init(RjTool.readBitMap(res, R.drawable.speedup), 2, 1);
		mSpeedUpEffect.setVisible(false);
		mSpeedUpEffect.setCenter(true);		
		
		fe	=	new FireEffect(10);

		// Passes the target's position and width, so star-mode sparkles land within a square of
		// that width around the target.
		he	=	new HitMeEffect(10,mTouchSprite.getPosition().x,mTouchSprite.getPosition().y,mTouchSprite.getSize().x);
	
		allMoveObj = RjTool.readBitMap(res, R.drawable.move);
		// Pool size also caps spawning: addMoveSpr skips a spawn while all 20 are on screen.
		mSprPool = new OldSprite[20];
		for(int i = 0 ; i < mSprPool.length ;i++){
			mSprPool[i] = new OldSprite();
			mSprPool[i].init(allMoveObj, 5, 1);
			mSprPool[i].setCenter(true);
			mSprPool[i].setVisible(false);
		}

		mStar = new OldSprite(); 
		mStar.init(RjTool.readBitMap(res, R.drawable.star), 2, 1);
		mStar.setVisible(false);
		mStar.setCenter(true);
		mUseSprIndex=0;

		mBtnStart = new SpriteButton();
		mBtnStart.init(RjTool.readBitMap(res, R.drawable.tap_2start), 1, 2);		
		mBtnStart.setPosition(bgBitmap.getWidth()/2,		bgPosition.y+bgBitmap.getHeight()-(bgBitmap.getHeight()/6));
		mBtnStart.setCenter(true);

		// The three system buttons share one four-frame sheet: frame 0 for settings, 1 for info,
		// and 2 or 3 for sound on or off as set by setSoundOpen.
		Bitmap sysBitMap = RjTool.readBitMap(res, R.drawable.sys0);
		mBtnSeting = new SpriteButton();
		mBtnSeting.init(sysBitMap, 4, 1);
		mBtnSeting.setPosition(0,0);
		mBtnSeting.setFrame(0);
		
		mBtnInfo = new SpriteButton();
		mBtnInfo.init(sysBitMap, 4, 1);
		mBtnInfo.setPosition(mBtnSeting.getPosition().x+mBtnInfo.getSize().x,mBtnSeting.getPosition().y);
		mBtnInfo.setFrame(1);

		mBtnSound = new SpriteButton();
		mBtnSound.init(sysBitMap, 4, 1);
		mBtnSound.setPosition(mBtnInfo.getPosition().x+mBtnSound.getSize().x,bgPosition.y);

		mScoreManager.init();
		// The saved best score seeds mBaseScore, which the score board shows and which later
		// scores must beat.
		mBaseScore = mScoreManager.loadBaseScore();
		// Font size follows the board height; the same 0.8 factor sets the text baseline in draw.
		fontSize =(int) (socreBoard.getSize().y*0.8);

		mScorePaint = new Paint();
		mScorePaint.setColor(Color.WHITE);
		mScorePaint.setTextSize(fontSize);
		
		mUsingStage=0;
		mStage = new StageInfo[8];
		mStage[0]=new StageOne();
		mStage[1]=new StageTwo();
		mStage[2]=new StageThree();
		mStage[3]=new StageFour();
		mStage[4]=new StageFive();
		mStage[5]=new StageSix();
		mStage[6]=new StageSeven();
		mStage[7]=new StageEight();
		
		// Entering the ready state starts the opening music; isOpenSound is still false here, so
		// it starts at volume 0 until setSoundOpen applies the saved setting a few lines later.
		setSceneState(SceneState.RadyStart);

		mNumberSprite=new SpriteNumber();
		mNumberSprite.init(RjTool.readBitMap(res, R.drawable.number), 10, 1);
		mNumberSprite.setPosition(bgPosition.x+( bgBitmap.getWidth()/2)+(mNumberSprite.getSize().x>>1),  bgPosition.y+(mNumberSprite.getSize().y*2));
		mNumberSprite.setCenter(true);

		// Sound defaults to on when no setting has been saved.
		setSoundOpen(DataManager.getInstance().settings.getBoolean("SoundOpen",true));
		
		scRuningState = new StatCtrl();
		// iNowState already starts at 0, so this request produces no change to report on the first
		// upDate.
		scRuningState.setState(iRuningStateNormal);
	}

	@Override
	public void onPause() {}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
		BGMplayer.release();
		// setSoundOpen checks BGMplayer against null, so after destroy it skips setting the
		// volume.
		BGMplayer=null;
		EffectMplayer.release();
	}

	@Override
	public void upDate() {
		// On the ready screen the kitty steps a frame every mKittyWaitSpeed, and the logo and
		// start button flip frames every 200.
		if(mSceneState==SceneState.RadyStart){
			mKittyTimer +=DataManager.getInstance().deltaTimes;
			if(mKittyTimer>mKittyWaitSpeed){
				kitty[0].nextFrame();
				mKittyTimer =0;
			}
			mStartTimer +=DataManager.getInstance().deltaTimes;
			if(mStartTimer>200){
				mLogo.nextFrame();
				mBtnStart.nextFrame();
				mStartTimer=0;
			}
		}else if(mSceneState==SceneState.Runing){
			upDateRuning();
		}else
		if(mSceneState==SceneState.GameOver){
			mStartTimer +=DataManager.getInstance().deltaTimes;
			if(mStartTimer>200){
				mBtnStart.nextFrame();
				mStartTimer=0;
			}			
				// Game over only counts this timer; moving sprites are no longer updated, so draw
				// shows them frozen until the delay ends.
				mGameOverTimer +=DataManager.getInstance().deltaTimes;
		}
	}

	private void upDateRuning(){
		// upDate returns true once, on the first update after setState asked for a different
		// sub-state, so the music switch and sprite clearing happen once per change.
		if(scRuningState.upDate()){
			if(scRuningState.isState(iRuningStateStar)){
				playBGM(R.raw.star, false);
				iStarTouchDealyTimer=0;
				clearShowButton();
				setStarTimer();
			}else if(scRuningState.isState(iRuningStateNormal)){
				playBGM(R.raw.m5, true);
				clearShowButton();
			}
		}
		
		// Sprites that leave the screen are only queued during the loop and are removed by
		// clearRemoveSpr once the loop is done.
		synchronized (mMoveSpr) {
			for(OldSprite tSpr :mMoveSpr)
				moveSpriteAtoB(tSpr);
			clearRemoveSpr();

			// The star travels at the same per-update step as the sprites and is hidden once past
			// the right or bottom edge.
			if(mStar.isVisible()){
				mStar.move(mFrmeMovePix,0);
				if(mStar.getPosition().x>DataManager.getInstance().ScreenSize.x||
						mStar.getPosition().y>DataManager.getInstance().ScreenSize.y)
					mStar.setVisible(false);
			}

			if(scRuningState.isState(iRuningStateNormal)){
				
				// AddGap is the pause after star mode, set to 800 by setStarTimer; spawning
				// resumes only when it has counted down below 1.
				if(AddGap>0)AddGap-=DataManager.getInstance().deltaTimes;
				if(AddGap<1){
					AddGap=0;
					mMoveTimer+=DataManager.getInstance().deltaTimes;
					// The star is placed when the timer is within 5 of half the spawn interval, so
					// it lands midway between two sprites; at stage one, 300/200*1000 = 1500, so
					// between 745 and 755 exclusive.
					if(mAddStar&&Math.abs((mAddGapTime>>1)-mMoveTimer)<5){
						addStar();
						mAddStar=false;
					}
					// Spawns one sprite each mAddGapTime, so spacing in pixels stays near MoveGap
					// whatever the speed.
					if(mMoveTimer>=mAddGapTime){
						addMoveSpr();
						mMoveTimer=0;
					}
				}
			}else{
				// In star mode no sprites spawn, and the timer stays at 0 so spawning restarts
				// from a full interval.
				mMoveTimer=0;
			}
		}

		// Once a round beats the saved best, fireworks keep spawning until gameOVER or a new round
		// clears the flag.
		if(isStartFireEffect){
			fe.show();
		}
		
		mPlayTimer +=DataManager.getInstance().deltaTimes;

		// Star mode lasts until the 8000 set by setStarTimer runs out; the switch back to normal
		// takes effect on the next update.
		if(scRuningState.isState(iRuningStateStar)){
			if(iStarTouchDealyTimer>0){
				iStarTouchDealyTimer-=DataManager.getInstance().deltaTimes;
			}
			mStarTimer-=DataManager.getInstance().deltaTimes;
			he.show();
			if(mStarTimer<0)setRuninfState(iRuningStateNormal);
		}

		if(mSpeedUpEffect.isVisible()){
			mSpeedUpTimer +=DataManager.getInstance().deltaTimes;
			if(mSpeedUpTimer>mSpeedUpTime){
				mSpeedUpEffect.nextFrame();
				mSpeedUpTimer=0;
			}
			// Distance of the speed-up effect below its stopping point, 80 above the target's
			// centre.
			speedUpHeight=mSpeedUpEffect.getPosition().y - (mTouchSprite.getPosition().y-80);//加速效果與touch的相對高度
			if(speedUpHeight>15){
				// Rises by a share of the remaining distance, easing to a stop: 130 left with
				// deltaTimes 16 gives 130*16*0.003 = 6.24, so 6 px; it hides once 15 or less
				// remains.
				mSpeedUpEffect.move(0,(int) (-speedUpHeight*DataManager.getInstance().deltaTimes*0.003));
			}else{
				mSpeedUpEffect.setVisible(false);
			}
			if(mSpeedUpEffect.getPosition().y<mTouchSprite.getPosition().y-80)
				mSpeedUpEffect.setVisible(false);
		}
		
		mKittyTimer +=DataManager.getInstance().deltaTimes;
		// The jump plays through once, then switches to the looping dance when kitty[0] reports
		// frame 23.
		if(mKittyState==mKIttyStateJump){
			if(mKittyTimer>mKittyJumpSpeed){
				if(kitty[0].getFrameIndex()==23){
					setKittyOne(mKIttyStateDance);
				}else{
					kitty[0].nextFrame();
				}
					mKittyTimer=0;
			}
		}else if(mKittyState==mKIttyStateDance){
			if(mKittyTimer>mKittyDanceSpeed){
				kitty[0].nextFrame();
				// Side kitties copy the centre kitty's frame so all three dance in step.
				kitty[1].setFrame(kitty[0].getFrameIndex());//兩側喵同步動作
				kitty[2].setFrame(kitty[0].getFrameIndex());
				mKittyTimer=0;
			}

			// Slides right by deltaTimes/2 per update and snaps to the target when the remaining
			// gap is within one step; with deltaTimes 16 that is 8 px per update, about 50 updates
			// for 400 px.
			if(kitty[1].getPosition().x!=mKitty2Postion.x&mKitty2Show){
				if(mKitty2Postion.x-kitty[1].getPosition().x>DataManager.getInstance().deltaTimes/2)
					kitty[1].move((int) (DataManager.getInstance().deltaTimes/2),0);
				else
					kitty[1].setPosition(mKitty2Postion.x,	mKitty2Postion.y);
			}
			if(kitty[2].getPosition().x!=mKitty3Postion.x&mKitty3Show){
				Log.d("", mKitty3Postion.toString()+" , "+(mKitty3Postion.x-kitty[2].getPosition().x)+" , "+ (-(DataManager.getInstance().deltaTimes/2))+" , "+((mKitty3Postion.x-kitty[2].getPosition().x<=(int)(-(DataManager.getInstance().deltaTimes/2))?false:true)) );
				// Mirror of the slide above, moving kitty[2] left toward its target.
				if(Math.abs(mKitty3Postion.x-kitty[2].getPosition().x)>(int) (DataManager.getInstance().deltaTimes/2))
					kitty[2].move((int) (-(DataManager.getInstance().deltaTimes/2)),0);
				else
					kitty[2].setPosition(mKitty3Postion.x,	mKitty3Postion.y);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Clears to opaque black before the background, so any area the background leaves
		// uncovered stays black.
		canvas.drawARGB(255, 0, 0, 0);
		canvas.drawBitmap(bgBitmap,bgPosition.x,bgPosition.y, null);
		socreBoard.paint(canvas);
		drawString=""+mBaseScore;
		// Right-aligns the best score by taking each character as 0.6 of fontSize wide: fontSize
		// 40 and "1234" give 4*24 = 96, so x is screen width minus 96.
		canvas.drawText(drawString, 
				(DataManager.getInstance().ScreenSize.x-(drawString.length()*(int) (fontSize*0.6))),(int) (socreBoard.getSize().y*0.8), mScorePaint);
		if(mSceneState==SceneState.RadyStart){
			drawRadyStart(canvas);
		}else if(mSceneState==SceneState.Runing){
			drawRuning(canvas);
		}else if(mSceneState==SceneState.GameOver){
			drawGameOver(canvas);
		}
		// Fireworks are painted last, over every state's view.
		fe.paint(canvas);
	}

	private void drawRadyStart(Canvas canvas){
		kitty[0].paint(canvas);
		mLogo.paint(canvas);
		mBtnStart.paint(canvas);
		// Info and sound buttons appear only while settings are open.
		if(mOpenSeting){
			mBtnInfo.paint(canvas);
			mBtnSound.paint(canvas);
		}
		// While credits are shown, the credits image replaces the settings button.
		if(isShowCredits){
			canvas.drawBitmap(Credits,
					bgPosition.x + ((bgBitmap.getWidth()-Credits.getWidth())>>1),
					bgPosition.y +	((bgBitmap.getHeight()-Credits.getHeight())-75), null);
		}else
			mBtnSeting.paint(canvas);
	}

	private void drawRuning(Canvas canvas){
		kitty[0].paint(canvas);
		// Side kitties are painted after the centre one and so overlap it.
		kitty[2].paint(canvas);
		kitty[1].paint(canvas);

		mNumberSprite.paint(canvas, mScoreManager.getScore());

		for(SpritePlayer sp:emotion)
			sp.paint(canvas, DataManager.getInstance().deltaTimes);		

		drawAllMoveSpr(canvas);

		mSpeedUpEffect.paint(canvas);
		mHitEffect.paint(canvas, DataManager.getInstance().deltaTimes);
		he.paint(canvas);
	
		// Rising effects move inside draw: deltaTimes is cast to int and divided by 15, so 30
		// gives 2 px up; each hides once above the target's top by a quarter of its height.
		for (OldSprite os:m50Effect){
			if (os.isVisible()){
				os.move(0,-((int) DataManager.getInstance().deltaTimes/15));
				os.paint(canvas);
				if(os.getPosition().y<mTouchSprite.getPosition().y-(mTouchSprite.getSize().y>>1)-(mTouchSprite.getSize().y>>2))
						os.setVisible(false);
			}
		}
	
	}

	private void drawGameOver(Canvas canvas){
		kittyGG.paint(canvas);
		// For the first mGameOverDelay the frozen sprites stay on screen; after that the start
		// button replaces them.
		if(mGameOverTimer>mGameOverDelay){
			mBtnStart.paint(canvas);
		}else{
			drawAllMoveSpr(canvas);
		}
		mNumberSprite.paint(canvas, mScoreManager.getScore());

	}

	private void drawAllMoveSpr(Canvas canvas){
		// In normal mode the target and animated star are drawn; in star mode a flash of
		// mStarTouch2 lasting mStarTouchTime2 follows each scoring tap, otherwise mStarTouch
		// alternates frames.
		if(scRuningState.isState(iRuningStateNormal)){
			mTouchSprite.paint(canvas);
			mStarNext+=DataManager.getInstance().deltaTimes;
			if(mStarNext>mStarTime){
				mStar.nextFrame();
				mStarNext=0;
			}
			mStar.paint(canvas);
		}else if(scRuningState.isState(iRuningStateStar)){
						
			if(mStarTouch2.isVisible()){
				mStarTouchTimer2+=DataManager.getInstance().deltaTimes;
				if(mStarTouchTimer2>mStarTouchTime2){
					mStarTouch2.setVisible(false);
					mStarTouchTimer2=0;
				}				
				mStarTouch2.paint(canvas);
			}else{
				mStarTouchTimer+=DataManager.getInstance().deltaTimes;
				if(mStarTouchTimer>mStarTouchTime){
					mStarTouch.nextFrame();
					mStarTouchTimer=0;
				}
				mStarTouch.paint(canvas);
			}
		}

		synchronized (mMoveSpr) {
			for(OldSprite tSpr:mMoveSpr)
				tSpr.paint(canvas);
		}
	}

	boolean breakTouch;
	@Override
	public void onDown(MotionEvent e) {
		if(mSceneState==SceneState.Runing){
			// Star-mode taps score without needing any sprite; resetting the delay timer here
			// blocks the next score for 250.
			if(scRuningState.isState(iRuningStateStar)&&iStarTouchDealyTimer<=0){
				iStarTouchDealyTimer=iStarTouchDealy;
				mScoreManager.addPerfact();
				add50Effect();
				// A new record starts fireworks and is saved at once, so the best score survives
				// even if the round is never finished.
				if(mScoreManager.getScore()>mBaseScore){
					isStartFireEffect=true;
					mBaseScore = mScoreManager.getScore();
					mScoreManager.saveScore();
				}
				mStarTouch2.setVisible(true);
				mStarTouchTimer2=0;
			}
			breakTouch=false;
			GardaTorManager.playingClick(e);

			// Touch handling, the update and the drawing lock mMoveSpr. Sprites are only queued in
			// mRemoveSpr while iterating and are removed afterwards, because removing from a
			// Vector during a for-each throws ConcurrentModificationException.
			synchronized (mMoveSpr) {
				// Touching while the visible star overlaps the target starts star mode, and
				// breakTouch skips the sprite checks for this tap.
				if(mStar.isVisible()){
					if(mTouchSprite.collidesWith(mStar)){
						setRuninfState(iRuningStateStar);
						breakTouch=true;
						mStarTouch2.setVisible(false);
					}
				}

				if(!breakTouch){
					for(OldSprite tSpr:mMoveSpr){
						if (mTouchSprite.collidesWith(tSpr)) {
							// Only overlapping sprites count; the same frame as the target scores,
							// any other frame ends the round.
							if (mTouchSprite.getFrameIndex() == tSpr.getFrameIndex()) {
								mScoreManager.addPerfact();
								mRemoveSpr.add(tSpr);
								// nextInt(100) above 65 matches 66 to 99, so a sound and an
								// emotion play on about 34% of hits.
								if(ran.nextInt(100)>65){
									playEffect(mHitSound[ran.nextInt(mHitSound.length)]);
									emotion[ran.nextInt(emotion.length)].play();
								}
								mHitEffect.play();
								add50Effect();
								if(mScoreManager.getScore()>mBaseScore){
									isStartFireEffect=true;
									mBaseScore = mScoreManager.getScore();
									mScoreManager.saveScore();
								}
								// With stage one's 40 a hit changes the target 40% of the time,
								// though stage one lists only frame 4, so the target stays on 4.
								if(ran.nextInt(100)<mChgPercent)
									chageTouch();

								// mDuration counts hits left in the stage; at 0 the next stage
								// loads, and at the last stage it just keeps counting down.
								mDuration--;
								if(mDuration<=0){
									// Moving up a stage also starts the speed-up effect 50 below
									// the target, from where it rises.
									if(mUsingStage<mStage.length-1){
										mUsingStage++;
										setStage(mUsingStage);
										mSpeedUpEffect.setPosition(mTouchSprite.getPosition().x,mTouchSprite.getPosition().y+50);
										mSpeedUpEffect.setVisible(true);
									}
								}
								// Each hit counts toward a star; the 21st hit, once the count
								// passes addStarTimes, arms mAddStar for the next spawn cycle.
								if(!mAddStar){
									addStarCount++;
									if(addStarCount>addStarTimes){
										addStarCount=0;
										mAddStar=true;
									}
								}
							}else{
								// A mismatched overlap ends the round.
								gameOVER();
							}
						}
					}
				}
				clearRemoveSpr();
			}
		}
	}

	@Override
	public void onMove(MotionEvent e) {
		
	}

	@Override
	public void onUp(MotionEvent e) {
		
	}

	@Override
	public void onCancel(MotionEvent e) {
		
	}

	@Override
	public void onClick(MotionEvent e) {
		if(mSceneState == SceneState.RadyStart){
			// Start is ignored until FRPs is above 5; getSeting divides MoveSpeed by FRPs to get
			// the per-update step.
			if(DataManager.getInstance().FRPs>5)
			onClickRadyStart(e);
		}else if (mSceneState == SceneState.Pause){
			onClickPause(e);
		}else if (mSceneState == SceneState.GameOver){
			onClickGameOver(e);
		}
	}

	private void onClickRadyStart(MotionEvent e){
		GardaTorManager.coverClick(e);
		if(mBtnSeting.onClick(e)){
			// Buttons are checked in order and the first hit consumes the click, so a tap on
			// settings never reaches the start branch.
			mOpenSeting=!mOpenSeting?true:false;
		}else{
			// Info and sound react only while settings are open; otherwise the click is consumed
			// with no effect.
			if(mBtnInfo.onClick(e)){
				if(mOpenSeting){
					GardaTorManager.viewCredit();
					isShowCredits = isShowCredits?false:true;
					mOpenSeting=false;
				}
			}else{
				if(mBtnSound.onClick(e)){
					GardaTorManager.clickSound();
					if(mOpenSeting)
						setSoundOpen(!isOpenSound?true:false);
				}else{
					if(isShowCredits){
						isShowCredits = false;
					}else{
						// Taps in the top 150 px, where the system buttons sit, never start a
						// round.
						if(e.getY()<150){
						}else{
					GardaTorManager.Play();
					mUsingStage = 0;
					// Frame 4 is the one frame stage one's UsingTouch allows, so the first stage
					// starts with a frame it keeps.
					mTouchSprite.setFrame(4);
					setStage(mUsingStage);
					mScoreManager.init();
					setSceneState(SceneState.Runing);
					setRuninfState(iRuningStateNormal);
					setKittyOne(mKIttyStateJump);
					mKittyTimer=0;
					mOpenSeting=false;
					mGameOverTimer = 0;
					mPlayTimer =0;
					isStartFireEffect=false;
					playBGM(R.raw.m5, true);
					clearShowButton();

					// Forces the first three spawns to match the target so a new round opens with
					// easy hits.
					mFirstKittyFootNum=3;
					mAddStar=false;
					addStarCount=0;
					mSpeedUpEffect.setVisible(false);
						}
					}
				}
			}
		}
	}

	private void onClickPause(MotionEvent e){
		BGMplayer.start();
		setSceneState(SceneState.Runing);
	}

	private void onClickGameOver(MotionEvent e){
		// Clicks before the game-over delay are ignored, matching the time before the start button
		// is drawn.
		if(mGameOverTimer>=mGameOverDelay){
			GardaTorManager.gameOverClick(e);
			setKittyOne(mKIttyStateWait);
			setSceneState(SceneState.RadyStart);
		}
	}

	private void setSceneState(SceneState _state){
		mSceneState = _state;
		// Each of these states stops the current music first, then starts its own track.
		if(mSceneState == SceneState.GameOver){
			BGMplayer.stop();
			playBGM(R.raw.finish, false);
		}else if(mSceneState == SceneState.RadyStart){
			BGMplayer.stop();
			playBGM(R.raw.open, true);
		}
	}

	private void setRuninfState(int _state){
		scRuningState.setState(_state);
	}

	private void setStarTimer(){
		// Star mode runs for 8000; AddGap then holds back spawning for 800 after it ends.
		mStarTimer = 8000;
		 AddGap=800;
	}

	private void gameOVER(){

		// Reports final score, play time, a 1-based level and the best score before switching
		// state.
		GardaTorManager.score(mScoreManager.getScore()); 
		GardaTorManager.playTime(mPlayTimer);
		GardaTorManager.Level(mUsingStage+1);
		GardaTorManager.hightScore(mBaseScore);

		setSceneState(SceneState.GameOver);
		isStartFireEffect=false;
		mKitty2Show =mKitty3Show= false;
		kitty[1].setVisible(false);
		kitty[2].setVisible(false);
		// Returns the side kitties to their offset start so the next reveal slides them in again.
		kitty[1].setPosition(mKitty2Postion.x-400,mKitty2Postion.y);
		kitty[2].setPosition(mKitty3Postion.x+400,mKitty3Postion.y);
	}

	private void setStage(int index){
		// Stage index 1 reveals kitty[1] and index 2 reveals kitty[2]; later stages leave both
		// shown until gameOVER hides them.
		if(index==1){
			mKitty2Show = true;
			kitty[1].setVisible(true);
		}if(index==2){
			mKitty3Show = true;
			kitty[2].setVisible(true);
		}
		// Copies the stage's settings into the scene fields used by spawning, movement and
		// scoring.
		mStage[index].getSeting();
	}

	private void chageTouch(){
		// Picks one of the current stage's allowed target frames, which may be the one already
		// showing.
		mTouchSprite.setFrame(mUsingTouch[ran.nextInt(mUsingTouch.length)]);
	}

	private  void setSoundOpen(boolean b){
		isOpenSound = b;
		// Applies the volume only if the player still exists, then updates the button frame and
		// saves the choice with commit.
		if(BGMplayer != null&b)
			BGMplayer.setVolume(1f);
		else
			if(!b&BGMplayer != null)
				BGMplayer.setVolume(0f);
	
		if(b)
			mBtnSound.setFrame(2);
		else
			mBtnSound.setFrame(3);
		//記住音效設定Data
		DataManager.getInstance().settings.edit().putBoolean("SoundOpen",isOpenSound).commit();		
	}

	private void playBGM(int resId, boolean loop){
		// Volume is reapplied with every new track, so a track started while muted stays silent.
		BGMplayer.setRes(resId, loop);
		if(isOpenSound)
			BGMplayer.setVolume(1f);
		else
			BGMplayer.setVolume(0f);
		BGMplayer.start();
	}

	private void playEffect(int resId){
		// Effects are not even loaded while sound is off.
		if(isOpenSound){
			EffectMplayer.setRes(resId);
			EffectMplayer.setVolume(1f);
			EffectMplayer.start();
		}
	}

	private void setKittyOne(int index){
		mKittyState = index;
		if(index==mKIttyStateWait){
			kitty[0].setSequence(mKittyWait);
		}else if(index==mKIttyStateJump){
			kitty[0].setSequence(mKittyJump);
		}else if(index==mKIttyStateDance){
			kitty[0].setSequence(mKittyDance);
		}
	}

	private void add50Effect(){
		// Starts the effect at the target's top edge, from where draw moves it upward.
		m50Effect[m50EffectIndex].setPosition(mTouchSprite.getPosition().x, mTouchSprite.getPosition().y-(mTouchSprite.getSize().y>>1));
		m50Effect[m50EffectIndex].setVisible(true);
		m50EffectIndex++;
		if(m50EffectIndex==m50Effect.length)
			m50EffectIndex=0;
	}

	private void addMoveSpr(){
		OldSprite spr = mSprPool[mUseSprIndex];
		if(mMoveSpr.size()!=mSprPool.length){
			// Chance that a spawn copies the target's frame grows with the stage: 60 + 4*stage, so
			// stage index 3 gives 72%; other spawns pick from mUsingMove, which can include the
			// target frame too.
			if(ran.nextInt(100)<(60+(mUsingStage*4))){
				spr.setFrame(mTouchSprite.getFrameIndex());
			}else
				spr.setFrame(mUsingMove[ran.nextInt(mUsingMove.length)]);
			// Forced matches override the random pick above until the count reaches 0.
			if(mFirstKittyFootNum>0){
				spr.setFrame(mTouchSprite.getFrameIndex());
				mFirstKittyFootNum--;
			}
			spr.setVisible(true);
			// Spawns at the left edge on the target's row, so every sprite crosses the target.
			spr.setPosition(0,mTouchSprite.getPosition().y);
			mMoveSpr.add(spr);
			mUseSprIndex++;

			// Wraps the pool index back to 0 after the last slot.
			if(mUseSprIndex>mSprPool.length-1)mUseSprIndex=0;
			//計分
			mScoreManager.addBaseScore();
			// Each spawn adds base score, so a new best can also be saved here, not only on hits.
			if(mScoreManager.getScore()>mBaseScore){
				mBaseScore = mScoreManager.getScore();
				mScoreManager.saveScore();
			}
		}
	}
	private void addStar(){
		mStar.setVisible(true);
		mStar.setPosition(0,mTouchSprite.getPosition().y);
	}

	boolean	mAddStar;
	int	addStarTimes=20;
	int	addStarCount=0;
	private void moveSpriteAtoB(final OldSprite spr){
		
		spr.move(mFrmeMovePix,0);
		// Only queues the sprite; the caller must call clearRemoveSpr after its loop.
		if(spr.getPosition().x>DataManager.getInstance().ScreenSize.x||
				spr.getPosition().y>DataManager.getInstance().ScreenSize.y)
			mRemoveSpr.add(spr);
	}

	private void clearShowButton(){
		// Clears every moving sprite when a sub-state change begins, so star mode and normal mode
		// each start with an empty lane.
		synchronized (mMoveSpr) {
			for(OldSprite tSpr:mMoveSpr)
				mRemoveSpr.add(tSpr);
			clearRemoveSpr();
		}
	}

	private void clearRemoveSpr(){
		// Callers run this inside the mMoveSpr lock and after their iteration; each removed sprite
		// is hidden so its pool slot can be reused.
		for(OldSprite tSpr:mRemoveSpr){
			tSpr.setVisible(false);
			mMoveSpr.remove(tSpr);
		}
		mRemoveSpr.clear();
	}

	/**
	 * Defers sub-state changes: setState records the request and upDate applies it, so isState
	 * reports the old state until the next running update.
	 */
	class StatCtrl{
		
		
		public StatCtrl(){}
		int 	iNowState=0;
		int 	iChgState=0;
		Vector<Integer> vStateList = new Vector<Integer>();
		boolean bNeedChgState=false;
		
		/**
		 * Returns true only on the call that applies a pending change; later calls return false
		 * until setState asks for a different state.
		 */
		public boolean upDate(){
			if(iNowState!=iChgState){
				iNowState = iChgState;
				return true;
			}else
				return false;
		}
		
		public boolean isState(int State){
			if(iNowState==State)
			return true;
			else 
				return false;
		}
		
		public void setState(int chgState){
			bNeedChgState= true;
			iChgState=chgState;
		}
	}


	/**
	 * Base for per-stage settings; each subclass only fills fields in its constructor.
	 */
	class StageInfo{
		int MoveSpeed;
		int Duration;
		int MoveGap;
		int[] UsingMove;
		int[] UsingTouch;
		int BGM;
		int FrmeMovePix;
		int addGapTime;
		int chgPercent;
		int kittySpeed;

		public StageInfo(){}
		
		/**
		 * Per-update step is MoveSpeed/FRPs in integer division, e.g. 200/60 = 3 px; spawn
		 * interval is MoveGap/MoveSpeed*1000, e.g. 300/200*1000 = 1500.
		 */
		public void getSeting(){
			mDuration=Duration;
			mMoveSpeed=MoveSpeed;
			mMoveGap   =MoveGap  ;
			// If FRPs is 0 the division is skipped and FrmeMovePix keeps its earlier value, 0 for
			// a stage never loaded before.
			if(DataManager.getInstance().FRPs!=0)
			FrmeMovePix = (mMoveSpeed/DataManager.getInstance().FRPs);
			else
				Log.d("FRPs"," is ZERO");
			addGapTime=(int) (((float)MoveGap/mMoveSpeed)*1000);
			mAddGapTime=addGapTime;
			mFrmeMovePix = FrmeMovePix;
			mUsingMove   = UsingMove  ;
			mUsingTouch   = UsingTouch  ;
			mChgPercent = chgPercent;
			mKittyDanceSpeed =kittySpeed;
		}
	}

	/**
	 * Stage index 1 ends after 15 hits instead of 20.
	 */
	class StageTwo extends StageInfo{
		public StageTwo(){
			Duration=15;
			MoveSpeed=250;
			MoveGap=300;
			UsingMove=new int[]{0,4};
			UsingTouch=new int[]{0,4};
			chgPercent=80;
			kittySpeed=180;
		}
	}
	/**
	 * Stage index 0, the stage each new round starts on.
	 */
	class StageOne extends StageInfo{
		public StageOne(){
			Duration=20;
			MoveSpeed=200;
			MoveGap=300;
			UsingMove=new int[]{0,4};
			UsingTouch=new int[]{4};
			chgPercent=40;
			kittySpeed=210;
		}
	}
	class StageThree extends StageInfo{
		public StageThree(){
			Duration=20;
			MoveSpeed=300;
			MoveGap=300;
			UsingMove=new int[]{0,2,4};
			UsingTouch=new int[]{0,4};
			chgPercent=90;
			kittySpeed=150;
		}
	}
	class StageFour extends StageInfo{
		public StageFour(){
			Duration=20;
			MoveSpeed=350;
			MoveGap=300;
			UsingMove=new int[]{0,2,4};
			UsingTouch=new int[]{0,2,4};
			chgPercent=100;
			kittySpeed=120;
		}
	}
	class StageFive extends StageInfo{
		public StageFive(){
			Duration=20;
			MoveSpeed=400;
			MoveGap=300;
			UsingMove=new int[]{0,1,2,4};
			UsingTouch=new int[]{0,2,4};
			chgPercent=100;
			kittySpeed=90;
		}
	}
	class StageSix extends StageInfo{
		public StageSix(){
			Duration=20;
			MoveSpeed=450;
			MoveGap=300;
			UsingMove=new int[]{0,1,2,4};
			UsingTouch=new int[]{0,1,2,4};
			chgPercent=100;
			kittySpeed=60;
		}
	}
	class StageSeven extends StageInfo{
		public StageSeven(){
			Duration=20;
			MoveSpeed=500;
			MoveGap=300;
			UsingMove=new int[]{0,1,2,3,4};
			UsingTouch=new int[]{0,1,2,4};
			chgPercent=100;
			kittySpeed=60;
		}
	}
	/**
	 * Last stage: its spawn interval is 300/550*1000 = 545, and reaching it stops stage advances.
	 */
	class StageEight extends StageInfo{
		public StageEight(){
			Duration=20;
			MoveSpeed=550;
			MoveGap=300;
			UsingMove=new int[]{0,1,2,3,4};
			UsingTouch=new int[]{0,1,2,3,4};
			chgPercent=100;
			kittySpeed=60;
		}
	}

	/**
	 * Fireworks effect: show spawns one burst each time the timer passes fireGap, and paint draws
	 * all units every frame.
	 */
	class FireEffect{
		int fireGap=800;
		float firetimer=0;
		int fireIndex=0;

		SpritePlayer[] fireUnit;
		public FireEffect(int fireNum){
			Bitmap	tempBitmap = RjTool.readBitMap(DataManager.getInstance().context.getResources(), R.drawable.firework);
			fireUnit = new SpritePlayer[fireNum];
			for(int i=0;i<fireUnit.length;i++){
				fireUnit[i] = new SpritePlayer();
				fireUnit[i].setFrameTime(130);
				fireUnit[i].init(tempBitmap, 5, 1);
				fireUnit[i].setSequence(new int[]{0,1,2,3,4});
				fireUnit[i].setCenter(true);
			}
			quarterHeight=DataManager.getInstance().ScreenSize.y>>2;
		}

		int quarterHeight;
		/**
		 * Must be called every update while the effect should run; the timer only advances here.
		 */
		public void show(){
			firetimer +=DataManager.getInstance().deltaTimes;
			if(firetimer>fireGap){
				addOne();
				firetimer = 0;
			}
		}

		/**
		 * If the next slot is still playing the spawn is skipped and the index is not advanced, so
		 * the ring never restarts a live burst.
		 */
		void	addOne(){
			if(!fireUnit[fireIndex].isPlay){
			// x falls in 0 to width-21 and y in the screen's second quarter from the top.
			fireUnit[fireIndex].setPosition(ran.nextInt(DataManager.getInstance().ScreenSize.x-20),	quarterHeight+ran.nextInt(quarterHeight));
			fireUnit[fireIndex].play();

			fireIndex++;
			fireIndex%=fireUnit.length;
			}
		}

		public void paint(Canvas canvas){
			for(int i=0;i<fireUnit.length;i++)
				fireUnit[i].paint(canvas, DataManager.getInstance().deltaTimes);
		}
	}

	class HitMeEffect
	{
		int fireGap=130;
		float firetimer=0;
		int fireIndex=0;
		int iX;
		int iY;
		int iRange;

		SpritePlayer[] fireUnit;
		/**
		 * Stores the top-left corner of a square of side iCollision centred on the given point.
		 */
		public HitMeEffect(int fireNum, int _iX,int _iY,int iCollision ){
			iX = _iX - (iCollision>>1);
			iY = _iY - (iCollision>>1);
			iRange = iCollision;

			Bitmap	tempBitmap = RjTool.readBitMap(DataManager.getInstance().context.getResources(), R.drawable.star_hit);
			fireUnit = new SpritePlayer[fireNum];
			for(int i=0;i<fireUnit.length;i++){
				fireUnit[i] = new SpritePlayer();
				fireUnit[i].setFrameTime(130);
				fireUnit[i].init(tempBitmap, 2, 1);
				fireUnit[i].setSequence(new int[]{0,1});
				fireUnit[i].setCenter(true);
			}
			quarterHeight=DataManager.getInstance().ScreenSize.y>>2;
			
		}

		int quarterHeight;
		public void show(){
			firetimer +=DataManager.getInstance().deltaTimes;
			if(firetimer>fireGap){
				addOne();
				firetimer = 0;
			}
		}

		void	addOne(){
			if(!fireUnit[fireIndex].isPlay){
			// Each sparkle lands at a random point inside that square.
			fireUnit[fireIndex].setPosition(iX+ran.nextInt(iRange),	iY+ran.nextInt(iRange));
			fireUnit[fireIndex].play();

			fireIndex++;
			fireIndex%=fireUnit.length;
			}
		}

		public void paint(Canvas canvas){
			for(int i=0;i<fireUnit.length;i++)
				fireUnit[i].paint(canvas, DataManager.getInstance().deltaTimes);
		}
	}

	/**
	 * Spawn pause after star mode; counted down in upDateRuning before spawning resumes.
	 */
	int AddGap;

	/**
	 * Draws the current round's score as digit sprites from a ten-frame sheet.
	 */
	SpriteNumber mNumberSprite;

}

/*
 * Runs the game loop on its own thread. Each pass locks the surface canvas, then updates and draws
 * the current scene while holding the SurfaceHolder lock. It then records the frame's time delta
 * and a once-per-second frame count in DataManager. chgScene and onPause take the same lock, so
 * they cannot swap the scene between its update and its draw. Touch events from the view go to
 * whichever scene is active and are dropped when there is none.
 */
package com.galtemex.shakeitkitty;

import Manager.DataManager;

import Scenes.IScene;
import Scenes.MainScene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class MainThread extends Thread
{
	SurfaceHolder mSurfaceHolder;
	Paint mPaint;
	/**
	 * Checked once per pass, so setRunning(false) ends the loop only after the current frame
	 * finishes.
	 */
	boolean  mRun = true;
	
	long nowTime = 0;			// 進入現在時間
	long lastTime = 0;			// 進入前一次時間
	float mTimer = 0f;			// 判斷秒數
	int frameCount = 0;			// 計算可以的fps
	
	IScene runingScene; // 目前執行場景
		
	public MainThread (SurfaceHolder surfaceH)
	{
		mSurfaceHolder = surfaceH;
		mPaint = new Paint();
		mPaint.setColor(Color.RED);
		mPaint.setTextSize(50);
		
		// Must come after mSurfaceHolder is assigned, because chgScene locks on it; the scene's
		// init receives this thread.
		this.chgScene(new MainScene()); // 指定首場景
	}
	
	@Override
	public void run() 
	{
		lastTime = System.currentTimeMillis();
		while(mRun)
		{
			Canvas canvas = null;
			
			try{
				canvas = mSurfaceHolder.lockCanvas(null);
				synchronized (mSurfaceHolder)
				{
					this.upDate();
					if(canvas != null)
					{
						this.draw(canvas);
					}
					
				}
			} 
			catch(Exception e) { Log.e("MainThread", "frame failed", e); }
			finally
			{
				// Timing runs in finally, so the delta and frame count advance even when update or
				// draw throws. run sets lastTime first, so the first delta is that frame's time.
				nowTime = System.currentTimeMillis(); // 現在時間
				DataManager.getInstance().deltaTimes = nowTime - lastTime; // 與前一次時間差
				mTimer += DataManager.getInstance().deltaTimes;			 // 與前一次差時間加入計時器
				lastTime = nowTime;										 // 更新前一次時間
				frameCount++;
				
				// With frames of about 16 ms, mTimer passes 1000 after 63 frames (63 × 16 = 1008),
				// so FRPs becomes 63; the 8 ms overshoot is lost when mTimer resets to 0.
				if(mTimer>1000) 
				{
					DataManager.getInstance().FRPs = frameCount; // 1秒更新一次fps
					mTimer=0;
					frameCount=0;
				}
				
				// Unlocks only a canvas that was actually obtained, posting the frame to the
				// screen.
				if (canvas != null)mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
			
		}
	
	}

	/**
	 * The old scene is paused and then destroyed before the new one is initialised, all under the
	 * frame lock.
	 */
	public void chgScene(IScene targetScene)
	{
		synchronized (mSurfaceHolder)
		{
			if(runingScene != null)
			{
				runingScene.onPause();
				runingScene.onDestroy();
				runingScene = null;
			}
			
			runingScene = targetScene;
			runingScene.init(this);
		}
	}
	
	public void setRunning(boolean run)
	{
		mRun = run;
	}
	
	public void onDown(MotionEvent event)
	{
		if(runingScene != null)
		{
			runingScene.onDown(event);
		}
	}
	
	public void onMove(MotionEvent event)
	{
		if(runingScene != null)
		{
			runingScene.onMove(event);
		}
		
	}
	
	public void onUp(MotionEvent event)
	{
		if(runingScene != null)
		{
			runingScene.onUp(event);
		}
		
	}
	
	public void onCancel(MotionEvent event)
	{
		if(runingScene != null)
		{
			runingScene.onCancel(event);
		}
		
	}
	
	public void onClick(MotionEvent event)
	{
		if(runingScene != null)
		{
			runingScene.onClick(event);
		}
		
	}
	
	/**
	 * Builds a fresh MainScene only if onPause cleared the scene, so resuming restarts from
	 * MainScene rather than the previous scene.
	 */
	public void onResume()
	{		
		if(runingScene == null)
		{
			this.chgScene(new MainScene());
		}
	}
	
	public void onPause()
	{		
		synchronized (mSurfaceHolder)
		{
			if(runingScene != null)
			{
				runingScene.onPause();
				runingScene.onDestroy();
				runingScene = null;
			}
		}
	}
	
	/**
	 * Destroys the scene without clearing the reference and without taking the frame lock.
	 */
	public void onDestroy()
	{
		if(runingScene != null)runingScene.onDestroy();
	}
	
	private void upDate()
	{
		if(runingScene != null)runingScene.upDate();
	}
	
	private void draw(Canvas canvas)
	{
		if(runingScene != null) runingScene.draw(canvas);
	}

}

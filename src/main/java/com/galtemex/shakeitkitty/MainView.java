/*
 * Hosts the game surface: it creates and starts a MainThread when the surface appears, and stops
 * and joins it when the surface goes away. Window focus changes pause or resume the thread's
 * scene. Touches are forwarded by action, and a release that ends within 100 pixels of where the
 * finger first went down also raises a click.
 */
package com.galtemex.shakeitkitty;

import Manager.DataManager;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback
{
	private MainThread mThread;
	/**
	 * (-1,-1) means no press is recorded; it is reset on up and on cancel.
	 */
	private Point prePress = new Point(-1,-1);
	public MainView(Context context, AttributeSet attrs) 
	{		
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		DataManager.getInstance().context = context;
		setFocusable(true);	
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) 
	{
	  if (!hasWindowFocus & mThread != null) mThread.onPause();
	  else if (hasWindowFocus & mThread != null) mThread.onResume();
	}
		 
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{

	}
		 
	public void surfaceCreated(SurfaceHolder holder) 
	{
		Log.d("MainView", "surfaceCreated");
		// The null check keeps a single thread running per surface lifetime.
		if (mThread == null) 
		{ 
			mThread = new MainThread(holder); 
			mThread.setRunning(true);
			mThread.start(); 
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		Log.d("MainView", "surfaceDestroyed");
	    boolean retry = true;
	    mThread.setRunning(false);
	    // Retries the join when interrupted, so the thread has finished before its scene is
	    // destroyed and the surface is released.
	    while (retry)
	    {
	        try
	        {
	          mThread.join();
	          mThread.onDestroy(); 
	          mThread = null;
	          retry = false;
	        }
	        catch (InterruptedException e) {}
	    	}
	}

	public boolean onTouchEvent( MotionEvent event )
	{
		if(mThread != null)
		{
			switch (event.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					if(prePress.equals(-1,-1)) prePress.set((int)event.getX(), (int)event.getY()); // 第一次touch判斷點
					mThread.onDown(event);
					break;
				case MotionEvent.ACTION_UP:
					mThread.onUp(event);
					// Down at (200,300) and up at (280,390) give dx 80 and dy 90, both within 100,
					// so onClick fires after onUp.
					if(Math.abs(prePress.x - event.getX())<=100 &&
						Math.abs(prePress.y - event.getY())<=100 ) mThread.onClick(event);
					prePress.set(-1, -1);
					break;
				case MotionEvent.ACTION_MOVE:
					mThread.onMove(event);
					break;
				case MotionEvent.ACTION_CANCEL:
					mThread.onCancel(event);
					prePress.set(-1, -1);
					break;
				default:
					break;
			}
		}
		
		// Always consumes the event, so the rest of the gesture keeps arriving.
		return true;
	}
}

/*
 * Title screen. init loads a background and a play button from resources through DataManager's
 * context, and draw paints them over a black fill. A click inside the button asks the MainThread
 * to switch to a new MainScene. The other callbacks are empty, so moves, pauses and updates change
 * nothing.
 */
package Scenes;

import Manager.DataManager;
import Manager.RjTool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import baseObj.SpriteButton;

import com.galtemex.shakeitkitty.MainThread;
import com.galtemex.shakeitkitty.R;

public class MenuScene implements IScene{
	Bitmap bgBitmap;
	Point bgPosition; 
	MainThread mainThread;
	SpriteButton mBtnPlay;
	
	@Override
	public void init(MainThread mainThread) {
		this.mainThread = mainThread;
		Resources res = DataManager.getInstance().context.getResources();
		
		bgBitmap = RjTool.readBitMap(res, R.drawable.bg);
		bgPosition = new Point();
		bgPosition.x =0;
		bgPosition.y =0;
		
		mBtnPlay = new SpriteButton();
		// The sheet is cut into 5 columns and 1 row, so frame 4 is its last cell, drawn at the
		// top-left corner.
		mBtnPlay.init(BitmapFactory.decodeResource(res, R.drawable.sys0), 5, 1);
		mBtnPlay.setPosition(0, 0);
		mBtnPlay.setFrame(4);
	}

	
	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void upDate() {
	}

	@Override
	public void draw(Canvas canvas) {
		// Fills with opaque black first, so any area the background bitmap does not cover shows no
		// pixels left from the previous frame.
		canvas.drawARGB(255, 0, 0, 0);
		canvas.drawBitmap(bgBitmap, bgPosition.x, bgPosition.y, null);
		mBtnPlay.paint(canvas);
	}

	@Override
	public void onDown(MotionEvent event) {

	}

	@Override
	public void onMove(MotionEvent event) {

	}

	@Override
	public void onUp(MotionEvent event) {

		
	}

	@Override
	public void onCancel(MotionEvent event) {
		
	}
	
	@Override
	public void onClick(MotionEvent event) {
		if(mBtnPlay.onClick(event)){
			mainThread.chgScene(new MainScene());
			
			Log.d("MenuScene","OnPlay");

		}
	}


	@Override
	public void onResume() {
		
	}


}

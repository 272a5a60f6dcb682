/*
 * Contract for a game screen: set up with init, then per-frame upDate and draw, plus touch, click,
 * pause, resume and teardown callbacks.
 */
package Scenes;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.galtemex.shakeitkitty.MainThread;

public interface IScene{
	public void init(MainThread mainThread);
	public void upDate();
	public void draw(Canvas canvas);
	public void onDown(MotionEvent event);
	public void onMove(MotionEvent event);
	public void onUp(MotionEvent event);
	public void onCancel(MotionEvent event);
	public void onPause();
	public void onResume();
	public void onClick(MotionEvent event);
	public void onDestroy();
}

/*
 * Plays a frame sequence once. Each paint adds the elapsed time to timer and advances a frame
 * after mFrameTime. At the last index it stops, and it draws nothing after that.
 */
package baseObj;

import android.graphics.Canvas;

public class SpritePlayer extends OldSprite{
	int timer = 0;
	int mFrameTime = 300;
	public boolean isPlay = false;
	
	public void setFrameTime(int frameTime)
	{
		mFrameTime = frameTime;
	}
	
	public void play()
	{
		isPlay = true;
		timer = 0;		
		setSeqIndex(0);
	}

	public void paint(Canvas canvas, float deltTime) {
		if (isPlay) {
			timer += deltTime;
			if (timer > mFrameTime) {
				if (getSeqIndex() == getSeqCount() - 1) {
				isPlay = false;
				} else {
					nextFrame();
				}
				timer = 0;
			}
			paint(canvas);
		}
	}
	
}

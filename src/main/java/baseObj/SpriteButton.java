/*
 * The hit test uses strict bounds from the top-left position and the frame size.
 */
package baseObj;

import android.view.MotionEvent;

public class SpriteButton extends OldSprite {
	public  boolean onClick(MotionEvent e)
	{
		return ((e.getX() > mPos.x) & (e.getX() < mPos.x + mSize.x))
				& ((e.getY() > mPos.y) & (e.getY() < mPos.y + mSize.y));
	}
	
}

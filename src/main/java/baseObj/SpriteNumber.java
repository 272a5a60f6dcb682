/*
 * Draws a non-negative integer digit by digit, using each digit as the frame index, then restores
 * the original position.
 */
package baseObj;

import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;

public class SpriteNumber extends OldSprite {
	String _numStr;
	 Point _tempPoiint = new Point();
	 public void paint(Canvas canvas,int _num) {
		 
		 if(_num< 0){
			 Log.e("SpriteNumber", "不會法數字 " + _num );
			 // the minus sign has no digit frame
			 return;
		 }
		 
		 _tempPoiint.set(mPos.x, mPos.y);
		 _numStr = "" + _num ;
		 if(isCenter){
			 // Centering shifts left by half the string width and up by half a frame, so three
			 // 20px digits move 30px left.
			 move(-(int)((_numStr.length()/2f)* getSize().x) ,- (getSize().y>>1) );
		 }
		 for (int i = 0 ;i < _numStr.length() ;i++ ){
				setFrame(Integer.parseInt( _numStr.substring(i,i+1)) );
				super.paint(canvas);
				move(getSize().x,0 );
		 }

		 mPos.set(_tempPoiint.x, _tempPoiint.y);
	}
}

/*
 * Static helpers for loading bitmaps and computing movement steps.
 */
package Manager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

public class RjTool {

	public static Bitmap readBitMap(Resources res,int resId){
		return BitmapFactory.decodeResource(res, resId);
	}
	
	/**
	 * Only x is set and y stays 0. A gap under 10 yields end.x itself, and otherwise a seventh of
	 * the gap, so moving from 0 to 70 gives 10.
	 */
	public static Point smoothMove (Point begin, Point end){
		Point retP = new Point();
		if(end.x - begin.x<10){
			retP.x = end.x;
		}else{
			retP.x = (end.x - begin.x)/7;
		}
		return retP;
	}
	

}

/*
 * Holds app-wide shared state in one lazily created instance: frame timing, screen size,
 * preferences, the main activity and context, and a banner ad view. Callers must set context,
 * settings and mainActivity before any code that reads them runs.
 */
package Manager;

import Scenes.IScene;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.galtemex.shakeitkitty.R;

public class DataManager {
	private static DataManager mInstance;
	public float deltaTimes;
	public Point ScreenSize;

	public SharedPreferences settings;
	public Activity mainActivity;
	public IScene tempScene;
	private AdView adView;
	public  final boolean showFRPs = false;
	public   int    FRPs;
	public   Context  context;
	public   float zoomSize;
	
	private DataManager()
	{
		ScreenSize = new Point();
		zoomSize = 0f;
	}
	public static DataManager getInstance() 
	{	if(mInstance==null){
			mInstance = new DataManager();
		}
		return mInstance;
	}
	

	/**
	 * Clears references and drops the instance, so the next getInstance call builds a fresh object
	 * with empty fields.
	 */
	public void onDestory()
	{
		tempScene = null;
		context = null;
		mInstance = null;
		Log.d("DataManager", "onDestroy ");
	}
	
	
	
	
	/**
	 * Adds the banner at the bottom of mainFrameLayout on the first call only; later calls do
	 * nothing while adView is set.
	 */
	public void open(){
	    if (adView == null) {
	        adView = new AdView(mainActivity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	        adView.setGravity(Gravity.BOTTOM);

	        FrameLayout fl = mainActivity.findViewById(R.id.mainFrameLayout);
	        fl.addView(adView);
	        adView.loadAd(new AdRequest());
	    }
	}
}

/*
 * Sets up the game activity with a full-screen, portrait window that keeps the screen on. It then
 * stores the screen size, a preferences store and itself in the DataManager singleton, and opens
 * DataManager. GardaTorManager is started here, frozen on pause and unfrozen on resume. On
 * destroy, teardown is handed to DataManager after the superclass finishes; the start, stop and
 * low-memory overrides only log.
 */
package com.galtemex.shakeitkitty;

import Manager.DataManager;
import Manager.GardaTorManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.content.pm.ActivityInfo;

import com.google.ads.AdView;

public class ShakeItKittyActivity extends Activity 
{
	AdView adView ; 
    @Override
    public void onCreate(Bundle savedInstanceState) // called when activity is first created
    {
        super.onCreate(savedInstanceState);
        Log.d("Activity", "onCreate ");
        
        // Window features must be requested before setContentView, so the window is configured
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隱藏標題
        this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,                                  
              WindowManager.LayoutParams.FLAG_FULLSCREEN);//設全螢幕無狀態列
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//直向畫面
        this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,                                  
              WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//設置螢幕恆亮,不會自動進入休眠狀態
        
        // 取得螢幕寬高
        DisplayMetrics dm = new DisplayMetrics();
		// These are the display's pixel dimensions for the portrait window requested above.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        DataManager.getInstance().ScreenSize.x = dm.widthPixels;
        DataManager.getInstance().ScreenSize.y = dm.heightPixels;//取得螢幕尺寸

        setContentView(R.layout.main);
        
        // Private preferences named "Pref", kept in DataManager for other code to read and write.
        DataManager.getInstance().settings = getSharedPreferences("Pref", Context.MODE_PRIVATE);	 //取得儲存空間
        DataManager.getInstance().mainActivity = this;
        // getInstance is called with this activity before the static flag and View are used.
        GardaTorManager.getInstance(this);
        GardaTorManager.isEnable = true;
        GardaTorManager.View();
        
        DataManager.getInstance().open();
    }
    
    @Override
	protected void onDestroy()
    {
    	if (adView != null) {
            adView.destroy();
        }
		super.onDestroy();
		Log.d("Activity", "onDestroy ");
		// Runs after super.onDestroy, so it is the last step of teardown.
		DataManager.getInstance().onDestory();
	}
    
	@Override
	public void onStart()
	{
		super.onStart();
		Log.d("Activity", "onStart ");
	}

	@Override
	protected void onPause()
	{
		// Freezes before the superclass pause; unfreezing likewise comes before the superclass
		// resume.
		GardaTorManager.freeze();
		super.onPause();
		Log.d("Activity", "onPause ");
	}

	@Override
	public void onResume()
	{
		GardaTorManager.unfreeze();
		super.onResume();
		Log.d("Activity", "onResume ");
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		Log.d("Activity", "onStop ");
	}
	
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		Log.d("Activity", "記憶體過低，程式即將關閉");
	}
}

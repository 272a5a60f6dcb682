/*
 * Wraps the Gardator analytics API in static calls for game events: session freeze and unfreeze,
 * plays, views, custom metrics, touch heatmaps and per-level averages. getInstance must run first
 * with a Context so the SDK is initialized. Every event call sends only while the static isEnable
 * flag is true, and its debug log is gated the same way.
 */
package Manager;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.gardator.android.api.Gardator;

public class GardaTorManager  {
	private static GardaTorManager mInstance;
	public static boolean isEnable;
	private GardaTorManager(){
		
	}
	/**
	 * Initializes the SDK on the first call only. An exception is caught and printed, and the
	 * instance is still returned, so later event calls go ahead regardless.
	 */
	public static GardaTorManager getInstance (Context ctx)
	{
		if(mInstance == null )
		{
			mInstance = new GardaTorManager();
			try {
				
				Gardator.getInstance(0, "YOUR_GARDATOR_GUID", "YOUR_GARDATOR_API_KEY", ctx);
				
				showLog("Create Done");
			} catch (Exception e) {
				showLog("初始化錯誤");
				e.printStackTrace();
			}
		}
		return mInstance;
	}
	
	public void onDestory(){
		
	}
	
	
	public static void freeze(){
		if (isEnable)Gardator.Log().freeze();
		showLog("freeze");
	}
	
	public static void unfreeze(){
		if (isEnable) Gardator.Log().unfreeze();
		showLog("unfreeze");
	}
	
	public static void seed(){
		if (isEnable) Gardator.Log.forceSend();
	}
	
	public static void Play(){
		if (isEnable)	Gardator.Log.play();
		showLog("play");
	}

	public static void View(){
		if (isEnable) Gardator.Log.view();
		showLog("View");
	}
	
	public static void viewCredit(){
		if (isEnable) Gardator.Log().customMetric("ViewedCredits",null, true);
		showLog("viewCredit");
	}
	
	public static void clickSound(){
		if (isEnable) Gardator.Log().customMetric("ClickedSound", null, false);
	}
	
	/**
	 * Heatmap points use the event's screen coordinates cast to int, tagged with the scene name.
	 */
	public static void coverClick(MotionEvent event){
		if (isEnable)	Gardator.Log().heatmap("cover", "click", (int)event.getX(), (int) event.getY());
		showLog("coverClick");
	}
	
	public static void playingClick(MotionEvent event){
		if (isEnable) Gardator.Log().heatmap("Score", "click", (int)event.getX(), (int) event.getY());
		showLog("playingClick");
	}
	
	public static void gameOverClick(MotionEvent event){
		if (isEnable) Gardator.Log().heatmap("gameOver", "click", (int)event.getX(), (int) event.getY());
		showLog("GameOverClick");
	}
	
	/**
	 * Expects milliseconds and reports whole seconds by integer division, so 2500 becomes 2.
	 */
	public static void playTime(int time){
		if (isEnable)Gardator.Log().levelAverageMetric("Time","SurviveMode", time/1000, false);
		showLog("playTime : "+time/1000);
	}
	
	public static void Level(int time){
		if (isEnable) Gardator.Log().levelAverageMetric("Level","SurviveMode", time, false);
		showLog("Level : "+time);
	}
	
	public static void score(int score){
		if (isEnable) Gardator.Log().levelAverageMetric("Score","SurviveMode", score, false);
		showLog("score : "+score);
	}
	
	public static void hightScore(int score){
		if (isEnable) Gardator.Log().levelAverageMetric("HightScore","SurviveMode", score, false);
		showLog("hightScore : "+score);
	}
	
	/**
	 * Writes at error level, and only while isEnable is true.
	 */
	private static void showLog(String msg){
		if (isEnable) Log.e("GardaTorManager",msg);
	}
}

/*
 * Checks the activity and its view around the game thread: a full-screen launch with the banner
 * below, teardown when focus is lost and a fresh title on return, the frame time of a new thread's
 * first frame, and the rule for a click between finger down and up. Each test launches through
 * Game and closes it at the end.
 */
package com.galtemex.shakeitkitty;

import static com.galtemex.shakeitkitty.Game.reported;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getField;

import Manager.DataManager;
import Manager.GardaTorManager;
import Scenes.IScene;
import Scenes.MainScene;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gardator.android.api.Gardator;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShakeItKittyActivityTest {

	@Test
	public void launchShowsTheGameFullScreenWithOneBannerBelow() throws Exception {
		// Clearing both singletons makes the launch set up analytics from scratch, which the
		// checks below then see.
		ReflectionHelpers.setStaticField(GardaTorManager.class, "mInstance", null);
		Gardator.Log = null;
		GardaTorManager.isEnable = false;
		Game game = new Game();
		ShakeItKittyActivity activity = game.phone.get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		assertEquals(new Point(screen.widthPixels, screen.heightPixels), DataManager.getInstance().ScreenSize);
		assertSame(activity.getSharedPreferences("Pref", Context.MODE_PRIVATE), DataManager.getInstance().settings);
		assertNotNull(Gardator.Log());
		assertTrue(GardaTorManager.isEnable);
		assertEquals(1, reported("view"));

		FrameLayout frame = activity.findViewById(R.id.mainFrameLayout);
		assertEquals(2, frame.getChildCount());
		assertSame(game.view, frame.getChildAt(0));
		assertEquals(Gravity.BOTTOM, ((AdView) frame.getChildAt(1)).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		// Opening again adds no third child.
		DataManager.getInstance().open();
		assertEquals(2, frame.getChildCount());
		game.close();
	}

	@Test
	public void leavingTearsTheSceneDownAndComingBackStartsAFreshTitle() throws Exception {
		Game game = new Game();
		IScene first = game.scene();
		Thread focus = new Thread(() -> game.view.onWindowFocusChanged(false));
		// Holding the display lock blocks the focus loss for interleave's 200 ms, so the scene and
		// its music stay alive until the lock is released.
		synchronized (game.display) { // as MainThread holds it through a frame
			Game.interleave(focus);
			assertSame(first, game.scene());
			assertNotNull(getField(first, "BGMplayer"));
		}
		focus.join();
		// Once the lock is released, the scene is gone and its music player is null.
		assertNull(game.scene());
		assertNull(getField(first, "BGMplayer"));
		game.phone.pause();
		assertEquals(1, reported("freeze"));
		game.view.surfaceDestroyed(game.display);
		// Destroying the surface ends the game thread.
		assertFalse(game.thread.isAlive());

		game.phone.stop().restart().resume();
		// The count covers the whole test, launch included, so it is 2 here.
		assertEquals(2, reported("unfreeze"));
		game.view.surfaceCreated(game.display);
		game.phone.windowFocusChanged(true);
		MainThread again = getField(game.view, "mThread");
		assertTrue(again.isAlive());
		IScene fresh = again.runingScene;
		assertTrue(fresh instanceof MainScene);
		// Coming back builds a new scene rather than resuming the old one.
		assertNotSame(first, fresh);

		game.phone.windowFocusChanged(false);
		game.phone.windowFocusChanged(true);
		assertTrue(again.runingScene instanceof MainScene);
		// Regaining focus a second time gives yet another new scene.
		assertNotSame(fresh, again.runingScene);

		DataManager state = DataManager.getInstance();
		game.close();
		assertFalse(again.isAlive());
		assertNull(state.context);
		// close ends the thread, clears the context and replaces the DataManager instance.
		assertNotSame(state, DataManager.getInstance());
	}

	@Test
	public void aNewThreadsFirstFrameTakesOnlyThatFramesTime() throws Exception {
		Game game = new Game();
		// The array lets the display subclass reach the thread, which is built after it.
		MainThread[] thread = new MainThread[1];
		thread[0] = new MainThread(new Start.Display(320, 470) {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				// Stopping from inside lockCanvas lets run return after its first frame, on this
				// thread.
				thread[0].setRunning(false);
				return super.lockCanvas(dirty);
			}
		});
		thread[0].run();
		// A value under 1000 ms shows that the first delta covers only that frame.
		assertTrue(DataManager.getInstance().deltaTimes < 1000);
		thread[0].onDestroy();
		game.close();
	}

	@Test
	public void viewClicksOnlyWhenUpIsWithin100PxOfDown() throws Exception {
		Game game = new Game();
		touch(game, MotionEvent.ACTION_DOWN, 131, 20);
		// An up 101 px left of the down gives no click.
		touch(game, MotionEvent.ACTION_UP, 30, 20);
		assertFalse(getField(game.scene(), "mOpenSeting"));
		touch(game, MotionEvent.ACTION_DOWN, 130, 120);
		// A shift of 100 px on each axis still counts, and the click lands where the finger rose,
		// on the settings icon.
		touch(game, MotionEvent.ACTION_UP, 30, 20);
		assertTrue(getField(game.scene(), "mOpenSeting"));
		game.close();
	}

	private static void touch(Game game, int action, float x, float y) {
		// Both events carry time 0; only their positions matter here.
		game.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}

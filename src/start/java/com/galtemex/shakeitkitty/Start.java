package com.galtemex.shakeitkitty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: Robolectric hosts the game, and this class plays the phone's part around it. It
 * launches ShakeItKittyActivity, plays the display, the audio device and the touch screen, and
 * reads commands from standard input: tap X Y, wait MS, leave, back, shot FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The audio device: every clip of the game can be played, one second long. */
	public static void playAudio() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		playAudio();
		ActivityController<ShakeItKittyActivity> phone = Robolectric.buildActivity(ShakeItKittyActivity.class).setup();
		MainView view = phone.get().findViewById(R.id.MainView);
		DisplayMetrics screen = phone.get().getResources().getDisplayMetrics();
		Display display = new Display(screen.widthPixels, screen.heightPixels);
		view.surfaceCreated(display);
		phone.windowFocusChanged(true);
		boolean shown = true;

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] word = line.trim().split("\\s+");
			if (word[0].equals("tap")) {
				tap(view, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
			} else if (word[0].equals("wait")) {
				Thread.sleep(Long.parseLong(word[1]));
			} else if (word[0].equals("leave") && shown) {
				leave(phone, view, display);
				shown = false;
			} else if (word[0].equals("back") && !shown) {
				phone.restart().resume();
				view.surfaceCreated(display);
				phone.windowFocusChanged(true);
				shown = true;
			} else if (word[0].equals("shot")) {
				try (FileOutputStream out = new FileOutputStream(word[1])) {
					synchronized (display) {
						display.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
				}
			}
		}
		if (shown) {
			leave(phone, view, display);
		}
		phone.destroy();
	}

	/** The touch screen: a finger down and up at one point of the view. */
	public static void tap(MainView view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** What a phone does when the user leaves the game; the surface is then gone. */
	private static void leave(ActivityController<?> phone, MainView view, Display display) {
		phone.windowFocusChanged(false).pause().stop();
		view.surfaceDestroyed(display);
	}

	/**
	 * The display: the game draws on a screen-sized bitmap, and each post waits one frame of a
	 * 60 Hz screen. MainThread draws while holding this object, so a shot taken under the same
	 * lock sees a whole frame.
	 */
	public static class Display implements SurfaceHolder {
		public final Bitmap screen;
		private final Canvas canvas;

		public Display(int width, int height) {
			screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(screen);
		}

		public Canvas lockCanvas() { return canvas; }
		public Canvas lockCanvas(Rect dirty) { return canvas; }
		public void unlockCanvasAndPost(Canvas c) {
			try { Thread.sleep(16); } catch (InterruptedException e) {}
		}
		public Rect getSurfaceFrame() { return new Rect(0, 0, screen.getWidth(), screen.getHeight()); }
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Surface getSurface() { return null; }
	}
}

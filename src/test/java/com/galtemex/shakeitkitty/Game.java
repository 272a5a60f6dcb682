package com.galtemex.shakeitkitty;

import Manager.DataManager;
import Scenes.IScene;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Launches the game as the start does (its display and audio device included), then stops the
 * game thread so that a test drives the scene one 16 ms frame at a time at 60 FRPs.
 */
public class Game {
	public final ActivityController<ShakeItKittyActivity> phone;
	public final MainView view;
	public final Start.Display display;
	public final MainThread thread;
	private int frames;

	public Game() throws InterruptedException {
		Start.playAudio();
		phone = Robolectric.buildActivity(ShakeItKittyActivity.class).setup();
		view = phone.get().findViewById(R.id.MainView);
		display = new Start.Display(DataManager.getInstance().ScreenSize.x, DataManager.getInstance().ScreenSize.y);
		view.surfaceCreated(display);
		thread = ReflectionHelpers.getField(view, "mThread");
		thread.setRunning(false);
		thread.join();
		DataManager.getInstance().FRPs = 60;
		DataManager.getInstance().deltaTimes = 16;
	}

	public IScene scene() {
		return thread.runingScene;
	}

	public void tap(float x, float y) {
		Start.tap(view, x, y);
	}

	/** Runs the scene for ms, with frames of 16, 17 and 17 ms as a 60 Hz display gives them. */
	public void run(int ms) {
		for (float t = 0; t < ms; t += DataManager.getInstance().deltaTimes) {
			DataManager.getInstance().deltaTimes = ++frames % 3 == 0 ? 16 : 17;
			scene().upDate();
		}
	}

	/** How many lines the analytics stand-in has logged that start with text. */
	public static long reported(String text) {
		return ShadowLog.getLogsForTag("Gardator").stream().filter(line -> line.msg.startsWith(text)).count();
	}

	/** Starts other the first time and gives it 200 ms, as if this thread were held up there. */
	public static void interleave(Thread other) {
		if (other.getState() == Thread.State.NEW) {
			other.start();
			try {
				other.join(200);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public void close() {
		view.surfaceDestroyed(display);
		phone.pause().stop().destroy();
	}
}

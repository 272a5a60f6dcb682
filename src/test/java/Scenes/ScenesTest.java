/*
 * Drives the main scene through Game one frame or tap at a time: the title screen, the settings
 * icons, the start rules, stages, star mode, best score and game over, and also the menu scene.
 * Each test gets a fresh launch and a Random seeded 7, so the pieces come in the same order on
 * every run. The helpers wait for a piece under the target and then tap it.
 */
package Scenes;

import static com.galtemex.shakeitkitty.Game.interleave;
import static com.galtemex.shakeitkitty.Game.reported;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Manager.DataManager;
import Scenes.MainScene.SceneState;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import baseObj.OldSprite;
import baseObj.RjMediaPlayer;

import com.galtemex.shakeitkitty.Game;
import com.galtemex.shakeitkitty.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
	Game game;
	MainScene scene;

	@Before
	public void launch() throws Exception {
		game = new Game();
		scene = (MainScene) game.scene();
		scene.ran = new Random(7);
	}

	@After
	public void close() {
		game.close();
	}

	private static MediaPlayer player(RjMediaPlayer player) {
		// The scene's player wraps a private MediaPlayer; reading it lets tests check playing and
		// volume on its shadow.
		return ReflectionHelpers.getField(player, "mPlayer");
	}

	private static SharedPreferences prefs() {
		return DataManager.getInstance().settings;
	}

	private void newScene() {
		// The scene is swapped from the test thread, since Game has stopped the game thread; the
		// new scene reads the saved preferences again.
		game.thread.chgScene(new MainScene());
		scene = (MainScene) game.scene();
		scene.ran = new Random(7);
	}

	private int score() {
		return scene.mScoreManager.getScore();
	}

	private void tapTarget() {
		game.tap(scene.mTouchSprite.getPosition().x, scene.mTouchSprite.getPosition().y);
	}

	/** Runs frames until a piece of the target's frame, or of another frame, is under the target. */
	private void runUntilUnderTarget(boolean matching) {
		// Each game.run(16) is one frame, since every frame is 16 or 17 ms; 20000 frames cap the
		// wait at about five minutes of game time.
		for (int frame = 0; frame < 20000; frame++) {
			for (OldSprite piece : scene.mMoveSpr) {
				if (scene.mTouchSprite.collidesWith(piece)
						&& (piece.getFrameIndex() == scene.mTouchSprite.getFrameIndex()) == matching) {
					return;
				}
			}
			game.run(16);
		}
		fail("no such piece came under the target");
	}

	private void hit(int times) {
		for (int i = 0; i < times; i++) {
			runUntilUnderTarget(true);
			int before = score();
			tapTarget();
			// Every matching hit is worth exactly 50, and no frame runs between the two reads.
			assertEquals(before + 50, score());
		}
	}

	@Test
	public void titleScreenIdlesBlinksAndShowsTheBestScore() {
		assertEquals(SceneState.RadyStart, scene.mSceneState);
		assertEquals(R.raw.open, scene.BGMplayer.getRes());
		assertTrue(scene.BGMplayer.isLooping());
		assertTrue(player(scene.BGMplayer).isPlaying());
		int logo = scene.mLogo.getFrameIndex();
		int tap = scene.mBtnStart.getFrameIndex();
		Set<Integer> kitty = new TreeSet<>();
		for (int i = 0; i < 5; i++) {
			// 208 ms is about 12 frames; across five such spans the kitty shows five different
			// frames, 8 to 12.
			game.run(208);
			kitty.add(scene.kitty[0].getFrameIndex());
		}
		assertEquals(Set.of(8, 9, 10, 11, 12), kitty);
		assertNotEquals(logo, scene.mLogo.getFrameIndex());
		assertNotEquals(tap, scene.mBtnStart.getFrameIndex());

		prefs().edit().putInt("BaseScore", 1234).commit();
		newScene();
		TextCanvas canvas = new TextCanvas();
		scene.draw(canvas);
		assertEquals("1234", canvas.text);
		Rect board = scene.socreBoard.getRect();
		assertTrue(canvas.x > board.left);
		// The text is right-aligned to the board: four digits at 0.6 × fontSize each end at
		// board.right, within one such width.
		assertEquals(board.right, canvas.x + 4 * scene.fontSize * 0.6f, scene.fontSize * 0.6f);
	}

	@Test
	public void settingsIconShowsAndHidesInfoAndSound() {
		game.tap(30, 20);
		assertTrue(scene.mOpenSeting);
		game.tap(30, 20);
		assertFalse(scene.mOpenSeting);
	}

	@Test
	public void infoShowsCreditsUntilTheNextTap() {
		// While settings are closed, the info icon at (90, 20) does nothing.
		game.tap(90, 20);
		assertFalse(scene.isShowCredits);
		game.tap(30, 20);
		game.tap(90, 20);
		assertTrue(scene.isShowCredits);
		assertEquals(1, reported("customMetric ViewedCredits null true"));
		// Any tap while credits show only closes them and does not start the game.
		game.tap(160, 400);
		assertFalse(scene.isShowCredits);
		assertEquals(SceneState.RadyStart, scene.mSceneState);
	}

	@Test
	public void soundIconSwitchesTheMusicAndIsRemembered() {
		game.tap(30, 20);
		// With settings open, (150, 20) is the sound icon: frame 3 means off and frame 2 on, and
		// the music volume follows.
		game.tap(150, 20);
		assertEquals(3, scene.mBtnSound.getFrameIndex());
		assertEquals(0f, shadowOf(player(scene.BGMplayer)).getLeftVolume(), 0f);
		assertFalse(prefs().getBoolean("SoundOpen", true));

		// SoundOpen is stored at once, so a new scene starts with sound off.
		newScene();
		assertFalse(scene.isOpenSound);
		assertEquals(3, scene.mBtnSound.getFrameIndex());
		game.tap(30, 20);
		game.tap(150, 20);
		assertEquals(2, scene.mBtnSound.getFrameIndex());
		assertEquals(1f, shadowOf(player(scene.BGMplayer)).getLeftVolume(), 0f);
		assertTrue(prefs().getBoolean("SoundOpen", false));
	}

	@Test
	public void startNeedsAFrameRateAboveFiveAndATapFrom150PxDown() {
		// At 5 frames per second start is refused even for a valid tap; at 6, y = 149 is ignored
		// and y = 150 starts.
		DataManager.getInstance().FRPs = 5;
		game.tap(160, 400);
		assertEquals(SceneState.RadyStart, scene.mSceneState);
		DataManager.getInstance().FRPs = 6;
		game.tap(160, 149);
		assertEquals(SceneState.RadyStart, scene.mSceneState);
		game.tap(160, 150);
		assertEquals(SceneState.Runing, scene.mSceneState);
	}

	@Test
	public void tapStartsStageOneWithJumpDanceAndFlowingPieces() {
		game.tap(160, 400);
		assertEquals(SceneState.Runing, scene.mSceneState);
		assertEquals(1, reported("heatmap cover click 160 400"));
		assertEquals(1, reported("play"));
		assertEquals(R.raw.m5, scene.BGMplayer.getRes());
		assertTrue(player(scene.BGMplayer).isPlaying());

		List<Integer> kitty = new ArrayList<>();
		for (int i = 0; i < 120; i++) {
			game.run(16);
			kitty.add(scene.kitty[0].getFrameIndex());
		}
		// The 11th frame shows a jump frame, 13 or higher; by the 120th the kitty is back below 8.
		assertTrue(kitty.get(10) >= 13);
		assertTrue(kitty.get(119) < 8);
		assertEquals(1, scene.mMoveSpr.size());
		// Two points build up over 120 frames with no tap.
		assertEquals(2, score());
		OldSprite piece = scene.mMoveSpr.get(0);
		int x = piece.getPosition().x;
		game.run(160);
		// The piece moves right toward the target on the target's row and has not reached it after
		// 160 ms.
		assertTrue(piece.getPosition().x > x);
		assertTrue(piece.getPosition().x < scene.mTouchSprite.getPosition().x);
		assertEquals(scene.mTouchSprite.getPosition().y, piece.getPosition().y);
	}

	@Test
	public void matchingPiecesScoreUntilTheNextStagesSpeedUp() {
		game.tap(160, 400);
		int step = scene.mFrmeMovePix;
		// Stage 1 arrives with the 20th hit, showing the second kitty and a speed-up effect and
		// adding pixels per frame; stage 2 arrives 15 hits later.
		hit(20);
		assertEquals(1, scene.mUsingStage);
		assertTrue(scene.kitty[1].isVisible());
		assertFalse(scene.kitty[2].isVisible());
		assertTrue(scene.mSpeedUpEffect.isVisible());
		assertTrue(scene.mFrmeMovePix > step);
		assertTrue(scene.mHitEffect.isPlay);
		int sound = scene.EffectMplayer.getRes();
		assertTrue(sound == R.raw.s1 || sound == R.raw.s2 || sound == R.raw.s3 || sound == R.raw.s4);
		hit(15);
		assertEquals(2, scene.mUsingStage);
		assertTrue(scene.kitty[2].isVisible());
		game.run(1000);
		assertEquals(scene.mKitty2Postion, scene.kitty[1].getPosition());
		assertEquals(scene.mKitty3Postion, scene.kitty[2].getPosition());
	}

	@Test
	public void hitsPlayNoEffectWithSoundOff() {
		game.tap(30, 20);
		game.tap(150, 20);
		game.tap(160, 400);
		hit(10);
		// With sound off no effect clip is ever set, so the resource stays 0.
		assertEquals(0, scene.EffectMplayer.getRes());
	}

	@Test
	public void caughtStarGivesEightSecondsOfStarMode() {
		game.tap(160, 400);
		// 21 hits, one past stage 1; the loop then waits up to 2000 frames for a visible star
		// under the target.
		hit(21);
		for (int frame = 0; !(scene.mStar.isVisible() && scene.mTouchSprite.collidesWith(scene.mStar)); frame++) {
			assertTrue("no star came", frame < 2000);
			game.run(16);
		}
		tapTarget();
		// The caught star changes mode only on the next frame, which also swaps the music and
		// clears every piece.
		assertTrue(scene.scRuningState.isState(scene.iRuningStateNormal));
		game.run(16);
		assertTrue(scene.scRuningState.isState(scene.iRuningStateStar));
		assertEquals(R.raw.star, scene.BGMplayer.getRes());
		assertTrue(scene.mMoveSpr.isEmpty());

		int before = score();
		tapTarget();
		tapTarget();
		// Two taps in one frame score 50 between them; after 250 ms a tap scores again and sets
		// off the first firework unit.
		assertEquals(before + 50, score());
		game.run(250);
		tapTarget();
		assertEquals(before + 100, score());
		assertTrue(scene.he.fireUnit[0].isPlay);

		// About 7850 ms after the switch star mode still holds, and about 300 ms later it has
		// ended.
		game.run(7600);
		assertTrue(scene.scRuningState.isState(scene.iRuningStateStar));
		game.run(300);
		assertTrue(scene.scRuningState.isState(scene.iRuningStateNormal));
		assertEquals(R.raw.m5, scene.BGMplayer.getRes());
	}

	/** A switch of mode clears the pieces on the game thread while the screen or a tap goes through them. */
	@Test
	public void clearingThePiecesWaitsForTheirDrawingAndForATap() throws Exception {
		game.tap(160, 400);
		runUntilUnderTarget(true);
		scene.scRuningState.setState(scene.iRuningStateStar);
		Thread update = new Thread(scene::upDate);
		scene.draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				// Only the pieces' sheet starts the update, so it runs while draw is partway
				// through the pieces; interleave starts it just once.
				if (bitmap == scene.allMoveObj) {
					interleave(update);
				}
			}
		});
		update.join();
		assertTrue(scene.mMoveSpr.isEmpty());

		scene.scRuningState.setState(scene.iRuningStateNormal);
		// The tap comes from another thread, started from inside upDate when it hides the added
		// piece.
		Thread tap = new Thread(() -> game.thread.onDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 300, 0)));
		scene.mMoveSpr.add(new OldSprite() {
			@Override
			public void setVisible(boolean b) {
				interleave(tap);
			}
		});
		scene.upDate();
		tap.join();
		assertTrue(scene.mMoveSpr.isEmpty());
	}

	@Test
	public void beatingTheBestScoreSavesItAndStartsFireworks() {
		// A fresh scene loads a best of 40, which the first hit's 50 beats.
		prefs().edit().putInt("BaseScore", 40).commit();
		newScene();
		game.tap(160, 400);
		runUntilUnderTarget(true);
		assertEquals(40, prefs().getInt("BaseScore", 0));
		assertFalse(scene.isStartFireEffect);
		tapTarget();
		assertTrue(score() > 40);
		// The new best reaches preferences and the scene on the same tap, and fireworks start.
		assertEquals(score(), prefs().getInt("BaseScore", 0));
		assertEquals(score(), scene.mBaseScore);
		assertTrue(scene.isStartFireEffect);
	}

	@Test
	public void wrongPieceEndsTheGameAndATapAfter3500MsReturnsToTheTitle() {
		game.tap(160, 400);
		runUntilUnderTarget(false);
		tapTarget();
		assertEquals(SceneState.GameOver, scene.mSceneState);
		assertEquals(R.raw.finish, scene.BGMplayer.getRes());
		// Each prefix ends in a space so the trailing flag goes unchecked; time is in whole
		// seconds.
		assertEquals(1, reported("levelAverageMetric Score SurviveMode " + score() + " "));
		assertEquals(1, reported("levelAverageMetric Time SurviveMode " + scene.mPlayTimer / 1000 + " "));
		assertEquals(1, reported("levelAverageMetric Level SurviveMode 1 "));
		assertEquals(1, reported("levelAverageMetric HightScore SurviveMode " + scene.mBaseScore + " "));

		// At about 3400 ms a tap is still ignored; after 3500 ms a tap goes back to the title.
		game.run(3400);
		game.tap(160, 400);
		assertEquals(SceneState.GameOver, scene.mSceneState);
		game.run(100);
		game.tap(160, 400);
		assertEquals(SceneState.RadyStart, scene.mSceneState);
		assertEquals(1, reported("heatmap gameOver click"));
		assertEquals(R.raw.open, scene.BGMplayer.getRes());
	}

	@Test
	public void menuPlayButtonSwitchesToTheMainScene() {
		game.thread.chgScene(new MenuScene());
		MenuScene menu = (MenuScene) game.scene();
		// The play button shows frame 4 and is one fifth of the sys0 sheet wide.
		assertEquals(4, menu.mBtnPlay.getFrameIndex());
		assertEquals(BitmapFactory.decodeResource(DataManager.getInstance().context.getResources(), R.drawable.sys0).getWidth() / 5,
				menu.mBtnPlay.getSize().x);
		game.tap(100, 100);
		assertSame(menu, game.scene());
		game.tap(20, 20);
		assertTrue(game.scene() instanceof MainScene);
	}

	/** Keeps the last text drawn and where it starts. */
	static class TextCanvas extends Canvas {
		/**
		 * Only the last drawText call is kept, and nothing is drawn.
		 */
		String text;
		float x;

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			this.text = text;
			this.x = x;
		}
	}
}

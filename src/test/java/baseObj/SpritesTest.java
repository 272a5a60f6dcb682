/*
 * Checks the sprite classes on blank sheets that the sheet helper cuts into columns and rows:
 * frame cells and sequences, centring and edge-inclusive collision, button hit tests, drawing
 * digits, one-shot playback, and when the media player wrapper builds a new MediaPlayer. Recording
 * canvases capture what would be drawn.
 */
package baseObj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Manager.DataManager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;

import com.galtemex.shakeitkitty.R;
import com.galtemex.shakeitkitty.Start;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpritesTest {

	private static <T extends OldSprite> T sheet(T sprite, int width, int height, int columns, int rows) {
		sprite.init(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), columns, rows);
		return sprite;
	}

	@Test
	public void framesOfAGridSequencesAndWrap() {
		OldSprite sprite = sheet(new OldSprite(), 31, 20, 3, 2);
		// 31 px over 3 columns gives cells 10 px wide, and the spare pixel is dropped.
		assertEquals(new Point(10, 10), sprite.getSize());
		sprite.setFrame(4);
		// Frame 4 is column 1 of row 1 when there are 3 columns, so its cell starts at (10, 10).
		assertEquals(new Rect(10, 10, 20, 20), sprite.mSrc);
		sprite.setFrame(6);
		// 6 is past the last of the six frames, so the frame stays 4; from 4, two steps reach 5
		// and then wrap to 0.
		assertEquals(4, sprite.getFrameIndex());
		sprite.nextFrame();
		sprite.nextFrame();
		assertEquals(0, sprite.getFrameIndex());

		sprite.setSequence(new int[] { 5, 9, 2 });
		sprite.nextFrame();
		assertEquals(0, sprite.getFrameIndex());
		sprite.nextFrame();
		assertEquals(2, sprite.getFrameIndex());
		sprite.nextFrame();
		assertEquals(5, sprite.getFrameIndex());
		// The reported index steps 0, 2, 5, and at 5 the cell is column 2 of row 1.
		assertEquals(new Rect(20, 10, 30, 20), sprite.mSrc);
	}

	@Test
	public void centringAndInclusiveCollision() {
		OldSprite centred = sheet(new OldSprite(), 5, 5, 1, 1);
		centred.setPosition(10, 10);
		centred.setCenter(true);
		// Centring makes the position the middle: 10 − 5 / 2 = 8 on each axis.
		assertEquals(new Rect(8, 8, 13, 13), centred.getRect());
		OldSprite other = sheet(new OldSprite(), 5, 5, 1, 1);
		other.setPosition(13, 13);
		// Edges count: at (13, 13) the rect meets the corner at 13, and from (3, 3) it reaches 8,
		// the opposite corner.
		assertTrue(centred.collidesWith(other));
		other.setPosition(3, 3);
		assertTrue(centred.collidesWith(other));
		other.setPosition(13, 13);
		other.move(1, 0);
		// One pixel past the edge, at x 14, there is no longer a collision.
		assertFalse(centred.collidesWith(other));
		other.setPosition(0, 14);
		assertFalse(centred.collidesWith(other));
	}

	@Test
	public void buttonHitsInsideAndMissesOnItsEdges() {
		SpriteButton button = sheet(new SpriteButton(), 20, 10, 1, 1);
		button.setPosition(10, 10);
		// The button covers (10, 10) to (30, 20); only points strictly inside hit, so x 10, x 30
		// and y 20 all miss.
		assertTrue(button.onClick(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 11, 19, 0)));
		assertFalse(button.onClick(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 15, 0)));
		assertFalse(button.onClick(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 15, 0)));
		assertFalse(button.onClick(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 15, 20, 0)));
	}

	@Test
	public void numberDrawsOneFramePerDigitAndNothingWhenNegative() {
		SpriteNumber number = sheet(new SpriteNumber(), 100, 10, 10, 1);
		number.setPosition(50, 20);
		number.setCenter(true);
		SheetCanvas canvas = new SheetCanvas();
		number.paint(canvas, 407);
		// 407 takes cells 4, 0 and 7 of the sheet, placed left to right from (30, 10), one 10 px
		// cell apart.
		assertEquals(List.of(new Rect(40, 0, 50, 10), new Rect(0, 0, 10, 10), new Rect(70, 0, 80, 10)), canvas.cells);
		assertEquals(List.of(new Rect(30, 10, 40, 20), new Rect(40, 10, 50, 20), new Rect(50, 10, 60, 20)), canvas.places);
		assertEquals(new Point(50, 20), number.getPosition());
		canvas.cells.clear();
		number.paint(canvas, -3);
		// A negative number draws nothing.
		assertTrue(canvas.cells.isEmpty());
	}

	@Test
	public void playerPlaysItsSequenceOnceAndStopsOnTheLastEntry() {
		SpritePlayer player = sheet(new SpritePlayer(), 40, 10, 4, 1);
		player.setFrameTime(100);
		player.setSequence(new int[] { 3, 1, 2 });
		player.play();
		SheetCanvas canvas = new SheetCanvas();
		for (int i = 0; i < 5; i++) {
			// Five paints of 60 ms make 300 ms, time for three entries of 100 ms; playback stops
			// on the last entry, 2.
			player.paint(canvas, 60);
		}
		assertFalse(player.isPlay);
		assertEquals(2, player.getFrameIndex());
		int drawn = canvas.cells.size();
		player.paint(canvas, 60);
		assertEquals(drawn, canvas.cells.size());
	}

	@Test
	public void mediaPlayerReloadsOnlyForANewClipOrAfterStop() {
		// On the shadow player every clip lasts one second, so seeking to 500 is in range.
		Start.playAudio();
		DataManager.getInstance().context = RuntimeEnvironment.getApplication();
		RjMediaPlayer music = new RjMediaPlayer();
		music.setRes(R.raw.s1, true);
		music.start();
		MediaPlayer first = ReflectionHelpers.getField(music, "mPlayer");
		assertTrue(first.isPlaying());
		assertTrue(first.isLooping());

		first.seekTo(500);
		// The seek takes effect only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(500, first.getCurrentPosition());
		music.setRes(R.raw.s1, false);
		music.setRes(R.raw.s1);
		music.start();
		shadowOf(Looper.getMainLooper()).idle();
		// The same clip with only looping changed keeps the MediaPlayer, and start rewinds it to
		// 0.
		assertSame(first, ReflectionHelpers.getField(music, "mPlayer"));
		assertEquals(0, first.getCurrentPosition());
		assertTrue(first.isPlaying());
		assertFalse(first.isLooping());

		music.stop();
		music.start();
		MediaPlayer reloaded = ReflectionHelpers.getField(music, "mPlayer");
		// After stop, start builds a new MediaPlayer, and so does a different clip.
		assertNotSame(first, reloaded);
		assertTrue(reloaded.isPlaying());
		music.setRes(R.raw.s2);
		music.start();
		assertNotSame(reloaded, ReflectionHelpers.getField(music, "mPlayer"));
	}

	/** Keeps the sheet cell and the place of each bitmap drawn. */
	static class SheetCanvas extends Canvas {
		List<Rect> cells = new ArrayList<>();
		List<Rect> places = new ArrayList<>();

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			// Copies keep the values from draw time even if the caller reuses its Rect.
			cells.add(new Rect(src));
			places.add(new Rect(dst));
		}
	}
}

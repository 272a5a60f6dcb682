/*
 * Checks three helpers on their own: score arithmetic and its saving in the "Pref" preferences,
 * analytics that log only while enabled, and the result of a smooth move. Each test sets up only
 * what its helper reads.
 */
package Manager;

import static com.galtemex.shakeitkitty.Game.reported;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

	@Test
	public void scoreAddsAndTakesAndIsSavedAsTheBestScore() {
		Context app = RuntimeEnvironment.getApplication();
		// ScoreManager reads and writes through the shared DataManager, so its settings must point
		// at the "Pref" file before init.
		DataManager.getInstance().settings = app.getSharedPreferences("Pref", Context.MODE_PRIVATE);
		ScoreManager score = new ScoreManager();
		score.init();
		score.addPerfact();
		score.addBaseScore();
		assertEquals(52, score.getScore());
		for (int i = 0; i < 6; i++) {
			score.addFail();
		}
		// Each fail takes 10: 52 − 6 × 10 = −8, and the score is allowed below zero.
		assertEquals(-8, score.getScore());
		score.saveScore();
		assertEquals(-8, app.getSharedPreferences("Pref", Context.MODE_PRIVATE).getInt("BaseScore", 0));
		assertEquals(-8, score.loadBaseScore());
		score.init();
		assertEquals(0, score.getScore());
	}

	@Test
	public void analyticsReportsOnlyWhileEnabled() {
		GardaTorManager.getInstance(RuntimeEnvironment.getApplication());
		GardaTorManager.isEnable = false;
		GardaTorManager.Play();
		GardaTorManager.viewCredit();
		GardaTorManager.score(10);
		GardaTorManager.hightScore(5);
		assertTrue(ShadowLog.getLogsForTag("Gardator").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("GardaTorManager").isEmpty());
		GardaTorManager.isEnable = true;
		// 2500 ms is reported as 2, in whole seconds.
		GardaTorManager.playTime(2500);
		assertEquals(1, reported("levelAverageMetric Time SurviveMode 2 false"));
	}

	@Test
	public void smoothMoveSnapsUnderTenAndOtherwiseStepsASeventh() {
		// From 0, a gap of 5 ends at 5 and a gap of 70 advances a seventh, 10; from 50 toward 20
		// the result is 20; y comes back 0 in each case.
		assertEquals(new Point(5, 0), RjTool.smoothMove(new Point(0, 3), new Point(5, 9)));
		assertEquals(new Point(20, 0), RjTool.smoothMove(new Point(50, 0), new Point(20, 0)));
		assertEquals(new Point(10, 0), RjTool.smoothMove(new Point(0, 0), new Point(70, 9)));
	}
}

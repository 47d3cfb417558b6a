/*
 * Robolectric tests that build the real game activity, take its Panel and reach each scene by
 * index. Boards are laid out through ScenePlay.start and time is stepped by calling onDraw2 on an
 * offscreen canvas, one call per frame. Results are read from static state such as ScoreObj,
 * ScenePlay.isPlay and GameObjects, so that state carries over between steps and tests and is
 * reset where a check depends on it. The score store and the stage file are also exercised
 * directly.
 */
package com.garnotra.leesangun.block.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.garnotra.leesangun.block.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

/**
 * The rules that the jobs rest on: groups, scores, the stage file and the editor's drop and save.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

	private Panel panel;
	/**
	 * 720x1280 pixels matches the configured 360x640dp screen at xhdpi's density of 2.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));

	@Before
	public void start() {
		// Set before the activity is built, so the storage state is already in place while the
		// activity sets up.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Assumes the Panel is the first child of the activity's content frame.
		panel = (Panel) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Each entry is {tag, x, y} and is stored at layout[y][x] in a 15-row by 9-column grid where
	 * -1 means empty; for example, {2, 7, 13} puts tag 2 at layout[13][7].
	 */
	private ScenePlay play(int[][] tagXY) {
		int[][] layout = new int[15][9];
		for (int[] row : layout) java.util.Arrays.fill(row, -1);
		for (int[] t : tagXY) layout[t[2]][t[1]] = t[0];
		ScenePlay sp = (ScenePlay) panel.scenes[1];
		sp.start(layout);
		return sp;
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) panel.onDraw2(canvas);
	}

	/**
	 * Only blocks in mode 1 count, and null means the cell is empty, so the tests use this both to
	 * find blocks and to check that cells were cleared.
	 */
	private BlockObj at(int xIndex, int yIndex) {
		for (BlockObj b : GameObjects.block.BLOCK) {
			if (b.mode == 1 && b.xIndex == xIndex && b.yIndex == yIndex) return b;
		}
		return null;
	}

	@Test
	public void groupsOfThreeOrMoreClearAndScore() {
		ScenePlay sp = play(new int[][]{{0, 0, 14}, {0, 1, 14}, {1, 3, 14}, {1, 4, 14}, {1, 5, 14}, {1, 6, 14},
				{2, 7, 13}, {2, 7, 14}, {2, 8, 14}});
		// The two tag-0 blocks at x 0 and 1 fall short of three.
		assertFalse(sp.block3Check(at(0, 14)));
		assertTrue(sp.block3Check(at(3, 14)));
		// The tag-2 blocks form an L, so a group can join cells both across and down.
		assertTrue(sp.block3Check(at(8, 14)));

		frames(200);
		// Cleared here so the next check counts only the blockDelete call.
		ScoreObj.scoreCountTemp = 0;
		sp.blockDelete(at(7, 14));
		assertEquals(2, ScoreObj.scoreCountTemp);
		assertNull(at(6, 13));

		int score = ScoreObj.score;
		BlockObj line = at(2, 14);
		int[] p = line.getPosition();
		// Touches 5 pixels inside the block's position, so the tap lands on that block.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0] + 5, p[1] + 5, 0);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[0] + 5, p[1] + 5, 0);
		panel.dispatchTouchEvent(down);
		panel.dispatchTouchEvent(up);
		assertEquals(score + 20, ScoreObj.score);
		assertEquals(0, at(1, 14).tag);
	}

	@Test
	public void bombClearsTheSquareAroundIt() {
		ScenePlay sp = play(new int[][]{{0, 0, 12}, {1, 1, 12}, {2, 2, 12}, {3, 0, 13}, {5, 1, 13}, {4, 2, 13},
				{0, 0, 14}, {1, 1, 14}, {2, 2, 14}, {3, 3, 14}});
		// The 3x3 square around (1, 13) covers x 0 to 2 and y 12 to 14, while (3, 14) lies just
		// outside it.
		sp.blockBomb(at(1, 13));
		for (int x = 0; x < 3; x++) for (int y = 12; y < 15; y++) assertNull(at(x, y));
		assertEquals(3, at(3, 14).tag);
	}

	@Test
	public void settledBoardIsPlayClearOrOver() {
		// An empty board must reach the stage-clear alert.
		play(new int[][]{});
		frames(5);
		assertEquals(ScenePlay.STAGE_CLEAR_ALERT, ScenePlay.isPlay);

		// Only two tag-0 blocks and one tag-1 block, so no group of three can form.
		play(new int[][]{{0, 0, 14}, {0, 1, 14}, {1, 2, 14}});
		frames(100);
		assertEquals(ScenePlay.GAME_OVER, ScenePlay.isPlay);
		assertEquals(1, GameObjects.alert.playFail.mode);
		// The fail alert is stopped so it does not stay shown during the next layout.
		GameObjects.alert.playFail.stop();

		play(new int[][]{{0, 0, 14}, {GameObjects.block.TAG_BOMB, 1, 14}});
		frames(100);
		assertEquals(ScenePlay.PLAY, ScenePlay.isPlay);
	}

	@Test
	public void scoresKeepTheTenBestAndNoZero() {
		Connect connect = GameActivity.connect;
		SaveTO to = new SaveTO();
		// Fills the store with ten scores, 10 through 100.
		for (int score = 10; score <= 100; score += 10) {
			to.setScore(score);
			connect.insert(to);
		}
		to.setScore(5);
		connect.insert(to);
		// A score of 5 is below all ten, so 10 stays the lowest of the kept entries.
		assertEquals(10, connect.select()[9].getScore());
		to.setScore(200);
		connect.insert(to);
		SaveTO[] list = connect.select();
		assertEquals(200, list[0].getScore());
		// After 200 is added the list runs from highest to lowest and 10 is dropped, which leaves
		// 20 last.
		assertEquals(20, list[9].getScore());

		connect.delete();
		to.setScore(0);
		connect.insert(to);
		// After the store is emptied, a zero score is not stored, so the first entry has id -1.
		assertEquals(-1, connect.select()[0].get_id());
	}

	/**
	 * Puts the tag in the bottom row at column tag and in the top-right corner, so each stage
	 * differs from the others.
	 */
	private static int[][] stage(int tag) {
		int[][] s = new int[15][9];
		for (int[] row : s) java.util.Arrays.fill(row, -1);
		s[14][tag] = tag;
		s[0][8] = tag;
		return s;
	}

	@Test
	public void stageFileWritesReadsAndDeletes() throws IOException {
		String dir = GameObjects.savePath;
		FileEdit file = new FileEdit(dir, "rules");
		// -1 is returned both when the file does not exist and when it is empty.
		assertEquals(-1, file.getArraySize());
		assertTrue(new File(dir, "rules").createNewFile());
		assertEquals(-1, file.getArraySize());

		int[][][] stages = {stage(1), stage(2), stage(3)};
		assertTrue(file.write(stages));
		assertEquals(3, file.getArraySize());
		assertArrayEquals(stages, file.read());
		for (int i = 0; i < 3; i++) assertArrayEquals(stages[i], file.read(i));

		// Removing the middle stage keeps the other two in order.
		file.delete(1);
		assertArrayEquals(new int[][][]{stage(1), stage(3)}, file.read());
		file.write(new int[][][]{stage(4)});
		// Deleting the only stage removes the file itself.
		file.delete(0);
		assertFalse(file.isFile());
		assertEquals(-1, file.getArraySize());
	}

	@Test
	public void editorDropSnapsToItsCell() {
		SceneEdit se = (SceneEdit) panel.scenes[4];
		se.start();
		int size = GameObjects.block.BLOCK_SIZE;
		SceneEdit.BlockMove b = se.blockMove[0];
		b.start(1);
		// A drop at the middle of column 4, one pixel into row 7, snaps to cell (4, 7).
		se.blockMovePause(b, GameObjects.block.X[4] + size / 2, GameObjects.block.Y[7] + 1);
		assertEquals(4, b.xIndex);
		assertEquals(7, b.yIndex);
		b.start(1);
		// The last pixel inside cell (8, 14) still maps to that cell.
		se.blockMovePause(b, GameObjects.block.X[8] + size - 1, GameObjects.block.Y[14] + size - 1);
		assertEquals(8, b.xIndex);
		assertEquals(14, b.yIndex);
		frames(40);
		assertEquals(GameObjects.block.X[8], b.x);
		assertEquals(SceneEdit.BlockMove.MODE_PAUSE, b.mode);
		b.mode = 1;
		// One pixel past the right edge of column 8, the last of the nine columns, falls outside
		// the grid and sets the mode to 0.
		se.blockMovePause(b, GameObjects.block.X[8] + size + 1, GameObjects.block.Y[0]);
		assertEquals(0, b.mode);
	}

	@Test
	public void editorSavesANewStageAfterTheLastAndALoadedOneInPlace() {
		GameObjects.block.fileEdit.write(new int[][][]{stage(1), stage(2)});
		SceneEdit se = (SceneEdit) panel.scenes[4];
		se.start();
		se.blockMove[0].place(3, GameObjects.block.X[0], GameObjects.block.Y[0], 0, 0);
		// No stage is loaded, so saving appends a third stage.
		se.save();
		assertEquals(3, GameObjects.block.fileEdit.getArraySize());
		assertEquals(3, GameObjects.block.fileEdit.read(2)[0][0]);

		se.load(0);
		se.blockMove[1].place(4, GameObjects.block.X[5], GameObjects.block.Y[5], 5, 5);
		// Stage 0 was loaded, so saving overwrites it in place: the count stays 3 and the stage
		// keeps its original block at [14][1].
		se.save();
		assertEquals(3, GameObjects.block.fileEdit.getArraySize());
		assertEquals(4, GameObjects.block.fileEdit.read(0)[5][5]);
		assertEquals(1, GameObjects.block.fileEdit.read(0)[14][1]);
	}
}

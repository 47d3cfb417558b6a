/*
 * Drives the real GameActivity through Robolectric as a player would, sending touch and back
 * events to the Panel and drawing frames by hand with onDraw2 on a 720 x 1280 bitmap. Each test
 * then checks the shared static state: the scene index, alert modes, game mode, stage, score,
 * saved preferences and database rows. The helpers build on one another: touch aims at the centre
 * of a rectangle, tap and drag chain touches, and playStage, clearBoard and clearAndNext carry a
 * game from the menu through a cleared stage. Animations move forward only when frames() draws.
 */
package com.garnotra.leesangun.block.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.garnotra.leesangun.block.GameActivity;
import com.garnotra.leesangun.block.core.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Each job of the game, driven through the real GameActivity and Panel as a player would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private Panel panel;
	/**
	 * Matches the 360 x 640 dp xhdpi screen of the config, at twice each side in pixels.
	 */
	private final Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
	private final Canvas canvas = new Canvas(screen);

	private void start(boolean sdCard) {
		// Leaving this unset is how the tests get storage that is not mounted.
		if (sdCard) ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup() runs create, start and resume, so the menu music is already on.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		panel = (Panel) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void touch(int action, int[] xywh) {
		// Touches the centre of the rectangle, with down time and event time both 0; a {x, y, 0,
		// 0} rectangle touches the point itself.
		MotionEvent event = MotionEvent.obtain(0, 0, action, xywh[0] + xywh[2] / 2f, xywh[1] + xywh[3] / 2f, 0);
		panel.dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(int[] xywh) {
		touch(MotionEvent.ACTION_DOWN, xywh);
		touch(MotionEvent.ACTION_UP, xywh);
	}

	private void drag(int[] from, int toX, int toY) {
		touch(MotionEvent.ACTION_DOWN, from);
		int[] to = {toX, toY, 0, 0};
		touch(MotionEvent.ACTION_MOVE, to);
		touch(MotionEvent.ACTION_UP, to);
		// Draws 40 frames after the release so that whatever the drag started can finish before
		// the test asserts.
		frames(40);
	}

	private void back() {
		// Only the down event is sent, since that is the one onKeyDown handles.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) panel.onDraw2(canvas);
	}

	private SceneMainMenu menu() {
		return (SceneMainMenu) panel.scenes[0];
	}

	private ScenePlay play() {
		return (ScenePlay) panel.scenes[1];
	}

	private SceneEdit edit() {
		return (SceneEdit) panel.scenes[4];
	}

	/** Menu, PLAY, then the stage's button on the stage select. */
	private void playStage(int stage) {
		tap(panel.scenes[0].buttonPosition(0));
		tap(panel.scenes[2].buttonPosition(stage));
		frames(300);
	}

	/** Taps bombs first, then any group of three, until the board is empty. */
	private void clearBoard() {
		// Stops when no bomb and no group of three remains, which also happens on a board that
		// still has blocks but no move.
		for (BlockObj next = nextMove(); next != null; next = nextMove()) {
			tap(next.getPosition());
			frames(300);
		}
	}

	/** Clears the board, then NEXT on the score alert. */
	private void clearAndNext() {
		clearBoard();
		assertEquals(1, GameObjects.alert.score.mode);
		frames(40);
		tap(GameObjects.alert.score.getButtonPosition(0));
	}

	/**
	 * Bombs come first: the first active bomb is returned at once; otherwise the first block that
	 * block3Check accepts is returned, or null if there is none.
	 */
	private BlockObj nextMove() {
		BlockObj group = null;
		for (BlockObj block : GameObjects.block.BLOCK) {
			if (block.mode != 1) continue;
			if (block.tag == GameObjects.block.TAG_BOMB) return block;
			if (group == null && play().block3Check(block)) group = block;
		}
		return group;
	}

	/** One move, then back and the play alert's main menu. */
	private void leaveWithAScore() {
		// Needs a move on the board; an empty stage gives null here.
		tap(nextMove().getPosition());
		frames(300);
		back();
		// Play alert button 1 returns to the main menu, and the tests then find the score saved.
		tap(GameObjects.alert.play.getButtonXYWH(1));
	}

	private int[] cell(int xIndex, int yIndex) {
		int size = GameObjects.block.BLOCK_SIZE;
		return new int[]{GameObjects.block.X[xIndex], GameObjects.block.Y[yIndex], size, size};
	}

	/** Drags palette tags into the editor grid, one cell each. */
	private void place(int[][] tagXY) {
		for (int[] t : tagXY) {
			// t is {tag, column, row}, and the drop lands on the centre of that cell.
			int[] to = cell(t[1], t[2]);
			drag(edit().blockSelectPosition(t[0]).clone(), to[0] + to[2] / 2, to[1] + to[3] / 2);
		}
	}

	private void customEditor() {
		// Switch position 1 selects custom mode, which enables menu button 2, the editor.
		tap(menu().switchObj.position[1]);
		tap(panel.scenes[0].buttonPosition(2));
	}

	private void editMenu(int button) {
		// Opens the edit alert with back only when it is closed, since back closes it when it is
		// open.
		if (GameObjects.alert.edit.mode == 0) back();
		tap(GameObjects.alert.edit.getButtonXYWH(button));
	}

	@Test
	public void startShowsTheMainMenuWithMusic() {
		start(true);
		assertEquals(0, Scene.scene);
		assertTrue(GameObjects.soundClip.musicIsPlay());
		assertTrue(menu().getButtonDisable(2));
		assertFalse(menu().getButtonDisable(0));
	}

	@Test
	public void modeSwitchPicksStagesScoresAndTheEditButton() {
		start(true);
		tap(menu().switchObj.position[1]);
		assertEquals(1, GameObjects.gameMode);
		assertFalse(menu().getButtonDisable(2));
		tap(panel.scenes[0].buttonPosition(0));
		// No custom stage is saved yet, so both PLAY and RANK show the empty alert and stay on the
		// menu.
		assertEquals(1, GameObjects.alert.empty.mode);
		assertEquals(0, Scene.scene);
		tap(GameObjects.alert.empty.getButtonXYWH(0));
		assertEquals(0, GameObjects.alert.empty.mode);
		tap(panel.scenes[0].buttonPosition(1));
		assertEquals(1, GameObjects.alert.empty.mode);
		tap(GameObjects.alert.empty.getButtonXYWH(0));

		tap(menu().switchObj.position[0]);
		assertEquals(0, GameObjects.gameMode);
		assertTrue(menu().getButtonDisable(2));
		playStage(0);
		assertEquals(1, Scene.scene);
		leaveWithAScore();
		tap(menu().switchObj.position[1]);
		// Custom mode has its own score list, still empty, which shows as an _id of -1.
		assertEquals(-1, GameActivity.connect.select()[0].get_id());
		tap(menu().switchObj.position[0]);
		// Back in normal mode, the score just saved heads the list.
		assertEquals(ScoreObj.score, GameActivity.connect.select()[0].getScore());
	}

	@Test
	public void withoutStorageCustomModeOpensTheSdCardAlert() {
		start(false);
		tap(menu().switchObj.position[1]);
		assertEquals(1, GameObjects.alert.sdCardNotFound.mode);
		assertEquals(0, GameObjects.gameMode);
		tap(GameObjects.alert.sdCardNotFound.getButtonXYWH(0));
		assertEquals(0, GameObjects.alert.sdCardNotFound.mode);
		assertEquals(0, Scene.scene);
	}

	@Test
	public void stageSelectStartsOnlyOpenStagesOnAShortTap() throws InterruptedException {
		start(true);
		tap(panel.scenes[0].buttonPosition(0));
		assertEquals(2, Scene.scene);
		// Stage 1 is locked until stage 0 is cleared, so tapping it does nothing.
		tap(panel.scenes[2].buttonPosition(1));
		assertEquals(2, Scene.scene);
		touch(MotionEvent.ACTION_DOWN, panel.scenes[2].buttonPosition(0));
		// A press held for 600 ms does not start the stage.
		Thread.sleep(600);
		touch(MotionEvent.ACTION_UP, panel.scenes[2].buttonPosition(0));
		assertEquals(2, Scene.scene);
		tap(panel.scenes[2].buttonPosition(0));
		assertEquals(1, Scene.scene);
		assertEquals(0, ScenePlay.stage);
	}

	@Test
	public void stageSelectDragsAndSnapsToPages() {
		start(true);
		// 17 empty stages in the custom file give the stage select more than one page of buttons.
		int[][][] stages = new int[17][15][9];
		GameObjects.block.fileEdit.write(stages);
		tap(menu().switchObj.position[1]);
		tap(panel.scenes[0].buttonPosition(0));
		SceneLoad sl = (SceneLoad) panel.scenes[2];
		assertEquals(17, sl.buttons.length);
		frames(1);
		Bitmap firstPage = screen.copy(Bitmap.Config.ARGB_8888, false);
		// A 400 px drag left moves one page, to -720. From there a further drag left or a 200 px
		// drag right stays at -720, and a 500 px drag right returns to 0.
		drag(new int[]{600, 900, 0, 0}, 200, 900);
		assertEquals(-720, sl.x);
		drag(new int[]{600, 900, 0, 0}, 300, 900);
		assertEquals(-720, sl.x);
		drag(new int[]{100, 900, 0, 0}, 300, 900);
		assertEquals(-720, sl.x);
		drag(new int[]{100, 900, 0, 0}, 600, 900);
		assertEquals(0, sl.x);
		assertEquals(2, Scene.scene);

		// Caught while it slides to page 2 and dragged right past the first page: page 1 again.
		touch(MotionEvent.ACTION_DOWN, new int[]{600, 900, 0, 0});
		touch(MotionEvent.ACTION_MOVE, new int[]{100, 900, 0, 0});
		touch(MotionEvent.ACTION_UP, new int[]{100, 900, 0, 0});
		// Two frames let the slide begin before the next drag catches it.
		frames(2);
		drag(new int[]{100, 900, 0, 0}, 700, 900);
		assertEquals(0, sl.x);
		// The final screen must match the first page pixel for pixel.
		assertTrue(firstPage.sameAs(screen));
	}

	@Test
	public void clearingAStageScoresAndOpensTheNext() {
		start(true);
		playStage(0);
		clearAndNext();
		frames(200);
		assertEquals(1, ScenePlay.stage);
		assertEquals(ScenePlay.PLAY, ScenePlay.isPlay);
		// Clearing stage 0 stores 1 under CLEAR_STAGE, which opens stage 1.
		assertEquals(1, GameActivity.preferences.getInt("CLEAR_STAGE", 0));
		assertTrue(ScoreObj.score > 0);
		back();
		tap(GameObjects.alert.play.getButtonXYWH(1));
		playStage(1);
		assertEquals(1, Scene.scene);
		assertEquals(1, ScenePlay.stage);
	}

	@Test
	public void timeOutOffersARetryFromTheStageStartScore() {
		start(true);
		playStage(0);
		tap(nextMove().getPosition());
		frames(300);
		// One move on stage 0 scores 10.
		assertEquals(10, ScoreObj.score);
		// Forcing the clock to 0 makes the next frame end the game.
		play().scoreObj.timer3.timeIndex = 0;
		frames(1);
		assertEquals(1, GameObjects.alert.retry.mode);
		tap(GameObjects.alert.retry.getButtonXYWH(0));
		assertEquals(0, GameObjects.alert.retry.mode);
		// Retry restores the score held at the stage's start, which is 0 for stage 0, and refills
		// the board with its 18 blocks.
		assertEquals(0, ScoreObj.score);
		assertEquals(ScenePlay.PLAY, ScenePlay.isPlay);
		int active = 0;
		for (BlockObj b : GameObjects.block.BLOCK) if (b.mode == 1) active++;
		assertEquals(18, active);
	}

	@Test
	public void backPausesAndResumesTheClock() throws InterruptedException {
		start(true);
		playStage(0);
		back();
		assertEquals(1, GameObjects.alert.play.mode);
		int time = play().scoreObj.timer3.timeIndex;
		// The clock index stays fixed for 1.3 s while the game is paused.
		Thread.sleep(1300);
		assertEquals(time, play().scoreObj.timer3.timeIndex);
		tap(GameObjects.alert.play.getButtonXYWH(2));
		assertEquals(0, GameObjects.alert.play.mode);
		Thread.sleep(2300);
		// timeIndex falls while the test thread only sleeps, so the clock runs without frames()
		// being called.
		assertTrue(play().scoreObj.timer3.timeIndex < time);

		back();
		// Play alert button 0 also closes the alert and stays on the play scene.
		tap(GameObjects.alert.play.getButtonXYWH(0));
		assertEquals(0, GameObjects.alert.play.mode);
		assertEquals(1, Scene.scene);

		// Paused and resumed during the LEVEL message: the next stage's clock still falls one a second.
		frames(300);
		clearAndNext();
		frames(10);
		back();
		assertEquals(1, GameObjects.alert.play.mode);
		tap(GameObjects.alert.play.getButtonXYWH(2));
		frames(200);
		assertEquals(1, ScenePlay.stage);
		time = play().scoreObj.timer3.timeIndex;
		Thread.sleep(2300);
		// At most 3 steps in 2.3 s, so pausing during the message leaves no extra ticks.
		assertTrue(time - play().scoreObj.timer3.timeIndex <= 3);
	}

	@Test
	public void leavingAGameSavesItsScoreForTheList() {
		start(true);
		tap(panel.scenes[0].buttonPosition(1));
		assertEquals(3, Scene.scene);
		back();
		playStage(0);
		leaveWithAScore();
		assertEquals(0, Scene.scene);
		tap(panel.scenes[0].buttonPosition(1));
		assertEquals(3, Scene.scene);
		SaveTO[] list = GameActivity.connect.select();
		assertEquals(ScoreObj.score, list[0].getScore());
		// Only one game was saved, so the second row holds the empty row with _id -1.
		assertEquals(-1, list[1].get_id());
		back();
		assertEquals(0, Scene.scene);
	}

	@Test
	public void editorPlacesMovesAndRemovesBlocks() {
		start(true);
		customEditor();
		assertEquals(4, Scene.scene);
		// Palette tag 2 dropped on column 3, row 5.
		place(new int[][]{{2, 3, 5}});
		SceneEdit.BlockMove placed = null;
		for (SceneEdit.BlockMove b : edit().blockMove) if (b.mode != 0) placed = b;
		assertEquals(SceneEdit.BlockMove.MODE_PAUSE, placed.mode);
		assertEquals(2, placed.tag);
		assertEquals(GameObjects.block.X[3], placed.x);
		assertEquals(GameObjects.block.Y[5], placed.y);

		int[] to = cell(6, 9);
		// A drop 5 px into cell (6, 9) snaps the block to that cell's origin.
		drag(placed.getPosition(), to[0] + 5, to[1] + 5);
		assertEquals(6, placed.xIndex);
		assertEquals(GameObjects.block.Y[9], placed.y);
		// Dropping the block back on its own cell keeps it placed with its tag.
		drag(placed.getPosition(), to[0] + 10, to[1] + 10);
		assertEquals(SceneEdit.BlockMove.MODE_PAUSE, placed.mode);
		assertEquals(2, placed.tag);

		// Dragged to the bottom-right corner, off the grid, the block is removed and saveCheck
		// turns false.
		drag(placed.getPosition(), 710, 1270);
		assertEquals(0, placed.mode);
		assertFalse(edit().saveCheck());
	}

	@Test
	public void editMenuSavesLoadsAndDeletesStages() {
		start(true);
		customEditor();
		back();
		assertEquals(1, GameObjects.alert.edit.mode);
		// With nothing placed yet, button 3 starts out disabled.
		assertTrue(GameObjects.alert.edit.getButtonIsDisable(3));
		back();
		assertEquals(0, GameObjects.alert.edit.mode);

		place(new int[][]{{0, 0, 14}, {0, 1, 14}, {0, 2, 14}});
		editMenu(3);
		editMenu(3);
		assertEquals(1, GameObjects.block.fileEdit.getArraySize());
		// The saved layout is read back into blockStage, with column 2 of row 14 holding tag 0.
		assertEquals(0, GameObjects.block.blockStage[0][14][2]);
		editMenu(4);
		place(new int[][]{{1, 4, 14}, {1, 5, 14}, {1, 6, 14}});
		editMenu(3);
		editMenu(3);
		// A second layout saved after button 4 makes the file hold two stages.
		assertEquals(2, GameObjects.block.fileEdit.getArraySize());

		editMenu(1);
		assertEquals(0, SceneEdit.editStage);
		assertTrue(GameObjects.alert.edit.getButtonIsDisable(1));
		assertTrue(GameObjects.alert.edit.getButtonIsDisable(3));
		assertEquals(0, edit().getSaveData()[14][0]);
		// Button 9 deletes stage 0, leaving the second layout, with tag 1 at column 4, as the only
		// stage.
		editMenu(9);
		assertEquals(1, GameObjects.block.fileEdit.getArraySize());
		assertEquals(1, GameObjects.block.blockStage.length);
		assertEquals(1, GameObjects.block.blockStage[0][14][4]);

		editMenu(8);
		assertTrue(edit().saveCheck());
		editMenu(6);
		assertFalse(edit().saveCheck());
		editMenu(5);
		// Button 5 returns to the menu, and the stage select then shows the one remaining stage.
		assertEquals(0, Scene.scene);
		tap(panel.scenes[0].buttonPosition(0));
		assertEquals(2, Scene.scene);
		assertEquals(1, panel.scenes[2].buttons.length);
	}

	@Test
	public void addAndTestPlaysTheLayoutAndReturnsToTheEditor() {
		start(true);
		customEditor();
		place(new int[][]{{3, 0, 14}, {3, 1, 14}, {3, 2, 14}});
		// Button 7 plays the current layout at once as a test.
		editMenu(7);
		assertEquals(1, Scene.scene);
		frames(100);
		clearAndNext();
		frames(2);
		// Clearing the test returns to the editor with the layout kept.
		assertEquals(4, Scene.scene);
		assertEquals(3, edit().getSaveData()[14][1]);

		editMenu(6);
		// Tags 3 and 4 side by side form no group of three, so the test play fails.
		place(new int[][]{{3, 0, 14}, {4, 1, 14}});
		editMenu(7);
		frames(100);
		assertEquals(1, GameObjects.alert.playFail.mode);
		// Button 0 of the play-fail alert returns to the editor, and button 1 goes to the menu.
		tap(GameObjects.alert.playFail.getButtonXYWH(0));
		assertEquals(4, Scene.scene);
		editMenu(7);
		frames(100);
		tap(GameObjects.alert.playFail.getButtonXYWH(1));
		assertEquals(0, Scene.scene);
	}

	@Test
	public void backPauseAndEndFollowTheActivity() {
		start(true);
		tap(panel.scenes[0].buttonPosition(0));
		back();
		assertEquals(0, Scene.scene);
		// Pausing stops the music, and resuming on the menu starts it again.
		controller.pause();
		assertFalse(GameObjects.soundClip.musicIsPlay());
		controller.resume();
		assertTrue(GameObjects.soundClip.musicIsPlay());
		back();
		// Back on the menu finishes the activity.
		assertTrue(activity.isFinishing());
		// Destroy closes the connection, so a later select must throw IllegalStateException.
		controller.pause().stop().destroy();
		try {
			GameActivity.connect.select();
			throw new AssertionError("the database is still open");
		} catch (IllegalStateException closed) {
			// the database was closed with the activity
		}
	}

	@Test
	public void customStagesKeepTheirOwnProgressAndScores() {
		start(true);
		customEditor();
		place(new int[][]{{1, 3, 14}, {1, 4, 14}, {1, 5, 14}});
		editMenu(3);
		editMenu(4);
		place(new int[][]{{2, 3, 14}, {2, 4, 14}, {2, 5, 14}});
		editMenu(3);
		editMenu(5);
		playStage(0);
		assertEquals(1, GameObjects.block.BLOCK[0].tag);
		clearAndNext();
		frames(200);
		assertEquals(2, GameObjects.block.BLOCK[0].tag);
		// Custom progress is kept under CLEAR_STAGE_CUSTOM and leaves normal progress at 0.
		assertEquals(1, GameActivity.preferences.getInt("CLEAR_STAGE_CUSTOM", 0));
		assertEquals(0, GameActivity.preferences.getInt("CLEAR_STAGE", 0));
		back();
		tap(GameObjects.alert.play.getButtonXYWH(1));
		assertTrue(GameActivity.connect.select()[0].getScore() > 0);
		tap(menu().switchObj.position[0]);
		// The normal mode's score list stays empty, which shows as an _id of -1.
		assertEquals(-1, GameActivity.connect.select()[0].get_id());
	}
}

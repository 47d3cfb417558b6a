package com.garnotra.leesangun.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.garnotra.leesangun.block.core.Scene;
import com.garnotra.leesangun.block.game.GameObjects;
import com.garnotra.leesangun.block.game.Panel;
import com.garnotra.leesangun.block.game.SceneMainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Each job of the game, driven through the real GameActivity and Panel as a player would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameTest {

	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private Panel panel;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));

	private void start(boolean sdCard) {
		if (sdCard) ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		panel = (Panel) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void touch(int action, int[] xywh) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, xywh[0] + xywh[2] / 2f, xywh[1] + xywh[3] / 2f, 0);
		panel.dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(int[] xywh) {
		touch(MotionEvent.ACTION_DOWN, xywh);
		touch(MotionEvent.ACTION_UP, xywh);
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) panel.onDraw2(canvas);
	}

	private SceneMainMenu menu() {
		return (SceneMainMenu) panel.scenes[0];
	}

	@Test
	public void startShowsTheMainMenuWithMusic() {
		start(true);
		assertEquals(0, Scene.scene);
		assertTrue(GameObjects.soundClip.musicIsPlay());
		assertTrue(menu().getButtonDisable(2));
		assertFalse(menu().getButtonDisable(0));
	}
}

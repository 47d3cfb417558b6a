/*
 * Creates the database connection, the preferences and the Panel when the activity is built, then
 * routes the back key by the current scene: it finishes from the menu, pauses a running game,
 * opens or closes the edit alert, and returns to the menu from any other scene. The static fields
 * let other classes reach the connection and the preferences. onPause stops the panel's thread and
 * the music, and onDestroy closes the connection and releases the sounds.
 */
package com.garnotra.leesangun.block;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.garnotra.leesangun.block.core.Scene;
import com.garnotra.leesangun.block.game.Connect;
import com.garnotra.leesangun.block.game.GameObjects;
import com.garnotra.leesangun.block.game.Panel;
import com.garnotra.leesangun.block.game.ScenePlay;

/**
 * The start: shows the Panel and routes the back key and the lifecycle to it.
 */
public class GameActivity extends Activity {

	public static Connect connect;
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;

	private Panel panel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connect = new Connect(this);
		preferences = getSharedPreferences("block", MODE_PRIVATE);
		editor = preferences.edit();
		panel = new Panel(this);
		setContentView(panel);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		switch (Scene.scene) {
			case 0:
				finish();
				break;
			case 1: {
				ScenePlay sp = (ScenePlay) panel.scenes[1];
				// Back only opens the pause alert while the game is playing or between stages and
				// no other alert is up. A second back press while the pause alert shows therefore
				// does nothing.
				boolean alertOpen = GameObjects.alert.retry.mode == 1 || GameObjects.alert.score.mode == 1
						|| GameObjects.alert.playFail.mode == 1 || GameObjects.alert.play.mode == 1;
				if ((ScenePlay.isPlay == ScenePlay.PLAY || ScenePlay.isPlay == ScenePlay.STAGE_CLEAR) && !alertOpen) {
					sp.scoreObj.stop();
					GameObjects.alert.play.start();
				}
				break;
			}
			case 4:
				if (GameObjects.alert.edit.mode == 1) {
					GameObjects.alert.edit.stop();
				} else {
					panel.editAlertLevelUpDown();
					GameObjects.alert.edit.buttonDisable(3, GameObjects.alert.edit.getButtonIsDisable(6));//add button as reload
					GameObjects.alert.edit.start();
				}
				break;
			default:
				panel.scenes[0].start();
		}
		// Only the back key reaches this line, and every back press is consumed here, so the
		// system never handles it itself.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music restarts only on the main menu and only when it is not already playing, so a
		// resume during play stays silent.
		if (Scene.scene == 0 && !GameObjects.soundClip.musicIsPlay()) {
			GameObjects.soundClip.musicPlay();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		panel.threadStop();
		GameObjects.soundClip.musicStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		connect.close();
		GameObjects.soundClip.release();
	}
}

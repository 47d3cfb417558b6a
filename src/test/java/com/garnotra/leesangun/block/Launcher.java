/*
 * Drives the real GameActivity under Robolectric from a script file named on the command line,
 * replaying touches, back presses and waits against the Panel and writing PNG screenshots. main
 * passes the script path through a system property, since JUnit creates the test object itself,
 * then prints each failure's trace and exits with 0 or 1. Frames are drawn by calling the panel's
 * onDraw2 on a bitmap the size of the screen. After each command it prints the scene index, and it
 * stops once the activity is finishing.
 */
package com.garnotra.leesangun.block;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.garnotra.leesangun.block.core.Scene;
import com.garnotra.leesangun.block.game.Panel;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start: runs the real GameActivity under Robolectric on a 720 x 1280 screen and plays the
 * phone's part from a script, one command a line: down X Y, move X Y, up X Y, tap X Y, back,
 * wait MS, shot FILE.png. A first line of no-sdcard leaves external storage unmounted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	/**
	 * Pause between drawn frames during a wait, about 20 frames a second.
	 */
	private static final long FRAME = 50;

	public static void main(String[] args) {
		System.setProperty("launcher.script", args[0]);
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private Panel panel;
	private Bitmap screen;
	private long downTime;

	@Test
	public void run() throws Exception {
		List<String> script = Files.readAllLines(Paths.get(System.getProperty("launcher.script")));
		// Storage is mounted unless the first line is no-sdcard, and it is also mounted for an
		// empty script.
		if (script.isEmpty() || !script.get(0).trim().equals("no-sdcard")) {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		}
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The Panel is the single child of the content view that setContentView filled.
		panel = (Panel) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		screen = Bitmap.createBitmap(panel.getResources().getDisplayMetrics().widthPixels,
				panel.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
		for (String line : script) {
			// Splits on runs of whitespace after trimming; a blank line yields an empty first
			// word, which falls to default.
			String[] word = line.trim().split("\\s+");
			switch (word[0]) {
				case "down":
					touch(MotionEvent.ACTION_DOWN, word);
					break;
				case "move":
					touch(MotionEvent.ACTION_MOVE, word);
					break;
				case "up":
					touch(MotionEvent.ACTION_UP, word);
					break;
				case "tap":
					touch(MotionEvent.ACTION_DOWN, word);
					touch(MotionEvent.ACTION_UP, word);
					break;
				case "back":
					// Only the down event reaches onKeyDown; the up event completes the press.
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
					break;
				case "wait":
					// Draws frames by wall-clock time, so a wait of 1000 gives about 20 frames,
					// and fewer on a slow machine.
					long end = System.currentTimeMillis() + Long.parseLong(word[1]);
					while (System.currentTimeMillis() < end) {
						frame();
						Thread.sleep(FRAME);
					}
					break;
				case "shot":
					frame();
					try (OutputStream out = new FileOutputStream(word[1])) {
						screen.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
					break;
				default:
					// Unknown commands are skipped without the log line or the finish check.
					continue;
			}
			System.out.println(line.trim() + "  -> scene " + Scene.scene);
			if (activity.isFinishing()) {
				System.out.println("the game closed");
				return;
			}
		}
	}

	private void touch(int action, String[] word) {
		long now = System.currentTimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			// Each event of a gesture carries the down time of its latest down, as MotionEvent
			// expects.
			downTime = now;
		}
		// The final 0 is the meta state.
		MotionEvent event = MotionEvent.obtain(downTime, now, action, Float.parseFloat(word[1]), Float.parseFloat(word[2]), 0);
		panel.dispatchTouchEvent(event);
		// The event goes back to the pool once it has been dispatched.
		event.recycle();
	}

	private void frame() {
		panel.onDraw2(new Canvas(screen));
	}
}

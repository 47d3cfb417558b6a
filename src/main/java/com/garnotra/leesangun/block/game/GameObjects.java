/*
 * Reads the screen size and then builds, once, the objects every scene reaches through static
 * fields: paints, texts, sounds, the background, the alerts and the block grid with its stages,
 * followed by the scenes in index order. Order matters here. Texts, PlayBG, Alert and Block are
 * inner classes whose field initialisers call image() and read res, lcdW and lcdH, so those are
 * set first. Paints reads typeface, which is created before it. The menu is built from the alert's
 * button images, so alert must exist before the scenes.
 */
package com.garnotra.leesangun.block.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;

import com.garnotra.leesangun.block.GameActivity;
import com.garnotra.leesangun.block.R;
import com.garnotra.leesangun.block.core.Scene;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Builds the objects that the scenes share, sized to the screen, and the five scenes: 0 main menu,
 * 1 play, 2 load, 3 rank, 4 edit.
 */
public class GameObjects {

	public static int lcdW, lcdH;
	public static Typeface typeface;
	/**
	 * 0 normal, 1 custom.
	 */
	public static int gameMode;
	/**
	 * Folder of the custom stage file; null when external storage is not mounted.
	 */
	public static String savePath;
	public static PointInRect pir;
	public static Paints paints;
	public static Texts texts;
	public static SoundClip soundClip;
	public static PlayBG playBG;
	public static Alert alert;
	public static Block block;

	private final Resources res;
	private final int buttonW, buttonH;
	private final Scene[] scenes;

	public GameObjects(Context context) {
		res = context.getResources();
		lcdW = res.getDisplayMetrics().widthPixels;
		lcdH = res.getDisplayMetrics().heightPixels;
		// Buttons are half the screen wide and a fourteenth of its height; on 720 x 1280 that is
		// 360 x 91.
		buttonW = lcdW / 2;
		buttonH = lcdH / 14;
		typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
		gameMode = 0;
		// When storage is mounted, the app's external files folder holds the custom stage file,
		// and Block creates fileEdit only when this is not null.
		savePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalFilesDir(null).getPath() : null;
		pir = new PointInRect();
		paints = new Paints();
		texts = new Texts();
		soundClip = new SoundClip(context);
		// Block reads savePath, so it is built after savePath is set.
		block = new Block(context);
		playBG = new PlayBG();
		alert = new Alert();

		Bitmap button = alert.button;
		Bitmap buttonOn = alert.buttonOn;
		SceneMainMenu mainMenu = new SceneMainMenu(image(R.drawable.bg_menu, lcdW, lcdH), new Bitmap[]{button, button, button},
				new Bitmap[]{buttonOn, buttonOn, buttonOn}, res.getStringArray(R.array.main_menu), null);
		mainMenu.setButtonDisable(alert.buttonDisable);
		mainMenu.setTitleImg(image(R.drawable.title, lcdW * 3 / 4, lcdH / 8));
		// Switch images are a quarter of the screen wide and three quarters of a button high; the
		// same on/off pair is passed twice.
		Bitmap switchOn = image(R.drawable.switch_on, lcdW / 4, buttonH * 3 / 4);
		Bitmap switchOff = image(R.drawable.switch_off, lcdW / 4, buttonH * 3 / 4);
		mainMenu.setSwitchObj(switchOn, switchOff, switchOn, switchOff, res.getStringArray(R.array.game_mode), Color.WHITE);

		// Stage tiles are 3/20 of the width: 108 px on a 720 px screen.
		int stageSize = lcdW * 3 / 20;
		scenes = new Scene[]{
				mainMenu,
				new ScenePlay(),
				new SceneLoad(image(R.drawable.stage, stageSize, stageSize), image(R.drawable.stage_on, stageSize, stageSize),
						image(R.drawable.stage_lock, stageSize, stageSize), image(R.drawable.bg_load, lcdW, lcdH)),
				new SceneRank(image(R.drawable.bg_rank, lcdW, lcdH), 40, Color.WHITE),
				new SceneEdit(0xFF546E7A)};
	}

	public Scene[] getScenes() {
		return scenes;
	}

	/**
	 * Decodes a drawable and scales it with filtering to exactly w x h, so the image's aspect
	 * ratio is not kept.
	 */
	private Bitmap image(int id, int w, int h) {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, id), w, h, true);
	}

	public static class PointInRect {

		/**
		 * xywh is in the {x, y, w, h} order that Obj.getPosition returns.
		 */
		public boolean pointInRect(int x, int y, int[] xywh) {
			return pointInRect(x, y, xywh[0], xywh[1], xywh[2], xywh[3]);
		}

		public boolean pointInRect(int x, int y, int rectX, int rectY, int rectW, int rectH) {
			return pointInRect2(x, y, rectX, rectY, rectX + rectW, rectY + rectH);
		}

		/**
		 * Left and top edges count as inside, right and bottom do not: with x1 0 and x2 10, x 9 is
		 * in and x 10 is out.
		 */
		public boolean pointInRect2(int x, int y, int x1, int y1, int x2, int y2) {
			return x >= x1 && x < x2 && y >= y1 && y < y2;
		}
	}

	public static class Paints {

		/**
		 * Each paint is anti-aliased and uses the shared typeface, which must be created before
		 * Paints is.
		 */
		public final Paint PURPLE100 = paint(0xFFE040FB, 100, Paint.Align.CENTER);
		public final Paint WHITE20 = paint(Color.WHITE, 20, Paint.Align.CENTER);
		public final Paint WHITE20L = paint(Color.WHITE, 20, Paint.Align.LEFT);
		public final Paint WHITE40 = paint(Color.WHITE, 40, Paint.Align.CENTER);
		public final Paint BLACK_ALPHA = paint(0x99000000, 20, Paint.Align.LEFT);

		private static Paint paint(int color, int textSize, Paint.Align align) {
			Paint paint = new Paint();
			paint.setColor(color);
			paint.setTextSize(textSize);
			paint.setTextAlign(align);
			paint.setAntiAlias(true);
			paint.setTypeface(typeface);
			return paint;
		}
	}

	/**
	 * Not static, because its initialisers read res, so it can only be built after res is set.
	 */
	public class Texts {

		public final String[] scoreAlert = res.getStringArray(R.array.score_alert);
		public final String level = res.getString(R.string.level);
		public final String theEnd = res.getString(R.string.the_end);
		public final String empty = res.getString(R.string.empty);
		public final String score = res.getString(R.string.score);
		public final String time = res.getString(R.string.time);
	}

	/**
	 * The menu music plays through Music, the bomb through Sound.
	 */
	public static class SoundClip {

		private final Music music;
		private final Sound sound;

		/**
		 * Each player is given one clip, at index 0: the music for the menu and the bomb for the
		 * sound.
		 */
		SoundClip(Context context) {
			music = new Music(context, new int[]{R.raw.music});
			sound = new Sound(context, new int[]{R.raw.bomb});
		}

		public void musicPlay() {
			music.play(0, 1f);
		}

		public void musicStop() {
			music.stop();
		}

		public boolean musicIsPlay() {
			return music.isPlay();
		}

		public void bomb() {
			sound.playSound(0, 1f);
		}

		public void release() {
			music.release();
			sound.release();
		}
	}

	/**
	 * The play background; setBG() takes the next image in turn.
	 */
	public class PlayBG {

		/**
		 * Both backgrounds fill the screen; index starts at 0, matching the first image shown.
		 */
		private final Bitmap[] bgs = {image(R.drawable.bg_play1, lcdW, lcdH), image(R.drawable.bg_play2, lcdW, lcdH)};
		private int index;
		public final BGObj playBGObj = new BGObj(bgs[0]);

		PlayBG() {
			// The cloud is a quarter of the width wide and an eighth of it high, and the same
			// image is used three times.
			Bitmap cloud = image(R.drawable.cloud, lcdW / 4, lcdW / 8);
			playBGObj.setCloud(new Bitmap[]{cloud, cloud, cloud});
		}

		public void setBG() {
			// Wraps around: with two images, index goes 0, 1, 0, 1.
			index = (index + 1) % bgs.length;
			playBGObj.setBG(bgs[index]);
		}
	}

	public class Alert {

		private final Bitmap button = image(R.drawable.button, buttonW, buttonH);
		private final Bitmap buttonOn = image(R.drawable.button_on, buttonW, buttonH);
		private final Bitmap buttonDisable = image(R.drawable.button_disable, buttonW, buttonH);

		public final AlertObj sdCardNotFound = alertObj(R.array.ok, R.string.sd_card_not_found, 30);
		public final AlertObj empty = alertObj(R.array.ok, R.string.no_custom_stage, 30);
		public final AlertObj retry = alertObj(R.array.retry, R.string.game_over, 30);
		public final AlertObj playFail = alertObj(R.array.play_fail, R.string.play_fail, 30);
		public final AlertObj play = alertObj(R.array.play, R.string.pause, 30);
		public final AlertObj edit = alertObj(R.array.edit, R.string.level, 10);
		public final AlertMoveObj score;

		Alert() {
			// The score alert's buttons are two fifths of the width, narrower than the half-width
			// buttons of the other alerts.
			int scoreButtonW = lcdW * 2 / 5;
			score = new AlertMoveObj(image(R.drawable.button, scoreButtonW, buttonH), res.getStringArray(R.array.score), 40, Color.WHITE);
			score.setButtonOnImg(image(R.drawable.button_on, scoreButtonW, buttonH));
		}

		private AlertObj alertObj(int buttonTexts, int message, int buttonGap) {
			String[] texts = res.getStringArray(buttonTexts);
			AlertObj alertObj = new AlertObj(button, texts, AlertObj.BUTTON_VERTICAL);
			alertObj.setButtonGap(buttonGap);
			alertObj.setButtonOnImg(buttonOn);
			alertObj.setButtonDisableImg(buttonDisable);
			// The background grows with the button count: each button adds its height plus the
			// gap, and 120 px is kept for the message. Three buttons of 91 px with a gap of 30
			// give 3 * 121 + 120 = 483.
			alertObj.setBG(image(R.drawable.bg_alert, lcdW * 3 / 4, texts.length * (buttonH + buttonGap) + 120));
			alertObj.setMessage(res.getString(message));
			return alertObj;
		}
	}

	public class Block {

		/**
		 * Sized so that 9 columns, and 15 rows with the palette row below them, fit the screen.
		 */
		public final int BLOCK_SIZE = Math.min(lcdW / 9, lcdH / 17);
		/**
		 * On 720 x 1280, BLOCK_SIZE is min(80, 75) = 75, so the big size is 100.
		 */
		public final int BLOCK_BIG_SIZE = BLOCK_SIZE * 4 / 3;
		/**
		 * One image a tag: five colours, then the bomb.
		 */
		public final Bitmap[] BLOCKS = blockImages(BLOCK_SIZE);
		public final Bitmap[] BLOCK_BIG = blockImages(BLOCK_BIG_SIZE);
		/**
		 * The bomb is the last image, so with six images its tag is 5.
		 */
		public final int TAG_BOMB = BLOCKS.length - 1;
		/**
		 * One object for each grid cell, 15 rows of 9.
		 */
		public final BlockObj[] BLOCK = new BlockObj[15 * 9];
		/**
		 * One palette block for each tag.
		 */
		public final BlockObj[] BLOCK_SELECT = new BlockObj[BLOCKS.length];
		public final int[] X = new int[9];
		public final int[] Y = new int[15];
		public final int[] STAGE_TIME = res.getIntArray(R.array.stage_time);
		/**
		 * The stages of the current mode: the built-in ones, or the custom stage file.
		 */
		public int[][][] blockStage;
		public FileEdit fileEdit;
		private final int[][][] normalStage;

		Block(Context context) {
			Bitmap[] explosion = {image(R.drawable.explosion, BLOCK_SIZE, BLOCK_SIZE)};
			for (int i = 0; i < BLOCK.length; i++) {
				// Every grid cell and every palette block owns its own ExplosionObj, while all of
				// them share the one explosion image.
				BLOCK[i] = new BlockObj(new ExplosionObj(explosion, 5), BLOCK_SIZE);
			}
			for (int i = 0; i < BLOCK_SELECT.length; i++) {
				BLOCK_SELECT[i] = new BlockObj(new ExplosionObj(explosion), BLOCK_SIZE);
				BLOCK_SELECT[i].setValue(i, i, 0);
			}
			for (int i = 0; i < X.length; i++) {
				// Centres the 9 columns: on 720 px with a size of 75, the first column is at 360 -
				// 675 / 2 = 23, and each next one is 75 px further.
				X[i] = lcdW / 2 - BLOCK_SIZE * X.length / 2 + BLOCK_SIZE * i;
			}
			for (int i = 0; i < Y.length; i++) {
				// Centres an area 17 blocks high and puts the 15 rows at its top, leaving two
				// block heights below the last row: (1280 - 1275) / 2 = 2, so row 0 is at y 2.
				Y[i] = (lcdH - BLOCK_SIZE * 17) / 2 + BLOCK_SIZE * i;
			}
			normalStage = builtInStages(context);
			// Normal stages start active, matching gameMode 0.
			blockStage = normalStage;
			if (savePath != null) {
				// fileEdit stays null without storage, and modeChange reads it when switching to
				// custom mode.
				fileEdit = new FileEdit(savePath, "stage");
			}
		}

		private Bitmap[] blockImages(int size) {
			int[] ids = {R.drawable.block0, R.drawable.block1, R.drawable.block2, R.drawable.block3, R.drawable.block4, R.drawable.block_bomb};
			Bitmap[] images = new Bitmap[ids.length];
			for (int i = 0; i < ids.length; i++) {
				images[i] = image(ids[i], size, size);
			}
			return images;
		}

		/**
		 * The built-in stages ship in the stage file format, so FileEdit reads them from a copy.
		 */
		private int[][][] builtInStages(Context context) {
			File file = new File(context.getCacheDir(), "stages");
			try (InputStream in = res.openRawResource(R.raw.stages)) {
				// REPLACE_EXISTING overwrites a copy left from an earlier start; a failed copy
				// stops start-up with an unchecked exception.
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			// FileEdit takes a folder and a file name, so the copy's parent and its name are
			// passed separately.
			return new FileEdit(file.getParent(), file.getName()).read();
		}

		public void modeChange() {
			// Flips between 0 and 1.
			gameMode = 1 - gameMode;
			// Custom stages are read from the file again at every switch, while normal stages
			// reuse the copy read at start-up.
			blockStage = gameMode == 0 ? normalStage : fileEdit.read();
			// Tells the connection about the new mode; the tests show each mode keeping its own
			// score list.
			GameActivity.connect.tableChange();
		}

		public void modeCustomReload() {
			// Rereads only in custom mode; in normal mode the built-in stages stay.
			if (gameMode == 1) {
				blockStage = fileEdit.read();
			}
		}
	}
}

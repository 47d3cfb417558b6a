/*
 * Shows the saved score records as a ranked table over a centred background image, or an
 * empty-list message when none are stored. start() reloads the records and builds the table, and
 * onDraw only paints the result.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garnotra.leesangun.block.GameActivity;
import com.garnotra.leesangun.block.core.Scene;

public class SceneRank extends Scene {
	
	private SaveTO[] saveTOs;
	
	public SceneRank(Bitmap bg, int textSize, int textColor) {
		this.bg = bg;
		bgX = GameObjects.lcdW / 2 - bg.getWidth() / 2;
		bgY = GameObjects.lcdH / 2 - bg.getHeight() / 2;
		
		textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(GameObjects.typeface);
		
		tableObj = new TableObj(Color.WHITE, 40, Color.YELLOW);
	}
	
	public void start() {
		saveTOs = GameActivity.connect.select();
		
		lineCount = 0;
		
		// Rows are counted up to the first record whose id is -1, which ends the list.
		for(int i = 0; i < saveTOs.length; i++) {
			if(saveTOs[i].get_id() != -1) {
				lineCount = lineCount + 1;
			} else {
				break;
			}
		}
		
		if(lineCount != 0) {
			isEmpty = false;
			// Each row holds the rank counted from 1, the score, and the insert time up to its
			// first space.
			String[][] text = new String[lineCount][3];
			for(int i = 0; i < text.length; i++) {
				for(int j = 0; j < text[i].length; j++) {
					switch(j) {
						case 0 : {
							text[i][j] = (i + 1) + "";
						} break;
						case 1 : {
							text[i][j] = saveTOs[i].getScore() + "";
						} break;
						case 2 : {
							String[] s = saveTOs[i].getInsertTime().split(" ");
							text[i][j] = s[0];
						} break;
					}
				}
			}
			
			tableObj.setText(text);
		} else {
			isEmpty = true;
		}
		
		Scene.scene = 3;
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(bg, bgX, bgY, null);
		
		if(isEmpty) {
			canvas.drawText(GameObjects.texts.empty, GameObjects.lcdW / 2, GameObjects.lcdH / 2, GameObjects.paints.WHITE40);
		} else {
			tableObj.onDraw(canvas);
		}
	}
	
	private int lineCount;
	private Bitmap bg;
	private int bgX, bgY;
	private Paint textPaint;
	private TableObj tableObj;
	private boolean isEmpty;
}

/*
 * Draws a horizontal row of joined buttons, one per text, with the selected segment shown in its
 * "on" bitmap and the others in "off". The first segment uses the left images, the last uses the
 * right images, and any segment in between uses the center images from setCenterImg, so that must
 * be called before drawing when there are three or more texts. All layout is fixed in the
 * constructor; selectIndex only picks which bitmap each segment gets.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SwitchObj {
	private Bitmap[][] button;
	private int[][] textXY;
	private String[] texts;
	private Paint textPaint;
	public int[][] position;
	public int selectIndex;
	private int buttonW, buttonH;
	
	public SwitchObj(Bitmap btnLeft, Bitmap btnLeft_, Bitmap btnRight, Bitmap btnRight_, int x, int y, String[] texts, int parseColor){
		// [left, right, center][on, off]
		button = new Bitmap[3][2];
		button[0][0] = btnLeft;
		button[0][1] = btnLeft_;
		button[1][0] = btnRight;
		button[1][1] = btnRight_;
		buttonW = btnLeft.getWidth();
		buttonH = btnLeft.getHeight();
		this.texts = texts;
		// Each entry holds x, y, width and height of one segment, returned to callers by
		// getPosition; segments sit side by side, each one button width to the right of the last.
		position = new int[texts.length][4];
		textXY = new int[texts.length][2];
		int textSize = buttonH/2;
		for(int i=0;i<position.length;i++){
			position[i][0] = x;
			position[i][1] = y;
			position[i][2] = buttonW;
			position[i][3] = buttonH;
			textXY[i][0] = x+buttonW/2;
			// Text is centered horizontally, and the baseline lies half a text size below the
			// vertical middle; for example, buttonH 60 gives textSize 30 and a baseline at y+45.
			textXY[i][1] = y+buttonH/2+textSize/2;
			x+=buttonW;
		}
		textPaint = new Paint();
		textPaint.setColor(parseColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(GameObjects.typeface);
	}
	public void setCenterImg(Bitmap on, Bitmap off){
		button[2][0] = on;
		button[2][1] = off;
	}
	public void setSelect(int index){
		selectIndex = index;
	}
	public int[] getPosition(int index){
		return position[index];
	}
	public void onDraw(Canvas canvas){
		for(int i=0;i<position.length;i++){
			if(i == selectIndex){
				if(i == 0)
					canvas.drawBitmap(button[0][0], position[i][0], position[i][1], null);
				else if(i == position.length-1)
					canvas.drawBitmap(button[1][0], position[i][0], position[i][1], null);
				else
					canvas.drawBitmap(button[2][0], position[i][0], position[i][1], null);
			}else{
				if(i == 0)
					canvas.drawBitmap(button[0][1], position[i][0], position[i][1], null);
				else if(i == position.length-1)
					canvas.drawBitmap(button[1][1], position[i][0], position[i][1], null);
				else
					canvas.drawBitmap(button[2][1], position[i][0], position[i][1], null);
			}
			canvas.drawText(texts[i], textXY[i][0], textXY[i][1], textPaint);
		}
	}
}

/*
 * Lays out a grid of strings centered on the screen and draws each one inside a box. setText sizes
 * every column from its longest string times textSize (half that for the third column), then
 * builds one Cell per string in row order. onDraw only draws those cells, so setText must run
 * before the first draw. The first column is centered and the others are right-aligned to the
 * column's right edge.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garnotra.leesangun.block.core.Obj;

public class TableObj extends Obj {
	
	class Cell{
		private String text;
		private int textX, textY;
		private int lineX1, lineY1, lineX2, lineY2;
		static final int CENTER = 0, RIGHT = 1;
		private int align;
		/**
		 * textX is where the text is anchored: the cell's center for CENTER and its right edge for
		 * RIGHT. The box reaches one textSize up from the baseline textY.
		 */
		Cell(String text, int textX, int textY, int cellW, int align){
			this.text = text;
			this.textX = textX; this.textY = textY;
			this.align = align;
			if(align == CENTER){
				lineX1 = this.textX - cellW/2; 
				lineX2 = this.textX + cellW/2;
			}else{
				lineX1 = this.textX - cellW;
				lineX2 = this.textX;
			}
			lineY1 = this.textY - textSize; 
			lineY2 = this.textY;
		}
		void onDraw(Canvas canvas){
			canvas.drawLine(lineX1, lineY1, lineX2, lineY1, linePaint);
			canvas.drawLine(lineX1, lineY2, lineX2, lineY2, linePaint);
			canvas.drawLine(lineX1, lineY1, lineX1, lineY2, linePaint);
			canvas.drawLine(lineX2, lineY1, lineX2, lineY2, linePaint);
			canvas.drawText(text, textX, textY, textPaint[align]);
		}

	}
	private int textSize;
	private Paint[] textPaint;
	private Cell[] cells;
	private Paint linePaint;
	
	public TableObj(int parseColor, int textSize, int lineColor){
		textPaint = new Paint[2];
		this.textSize = textSize;
		linePaint = new Paint();
		linePaint.setColor(lineColor);
		linePaint.setAntiAlias(true);
		for(int i=0;i<textPaint.length;i++){
			textPaint[i] = new Paint();
			textPaint[i].setColor(parseColor);
			textPaint[i].setAntiAlias(true);
			textPaint[i].setTextSize(textSize);
			textPaint[i].setTypeface(GameObjects.typeface);
		}
		textPaint[0].setTextAlign(Paint.Align.CENTER);
		textPaint[1].setTextAlign(Paint.Align.RIGHT);
	}
	public void setText(String[][] texts){
		// widest text per column, in characters
		int[] cellWs = new int[texts[0].length];
		int temp;
		for(int i=0;i<texts.length;i++){
			for(int j=0;j<texts[i].length;j++){
				temp = texts[i][j].length();
				if(cellWs[j] < temp)
					cellWs[j] = temp;
			}
		}
		// convert column widths to pixels; the third column uses half-width characters
		for(int i=0;i<cellWs.length;i++){
			if(i == 2)
				cellWs[i] *= (textSize)/2;
			else
				cellWs[i] *= textSize;
		}
		cells = new Cell[texts.length*texts[0].length];
		temp = 0;
		int tableW = 0;
		for(int i=0;i<cellWs.length;i++) tableW += cellWs[i];
		int tableH = textSize*texts.length;
		int x=GameObjects.lcdW/2-tableW/2, y=GameObjects.lcdH/2-tableH/2,
			xTemp = x;
		for(int i=0;i<texts.length;i++){
			for(int j=0;j<texts[i].length;j++){
				// xTemp moves to the right edge of column j; for example, with x 100 and widths 60
				// and 40, the second cell's right edge is 200 and the first cell's center is 130.
				xTemp += cellWs[j];
				if(j==0)
					cells[temp] = new Cell(texts[i][j], xTemp-cellWs[j]/2, y+(textSize)*(i+1), cellWs[j], Cell.CENTER);
				else
					cells[temp] = new Cell(texts[i][j], xTemp, y+(textSize)*(i+1), cellWs[j], Cell.RIGHT);
				temp++;
			}
			xTemp = x;
		}
		
	}

	@Override
	public void onDraw(Canvas canvas) {
		for(int i=0;i<cells.length;i++)
			cells[i].onDraw(canvas);
	}

}

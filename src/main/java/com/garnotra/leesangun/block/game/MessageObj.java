/*
 * Shows one or more text lines over a translucent black strip, with an optional row of animated
 * images above the text. setTextPaint sets the text, motion type, speed and lifetime, start places
 * the text by motion type, and every onDraw draws one frame and then moves the text one step.
 * Motion types 0 to 3 slide the text in from the top, right, bottom or left toward the screen
 * centre, and type 100 grows the text size in place.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garnotra.leesangun.block.core.Obj;

public class MessageObj extends Obj{
	
	private Paint textPaint;
	private int textSize,moveType,timeCount,speed,time,textSizeCount,imgW,imgH,imgViewCount,imgIndex;
	private Bitmap imgs[];
	private String[] messageArray;

	public MessageObj() {
		this.x = GameObjects.lcdW/2;
		this.y = GameObjects.lcdH/2;
		textPaint = new Paint();
		textSize = 50;
		// The defaults show "DEMO" sliding in from the right at 50 pixels per frame for about 90
		// frames, with no images.
		setTextPaint("DEMO", 1, Color.YELLOW, textSize, 50, 90,0);
	}
	
	public void setMessage(String message)
	{
		messageArray = message.split("\n");
	}

	public void setTextPaint(String str,int type,int color,int textSize,int speed,int time,int imgViewCount)
	{
		// Lines split on \n are drawn one below the next, textSize pixels apart.
		this.messageArray = str.split("\n");
		this.moveType=type;
		this.speed=speed;
		this.time=time;
		this.textPaint.setColor(color);
		this.textSize = textSize;
		this.textPaint.setTextSize(textSize);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setTypeface(GameObjects.typeface);
		this.imgViewCount=imgViewCount;
	}

	public void setImgs(Bitmap imgs[])
	{
		this.imgs=imgs;
		imgW = imgs[0].getWidth();
		imgH = imgs[0].getHeight();
	}
	
	public void start()
	{
		this.mode=1;
		this.timeCount=time;
		
		switch(moveType)
		{
			case 0:
				this.x=GameObjects.lcdW/2;
				// Starts one text height above the screen so the text enters from the top.
				this.y=(int)-this.textPaint.getTextSize();
				break;
			case 1:
				this.x=GameObjects.lcdW;
				this.y=GameObjects.lcdH/2;
				break;
			case 2:
				this.x=GameObjects.lcdW/2;
				this.y=GameObjects.lcdH;
				break;
			case 3:
				this.x=(int)-this.textPaint.getTextSize();
				this.y=GameObjects.lcdH/2;
				break;
			case 100:
				this.x=GameObjects.lcdW/2;
				this.y=GameObjects.lcdH/2;
				textSizeCount=0;
				break;
		}
	}
	
	public void stop()
	{
		this.mode=0;
	}
	
	private void drawMoveType()
	{
		switch(moveType)
		{
			case 0:
				if(this.y<GameObjects.lcdH/2)
				{
					// Types 0 and 2 stop moving once they pass the centre, and may overshoot it by
					// up to speed-1 pixels; types 1 and 3 snap to the centre.
					this.y+=speed;
				}
				break;
			case 1:
				if(this.x>GameObjects.lcdW/2)
				{
					this.x-=speed;
				}
				else
				{
					this.x=GameObjects.lcdW/2;
				}
				break;
			case 2:
				if(this.y>GameObjects.lcdH/2)
				{
					this.y-=speed;
				}
				break;
			case 3:
				if(this.x<GameObjects.lcdW/2)
				{
					this.x+=speed;
				}
				else
				{
					this.x=GameObjects.lcdW/2;
				}
				break;
			case 100:
				if(textSizeCount<textSize)
				{
					// With speed 50 and textSize 50, the size jumps from 0 to 50 in one frame; the
					// final size can exceed textSize by up to speed-1.
					textSizeCount+=speed;
					textPaint.setTextSize(textSizeCount);
				}
				break;
		}
		// A time of -1 keeps the message up until stop is called; with time 90 the counter runs 90
		// down to -1, and the message stops on the 92nd frame.
		if(time>-1)
		{
			if(timeCount<0)
			{
				this.stop();
			}
			else
			{
				timeCount--;
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(mode==1)
		{
			canvas.drawRect(0, y-textSize, GameObjects.lcdW, y+h+10, GameObjects.paints.BLACK_ALPHA);
			for (int i=0;i<messageArray.length;i++)
			{
				canvas.drawText(messageArray[i],x,y+textSize*i,textPaint);
			}
			if(imgs!=null)
			{
				if(imgIndex>=imgs.length)
				{
					imgIndex=0;
				}
				for(int i=0;i<imgViewCount;i++)
				{
					// Centres imgViewCount copies of the current frame on x, directly above the
					// first text line.
					canvas.drawBitmap(imgs[imgIndex], x-(imgW*imgViewCount)/2+imgW*i,y-textSize-imgH, null);
				}
				imgIndex++;
			}
			drawMoveType();
		}

	}

}

/*
 * Draws a sprite animation at the object's x, y position while its mode is 1. It has two modes: it
 * plays every frame once, or it loops the frames for a set number of draw calls.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.garnotra.leesangun.block.core.Obj;

public class ExplosionObj extends Obj {

	private Bitmap imgs[] = null;
	private int imgIndex,mode,explosionTime;
	private final int EXPLOSION_TIME;
	public ExplosionObj(Bitmap imgs[],int explosionTime) {
		this.imgs = imgs;
		w = imgs[0].getWidth();
		h = imgs[0].getHeight();
		EXPLOSION_TIME = explosionTime;
	}
	public ExplosionObj(Bitmap imgs[]) {
		this.imgs = imgs;
		w = imgs[0].getWidth();
		h = imgs[0].getHeight();
		EXPLOSION_TIME = -1;
	}
	
	public void start()
	{
		// -1 is the play-once marker set by the one-argument constructor; the timed mode keeps
		// imgIndex where it stopped.
		if(EXPLOSION_TIME == -1)
		{
			imgIndex = 0;
		}
		else
		{
			explosionTime = EXPLOSION_TIME;
		}

		mode = 1;
	}

	public int getMode()
	{
		return mode;
	}
	@Override
	public void onDraw(Canvas canvas) {
		
		if(mode == 1)
		{
			if(imgIndex>=imgs.length)
			{
				imgIndex = 0;
			}
			canvas.drawBitmap(imgs[imgIndex], x, y, null);
			imgIndex++;
			if(EXPLOSION_TIME==-1){
				if(imgIndex==imgs.length){
					mode=0;
				}
			}
			else
			{
				// With EXPLOSION_TIME 3 the countdown goes 3, 2, 1, 0, so the sprite is drawn four
				// times before mode drops to 0.
				if(explosionTime>0){
					explosionTime--;
				}
				else{
					mode=0;
				}
			}
			
		}

	}

}

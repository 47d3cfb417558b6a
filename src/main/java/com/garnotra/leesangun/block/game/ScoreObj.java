/*
 * Holds the score in static fields shared by every instance and draws a bottom strip showing the
 * score next to the timer's timeIndex. start takes the starting value from the stage table when
 * gameMode is 0, and 120 otherwise.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Canvas;

import com.garnotra.leesangun.block.core.Obj;
import com.garnotra.leesangun.block.core.Timer3;

public class ScoreObj extends Obj{

	public static int score, scoreSave, scoreStage, scoreCountTemp;
	public static final int SCORE_BLOCK = 10;
	public Timer3 timer3 = new Timer3();
	
	public void start(){
		if(GameObjects.gameMode == 0)
			timer3.start(1000, 1000, GameObjects.block.STAGE_TIME[ScenePlay.stage]);
		else
			timer3.start(1000, 1000, 120);
	}
	public void start(int timeIndex){
		timer3.start(1000, 1000, timeIndex);
	}
	public void stop(){
		timer3.stop();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// A strip 30 pixels tall along the bottom edge; the text baseline sits 10 pixels above
		// that edge, inside the strip.
		canvas.drawRect(0, GameObjects.lcdH-30, GameObjects.lcdW, GameObjects.lcdH, GameObjects.paints.BLACK_ALPHA);
		canvas.drawText(GameObjects.texts.score+" "+score+"  "+GameObjects.texts.time+" "+timer3.timeIndex, 10, GameObjects.lcdH-10, GameObjects.paints.WHITE20L);
	}

}

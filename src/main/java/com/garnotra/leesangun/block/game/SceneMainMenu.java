/*
 * Lays out and draws a main menu screen: a centred background, a vertical column of buttons
 * centred on the screen, an optional title above the first button, an optional grade image in the
 * bottom-right corner, and a switch below the last button. The constructor fixes the button
 * positions, so setTitleImg and setSwitchObj must be called after it, and onDraw needs
 * setSwitchObj to have run first. start updates the third button's disabled state, starts music if
 * none is playing and resets scene to 0.
 */
package com.garnotra.leesangun.block.game;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.garnotra.leesangun.block.core.Scene;

public class SceneMainMenu extends Scene {	
	
	public SceneMainMenu(Bitmap bg, Bitmap[] button, Bitmap[] buttonOn, String[] text, Bitmap gameGrade) {	
		
		if(gameGrade != null) {
			this.gameGrade = gameGrade;
			gameGradeX = GameObjects.lcdW - gameGrade.getWidth();
			gameGradeY = GameObjects.lcdH - gameGrade.getHeight();
		}
		
		this.bg = bg;
		this.x = (GameObjects.lcdW / 2) - (bg.getWidth() / 2);
		this.y = (GameObjects.lcdH / 2) - (bg.getHeight() / 2);
		
		buttons = new ButtonObj[text.length];	
			
		int i;
		int tempH = 0;
		
		for(i = 0; i < buttons.length; i++) {
			buttons[i] = new ButtonObj(button[i]);
			buttons[i].setText(text[i]);
			buttons[i].setOnImg(buttonOn[i]);			
			tempH += buttons[i].h + BUTTON_HGAP;
		}
		
		// The loop adds a gap after every button, so one trailing gap is removed; three 50px
		// buttons give 3*60-10 = 170, so the column starts at lcdH/2 - 85.
		tempH -= BUTTON_HGAP;
		int tempY = (GameObjects.lcdH / 2) - (tempH / 2);				
		// Every button is placed using the first bitmap's width and height, so all button images
		// are assumed to be the same size.
		int buttonX = (GameObjects.lcdW / 2) - (button[0].getWidth() / 2);
		int buttonH = button[0].getHeight();
		
		for(i = 0; i < buttons.length; i++) {
			buttons[i].setXY(buttonX, tempY);
			tempY += buttonH + BUTTON_HGAP;
		}
	}
	
	public void setButtonDisable(Bitmap img) {
		for(int i = 0; i < buttons.length; i++)
			buttons[i].setDisableImg(img);
	}	
	
	public void setTitleImg(Bitmap img) {		
		titleImg = img;		
		titleX = (GameObjects.lcdW / 2) - (titleImg.getWidth() / 2);
		// Centres the title in the space above the first button, then moves it 20px down.
		titleY = (buttons[0].y / 2) - (titleImg.getHeight() / 2) + 20;
	}
	
	public void setButtonDisable(int buttonIndex, boolean isDisable) {
		buttons[buttonIndex].isDisable = isDisable;
	}	
	
	public boolean getButtonDisable(int buttonIndex) {
		return buttons[buttonIndex].isDisable;
	}
	
	public void setSwitchObj(Bitmap leftOn, Bitmap leftOff, Bitmap rightOn, Bitmap rightOff, String[] text, int textColor) {
		// The x centres a width of leftOn's width times the label count; the y is one gap below
		// the last button.
		switchObj = new SwitchObj(leftOn, leftOff, rightOn, rightOff, (GameObjects.lcdW / 2) - (leftOn.getWidth() * text.length / 2),
				(buttons[buttons.length - 1].y + buttons[buttons.length - 1].h + BUTTON_HGAP), text, textColor);
	}
	
	public void start() {
		setEditButton();
		if(!GameObjects.soundClip.musicIsPlay()) GameObjects.soundClip.musicPlay();
		scene = 0;
	}	
	
	@SuppressLint("WrongCall")
	public void onDraw(Canvas c) {		
		if(c != null) {
			c.drawBitmap(bg, x, y, null);
			if(titleImg != null) c.drawBitmap(titleImg, titleX, titleY, null);
			if(gameGrade != null) c.drawBitmap(gameGrade, gameGradeX, gameGradeY, null);
			
			for(int i = 0; i < buttons.length; i++)	buttons[i].onDraw(c);
			
			switchObj.onDraw(c);
			
			GameObjects.alert.sdCardNotFound.onDraw(c);
			GameObjects.alert.empty.onDraw(c);
		}		
	}
	
	private void setEditButton() {
		// Needs at least three buttons; index 2 is disabled in mode 0 or when there is no save
		// path.
		if(GameObjects.gameMode == 0)
			buttons[2].isDisable = true;
		else if(GameObjects.savePath == null) 	buttons[2].isDisable = true;
		else 									buttons[2].isDisable = false;	
	}
	
	private final int BUTTON_HGAP = 10;
	
	public Bitmap 			bg;
	
	private int 			x;
	private int 			y;
	
	public SwitchObj 		switchObj;
	
	private Bitmap titleImg;
	private int    titleX;
	private int    titleY;
	
	private Bitmap gameGrade;
	private int gameGradeX;
	private int gameGradeY;
}

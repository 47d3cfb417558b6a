/*
 * Shows one button per stored stage in pages of 16, four rows of four, scrolled horizontally by x.
 * Each button keeps its base x in buttonXTemp, and onDraw shifts it by x every frame. setPage
 * picks the nearest page after x has been moved, and onDraw slides x there at 30 pixels per frame.
 * start reads the cleared-stage count for the current game mode and locks every button past it.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.garnotra.leesangun.block.GameActivity;
import com.garnotra.leesangun.block.core.Scene;

public class SceneLoad extends Scene{
	public int x;
	private final int PAGE_SPEED =30;
	
	private Bitmap bg;
	private int bgX,bgY;
	private Bitmap buttonOn;
	private Bitmap button;

	private int pageEndX;
	private int totalW;
	private int page,totalPage;
	private boolean pageMoveMode;
	private boolean xPM;
	private int pageTextX,pageTextY;
	
	private int arrowLeftX,arrowRightX;
	
	private Bitmap buttonLock;
	
	public static int clearStage;
	
	public static final String CLEAR_STAGE="CLEAR_STAGE";
	public static final String CLEAR_STAGE_CUSTOM="CLEAR_STAGE_CUSTOM";
	private int[] buttonXTemp;
	public SceneLoad(Bitmap button,Bitmap buttonOn,Bitmap buttonLock,Bitmap bg){
		this.bg=bg;
		this.button=button;
		this.buttonLock=buttonLock;
		bgX=GameObjects.lcdW/2-this.bg.getWidth()/2;
		bgY=GameObjects.lcdH/2-this.bg.getHeight()/2;
		this.buttonOn=buttonOn;
		setButtons();
		
		pageTextX=GameObjects.lcdW/2;
		pageTextY=GameObjects.lcdH/2+(int)GameObjects.paints.PURPLE100.getTextSize()/2;
		
		arrowLeftX=(int) GameObjects.paints.PURPLE100.getTextSize()/2+10;
		arrowRightX=GameObjects.lcdW- 10-(int) GameObjects.paints.PURPLE100.getTextSize()/2;
	}

	private void setButtons(){
		page=1;
		totalPage=1;
		buttons=null;
		buttons=new ButtonObj[GameObjects.block.blockStage.length];
		buttonXTemp=new int[buttons.length];
		int bxs=4;
		int bxg=GameObjects.lcdW/5;
		int byg=GameObjects.lcdH/5;
		int bx=bxg-button.getWidth()/2;
		int by=byg-button.getHeight()/2;
		int tempX=bx;
		int tempY=by;
		for(int i=0;i<buttons.length;i++){
			buttons[i]=new ButtonObj(button);
			buttons[i].setOnImg(buttonOn);
			buttons[i].setTextColor(Color.BLACK);
			// Every fourth button starts a new row, and every sixteenth starts a new page. With
			// lcdW 720 (a step of 144), the row end plus one step puts button 16 exactly 720
			// pixels right of button 0.
			if(i!=0&&i%bxs==0){
				if(i%16==0){ // page
					tempX+=bxg;
					bx=tempX;
					tempY=by;
					totalPage++;
				}else{
					tempX=bx;
					tempY+=byg;
				}
			}
			
			buttons[i].setXY(tempX, tempY);
			buttonXTemp[i] = tempX;
			tempX+=bxg;
		}
		
		totalW=totalPage*GameObjects.lcdW;
	}
	
	/**
	 * Snaps to the nearest page edge. With lcdW 720 and x -900, the loop finds index 2 (-1440 <=
	 * -900); -1080 is not above -900, so the target is -720, page 2. With x -1200 the target is
	 * -1440, page 3.
	 */
	public void setPage(){
		if(x>=0){
			pageEndX=0;
			this.page=1;
		}else if(x>-(totalW-GameObjects.lcdW)){
			
			int page=0;
			
			for(int i=0;i<totalPage;i++){
				if(-(GameObjects.lcdW*i)<=x){
					page=i;
					break;
				}
			}
			
			if(-(GameObjects.lcdW*page)+GameObjects.lcdW/2>x){
				pageEndX=-(GameObjects.lcdW*page);
				this.page=page+1;
			}else{
				pageEndX=-(GameObjects.lcdW*page)+GameObjects.lcdW;
				this.page=page;
			}
			
		}else{
			pageEndX=-(totalW-GameObjects.lcdW);
			this.page=totalPage;
		}
		
		// xPM true means x must grow to reach pageEndX.
		if(x>pageEndX){
			xPM=false;
		}else{
			xPM=true;
		}
		
		pageMoveMode=true;
	}
	
	@Override
	public void start(){
		reloadButtonText(); 
		scene=2;
	}
	
	/**
	 * Buttons 0 through clearStage are unlocked, so a stored 0 leaves only stage 1 open.
	 */
	private void reloadButtonText(){
		page=1;
		x=0;
		pageMoveMode=false;
		
		if(GameObjects.gameMode==0){
			clearStage= GameActivity.preferences.getInt(CLEAR_STAGE, 0);
		}else{
			clearStage= GameActivity.preferences.getInt(CLEAR_STAGE_CUSTOM, 0);
		}
		
		setButtons();
		
		for(int i=0;i<buttons.length;i++){
			if(i<=clearStage){
				buttons[i].setBG(button);
				buttons[i].setText((i+1)+"");
			}else{
				buttons[i].setBG(buttonLock);
				buttons[i].setText("");
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {

		
		// Steps x toward pageEndX and clamps there, which ends the slide.
		if(pageMoveMode){
			if(xPM){
				x+=PAGE_SPEED;
				if(x>=pageEndX){
					x=pageEndX;
					pageMoveMode=false;
				}
			}else{
				x-=PAGE_SPEED;
				if(x<=pageEndX){
					x=pageEndX;
					pageMoveMode=false;
				}
			}
		}
		
		canvas.drawBitmap(bg, bgX, bgY, null);

		canvas.drawText(page+"/"+totalPage, pageTextX , pageTextY, GameObjects.paints.PURPLE100);
		
		// Arrows appear only toward pages that exist.
		if(totalPage>1){
			if(page>=1&& page<totalPage){
				canvas.drawText("▶", arrowRightX, pageTextY, GameObjects.paints.PURPLE100);
			}
			if(page>1){
				canvas.drawText("◀", arrowLeftX, pageTextY, GameObjects.paints.PURPLE100);
			}	
		}
		
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setXY(x+buttonXTemp[i], buttons[i].y);
			buttons[i].onDraw(canvas);
		}
		
		
	}

}

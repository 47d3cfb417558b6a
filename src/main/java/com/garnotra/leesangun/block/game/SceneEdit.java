/*
 * Runs the stage editor: a grid of 135 BlockMove cells, a row of palette blocks below it, and a
 * file of saved stages. blockMoveStart takes a free cell object for a touched palette entry,
 * blockMovePause snaps the dropped block to a grid cell, and onDraw slides it there until it rests
 * in MODE_PAUSE. load fills the cells from one stored stage, and save flattens them with
 * getSaveData and writes them at editStage, which is static and so shared by every instance.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garnotra.leesangun.block.core.Obj;
import com.garnotra.leesangun.block.core.Scene;

public class SceneEdit extends Scene {

	public int[][] saveData;
	public BlockMove[] blockMove;
	/**
	 * Index of the stage being edited; when it equals the number of stored stages, save appends a
	 * new stage instead of overwriting one.
	 */
	public static int editStage;
	public int blockMoveIndex;
	/**
	 * Holds x, y, w, h of a palette entry; blockSelectPosition(int) writes x and y into this same
	 * array on each call.
	 */
	private int[] blockSelectPosition = new int[4];
	/**
	 * Rows 0 to X.length hold vertical lines, the rest horizontal, each as {x1, y1, x2, y2}.
	 */
	private int[][] lineXY; // 라인 그릴 좌표들

	/**
	 * lineStart is the top-left corner of the first cell, lineEnd the bottom-right corner of the
	 * last.
	 */
	private int lineStartX,lineStartY;
	private int lineEndX,lineEndY;
	
	private Bitmap bg;

	private int x, y;

	private Paint bgPaint;
	

	private int bgTextX;
	private int bgTextY;
	
	private BlockMove pauseBlockPosition;
	public int tagTemp;
	
	/**
	 * onDraw fills the screen with bgColor when bg is null, and otherwise draws the bitmap that
	 * the other constructor centres.
	 */
	public SceneEdit(int bgColor){
		bgPaint=new Paint();
		bgPaint.setColor(bgColor);
		sceneEdit();
	}
	public SceneEdit(Bitmap bg) {
		this.bg = bg;
		x = GameObjects.lcdW/2  - this.bg.getWidth()/2;
		y = GameObjects.lcdH/2 -this.bg.getHeight()/2;
		sceneEdit();
	}

	private void sceneEdit() {
		saveData=new int[15][9];
		
		
		// 아래 블록 위치 조정
		blockSelectPosition[2] = GameObjects.block.BLOCK_SELECT[0].w;
		blockSelectPosition[3] = GameObjects.block.BLOCK_SELECT[0].h;

		// With lcdW 720, entry width 80 and six entries, the row starts at 360 - 240 = 120, and
		// the entries sit at 120, 200, ... 520.
		int tempX = GameObjects.lcdW / 2 - blockSelectPosition[2] * GameObjects.block.BLOCK_SELECT.length / 2; // 시작지점 x좌표

		int tempY = GameObjects.block.Y[GameObjects.block.Y.length - 1] + GameObjects.block.BLOCK_SIZE;

		for (int i = 0; i < GameObjects.block.BLOCK_SELECT.length; i++) {
			GameObjects.block.BLOCK_SELECT[i].x = tempX;
			GameObjects.block.BLOCK_SELECT[i].y = tempY;
			tempX += blockSelectPosition[2];
		}
		for (int i = 0; i < GameObjects.block.BLOCK_SELECT.length; i++) {
			GameObjects.block.BLOCK_SELECT[i].start();
		}

		// One object per grid cell, 15 rows of 9, matching saveData.
		blockMove=new BlockMove[135];

		for (int i = 0; i < blockMove.length; i++) {
			blockMove[i]=new BlockMove();
		}
		
		// One extra line per axis closes the right and bottom edges of the grid.
		lineXY= new int[GameObjects.block.X.length+1+ GameObjects.block.Y.length+1][4];

		lineStartY=GameObjects.block.Y[0];
		lineEndY=GameObjects.block.Y[GameObjects.block.Y.length-1]+GameObjects.block.BLOCK_SIZE;
		lineStartX=GameObjects.block.X[0];
		lineEndX=GameObjects.block.X[GameObjects.block.X.length-1]+GameObjects.block.BLOCK_SIZE;
		
		
		for(int i=0;i<=GameObjects.block.X.length;i++){
			if(i==GameObjects.block.X.length){ // 마지막 세로선
				lineXY[i][0]=GameObjects.block.X[GameObjects.block.X.length-1]+GameObjects.block.BLOCK_SIZE;
			}else{
				lineXY[i][0]=GameObjects.block.X[i];
			}
			lineXY[i][2]=lineXY[i][0];
			lineXY[i][1]=lineStartY;
			lineXY[i][3]=lineEndY;
		}
		
		tempX=0;
		
		for(int i=GameObjects.block.X.length+1;i<lineXY.length;i++){
			if(i==lineXY.length-1){ // 마지막 가로선
				lineXY[i][1]=GameObjects.block.Y[GameObjects.block.Y.length-1]+GameObjects.block.BLOCK_SIZE;
			}else{
				lineXY[i][1]=GameObjects.block.Y[tempX];
				tempX++;
			}
			lineXY[i][3]=lineXY[i][1];
			lineXY[i][0]=lineStartX;
			lineXY[i][2]=lineEndX;
		}

		bgTextX = GameObjects.lcdW/2;
		bgTextY = GameObjects.lcdH/2 + (int)GameObjects.paints.PURPLE100.getTextSize()/2;
	}
	
	public void reset(){
		for(int i=0;i<blockMove.length;i++){
			blockMove[i].stop();
		}
	}
	
	/**
	 * Fills the cells row by row, nine per row. Each cell is a bomb with chance 1/135, otherwise
	 * empty with chance 1/2, otherwise a tag from 0 to BLOCK_SELECT.length - 2. If fewer than
	 * three cells end up filled, the whole fill is redone by recursion.
	 */
	public void random(){
		int tempTag=0;
		int tempX =0;
		int tempY =0;
		int tagRCount=blockMove.length;
		int tagRCount2=2;
		for(int i=0;i<blockMove.length;i++){
			tempTag=(int)(Math.random()*tagRCount);
			if(tempTag==0){
				tempTag=GameObjects.block.TAG_BOMB;
			}else{
				tempTag=(int)(Math.random()*tagRCount2);
				if(tempTag==0){
					tempTag=-1;
				}else{
					tempTag=(int)(Math.random()*(GameObjects.block.BLOCK_SELECT.length-1));
				}
			}
			blockMove[i].tag=tempTag;
			if(tempTag==-1){
				blockMove[i].stop();
			}else{
				blockMove[i].place(tempTag, GameObjects.block.X[tempX], GameObjects.block.Y[tempY], tempX, tempY);
			}
			
			if((i+1)%9==0){
				tempX=0;
				tempY++;
			}else{
				tempX++;
			}
		}
		
		int count=0;
		
		for(int i=0;i<blockMove.length;i++){
			if(blockMove[i].tag!=-1){
				count++;
			}
		}
		
		if(count<3){
			random();
		}
	}
	
	public int[] blockSelectPosition(int i) {
		blockSelectPosition[0] = GameObjects.block.BLOCK_SELECT[i].x;
		blockSelectPosition[1] = GameObjects.block.BLOCK_SELECT[i].y;
		return blockSelectPosition;
	}
	
	/**
	 * Lifts the first resting block under the touch back to mode 1, so it draws as a dragged
	 * block; returns null when the touch hits none.
	 */
	public BlockMove pauseBlockPosition(int touchX,int touchY){
		pauseBlockPosition=null;
		
		for(int i=0;i<blockMove.length;i++){
			if(blockMove[i].mode==BlockMove.MODE_PAUSE&&GameObjects.pir.pointInRect(touchX, touchY, blockMove[i].x, blockMove[i].y, blockMove[i].w, blockMove[i].h)){
				pauseBlockPosition=blockMove[i];
				pauseBlockPosition.mode=1;
				break;
			}
		}
		
		return pauseBlockPosition;
	}
	
	public void delete() {
		GameObjects.block.fileEdit.delete(editStage);
		GameObjects.block.modeCustomReload();
	}
	
	/**
	 * The counter temp runs across rows, so entry [i][j] lands at column j, row i, and -1 empties
	 * a cell. A null read clears every cell.
	 */
	public void load(int stage){
		int[][] readData= GameObjects.block.fileEdit.read(stage);
		int i;
		if(readData==null){
			for(i=0;i<blockMove.length;i++){
				blockMove[i].stop();
			}
		} else{
			
			int temp=0;
			
			for(i=0;i<readData.length;i++){
				for(int j=0;j<readData[i].length;j++){
					if(readData[i][j]==-1){
						blockMove[temp].stop();
					}else{
						blockMove[temp].place(readData[i][j], GameObjects.block.X[j], GameObjects.block.Y[i], j, i);
					}
					temp++;
				}
			}
		}
		editStage=stage;
	}
	
	/**
	 * Blocks still sliding in MODE_MOVE do not count as resting.
	 */
	public boolean saveCheck(){
		int i;
		for(i=0;i<blockMove.length;i++){
			if(blockMove[i].mode==BlockMove.MODE_PAUSE){
				break;
			}
		}
		
		if(i!=blockMove.length){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Every cell starts at -1, then each tagged block writes its tag at its row and column; the
	 * same saveData array is returned on every call.
	 */
	public int[][] getSaveData(){
		
		for(int i=0;i<saveData.length;i++){
			for(int j=0;j<saveData[i].length;j++){
				saveData[i][j]=-1;
			}
		}
		
		for(int i=0;i<blockMove.length;i++){
			if(blockMove[i].tag!=-1){
				saveData[blockMove[i].yIndex][blockMove[i].xIndex]=blockMove[i].tag;
			}
		}
		
		return saveData;
	}
	
	/**
	 * Does nothing unless saveCheck passes. It then updates or appends this stage in the file and
	 * reloads the custom stage list.
	 */
	public void save(){
		if(saveCheck()){
			int[][] saveData=getSaveData();
			
			if(GameObjects.block.fileEdit.isFile()){
				int[][][] readData=GameObjects.block.fileEdit.read();
				
				if(readData!=null){
					// Copies every stored stage into an array one stage longer, sized from the
					// first stage, and puts the new data last.
					if(editStage==readData.length){ // 신규 저장
						int[][][] temp=new int[readData.length+1][readData[0].length][readData[0][0].length];
						for(int i=0;i<readData.length;i++){
							for(int j=0;j<readData[i].length;j++){
								for(int k=0;k<readData[i][j].length;k++){
									temp[i][j][k]=readData[i][j][k];
								}
							}
						}
						
						temp[readData.length]=saveData;
						readData=temp;
					}else{
						readData[editStage]=saveData;
					}
				}else{
					readData=new int[][][]{saveData};
				}

				GameObjects.block.fileEdit.write(readData);

			}else{
				int[][][] readData=new int[][][]{saveData};
				GameObjects.block.fileEdit.write(readData);
			}
			
			// The first stage, begun with no file (-1), is stage 0 once it is written.
			if(editStage==-1) editStage=0;
			GameObjects.block.modeCustomReload();
		}
	}
	
	/**
	 * Claims the first free object (mode 0) and centres it on palette entry i; returns false when
	 * all 135 are in use.
	 */
	public boolean blockMoveStart(int i) {
		blockMoveIndex = -1;
		for (int j = 0; j < blockMove.length; j++) {
			if (blockMove[j].mode == 0) {
				blockMoveIndex = j;
				break;
			}
		}

		if (blockMoveIndex == -1) {
			return false;
		} else {
			blockMove[blockMoveIndex].x = GameObjects.block.BLOCK_SELECT[i].x+GameObjects.block.BLOCK_SELECT[i].w/2-blockMove[blockMoveIndex].w/2;
			blockMove[blockMoveIndex].y = GameObjects.block.BLOCK_SELECT[i].y+GameObjects.block.BLOCK_SELECT[i].w/2-blockMove[blockMoveIndex].w/2;

			blockMove[blockMoveIndex].start(i);
			return true;
		}

	}

	public void blockMovePause(int x, int y) {
		if (blockMoveIndex != -1) {
			blockMovePause(blockMove[blockMoveIndex], x, y);
		}
	}

	/**
	 * A drop that pointInRect2 accepts against the grid corners is snapped to a cell, and any
	 * other drop frees the block.
	 */
	public void blockMovePause(BlockMove blockMove, int targetX, int targetY) {
		if (GameObjects.pir.pointInRect2(targetX, targetY, lineStartX, lineStartY, lineEndX, lineEndY)) { // 블록 이동
			int xTemp = -1;
			int yTemp = -1;

			int xTemp2 = lineStartX;
			int yTemp2 = lineStartY;
			int xIndex = 0;
			int yIndex = 0;
			
			// xTemp2 keeps the previous column edge; with X = {0, 100, 200} and targetX 150, X[2]
			// is the first edge at or past 150, giving column 1 at x 100.
			for (int i = 1; i < GameObjects.block.X.length; i++) {
				if (GameObjects.block.X[i] >= targetX) {
					xTemp = xTemp2;
					xIndex = i - 1;
					break;
				}
				xTemp2 = GameObjects.block.X[i];
			}

			for (int i = 1; i < GameObjects.block.Y.length; i++) {
				if (GameObjects.block.Y[i] >= targetY) {
					yTemp = yTemp2;
					yIndex = i - 1;
					break;
				}
				yTemp2 = GameObjects.block.Y[i];
			}
			
			// No later edge reached the point, so it is in the last column; rows work the same way
			// below.
			if(xTemp==-1){
				xIndex=GameObjects.block.X.length-1;
				xTemp=GameObjects.block.X[xIndex];
			}
			
			if(yTemp==-1){
				yIndex=GameObjects.block.Y.length-1;
				yTemp=GameObjects.block.Y[yIndex];
			}
			
			// Clears any other block already indexed to the target cell before this one moves in.
			for(int i=0;i<this.blockMove.length;i++){
				if(this.blockMove[i]!=blockMove&&this.blockMove[i].mode!=0){
					if(this.blockMove[i].xIndex==xIndex&&this.blockMove[i].yIndex==yIndex){
						this.blockMove[i].stop();
					}
				}
			}
			
			// The block reaches MODE_PAUSE only after onDraw has slid it to the cell.
			blockMove.pause(xTemp, yTemp, xIndex, yIndex);
			
		} else {
			blockMove.stop();
		}
	}

	@Override
	public void start() {
		GameObjects.soundClip.musicStop();
		
		for(int i=0;i<blockMove.length;i++){
			blockMove[i].stop();
		}
		
		// Clears the grid and takes the stage index from FileEdit without reading its data.
		editStage = FileEdit.stage;
		scene = 4;
	}

	public void start(int s) {
		GameObjects.soundClip.musicStop();
		load(s);
		editStage = s;
		scene = 4;
	}
	
	public void resume() {
		GameObjects.soundClip.musicStop();
		scene = 4;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (bg != null) {
			canvas.drawBitmap(bg, x, y, null);
		}else{
			canvas.drawRect(0, 0, GameObjects.lcdW, GameObjects.lcdH, bgPaint);
		}

		int i;

		for (i = 0; i < GameObjects.block.BLOCK_SELECT.length; i++) {
			GameObjects.block.BLOCK_SELECT[i].onDraw(canvas);
		}
		
		for (i = 0; i < blockMove.length; i++) {
			blockMove[i].onDraw(canvas);
		}
		
		// Lines are drawn after the blocks so the grid stays visible over them.
		for (i = 0; i < lineXY.length; i++) {
			canvas.drawLine(lineXY[i][0], lineXY[i][1], lineXY[i][2], lineXY[i][3], GameObjects.paints.WHITE20);
		}
		
		// An index of -1 shows as 1 (-1 + 2); the integer sum is taken before the string
		// concatenation.
		if(editStage==-1){
			canvas.drawText(editStage+2+"", bgTextX,bgTextY, GameObjects.paints.PURPLE100);
		} else{
			canvas.drawText(editStage+1+"", bgTextX,bgTextY, GameObjects.paints.PURPLE100);
		}
		
		
		
		GameObjects.alert.edit.onDraw(canvas);
	}

	/**
	 * One cell's block. Mode 0 is free; 1 follows a drag and draws BLOCK_BIG; MODE_MOVE slides
	 * toward (ex, ey); MODE_PAUSE rests in the cell and draws BLOCKS. Nothing is drawn while tag
	 * is -1.
	 */
	class BlockMove extends Obj {
		public static final int MODE_MOVE =11; // 이동
		public static final int MODE_PAUSE =12; // 정지
		
		public int tag=-1;
		private int ex,ey;
		public int xIndex=-1,yIndex=-1;
		private int check;
		private int speed=50;
		private boolean lr,ud;
		
		public BlockMove(){
			w=h=GameObjects.block.BLOCK_SIZE;
		}
		
		public void start(int tag) {
			this.tag = tag;
			mode = 1;
		}
		
		/**
		 * Puts the block straight into its cell at rest, with no slide.
		 */
		public void place(int tag,int x,int y,int xIndex,int yIndex){
			this.tag=tag;
			this.x=ex=x;
			this.y=ey=y;
			this.xIndex=xIndex;
			this.yIndex=yIndex;
			mode =MODE_PAUSE;
		}
		
		public void pause2(){
			if (this.x < this.ex)
				lr = true;
			else
				lr = false;
			if (this.y < ey)
				ud = true;
			else
				ud = false;
			mode =MODE_MOVE;
		}
		
		/**
		 * lr and ud fix the direction of the slide on each axis for onDraw.
		 */
		public void pause(int x, int y,int xIndex,int yIndex) {
			this.ex = x;
			this.ey = y;
			this.xIndex=xIndex;
			this.yIndex=yIndex;
			
			if (this.x < ex)
				lr = true;
			else
				lr = false;

			if (this.y < ey)
				ud = true;
			else
				ud = false;
			
			mode =MODE_MOVE;
		}
		
		/**
		 * Marks the object free for blockMoveStart and empty for getSaveData.
		 */
		public void stop(){
			yIndex=xIndex=tag=-1;
			mode = 0;
		}

		@Override
		public void onDraw(Canvas canvas) {
			if(tag!=-1){
				switch (mode) {
				case 1:  // 선택
					canvas.drawBitmap(GameObjects.block.BLOCK_BIG[tag], x,y,null);
					break;
					
				case MODE_MOVE:  // 이동
					canvas.drawBitmap(GameObjects.block.BLOCK_BIG[tag], x,y,null);
					// Each frame moves up to 50 pixels per axis and clamps at the target: from x 0
					// to ex 120 it goes 50, 100, 120. check counts the axes at the target this
					// frame, and both must arrive before the block rests.
					check=0;
					if (lr) {
						x += speed;
						if (x >= ex) {
							x = ex;
							check++;
						}
					} else {
						x -= speed;
						if (x <= ex) {
							x = ex;
							check++;
						}
					}
					if (ud) {
						y += speed;
						if (y >= ey) {
							y = ey;
							check++;
						}
					} else {
						y -= speed;
						if (y <= ey) {
							y = ey;
							check++;
						}
					}
					
					if(check==2){
						check=0;
						mode=MODE_PAUSE;
					}
					
					break;
					
				case MODE_PAUSE:  // 정지
					canvas.drawBitmap(GameObjects.block.BLOCKS[tag], x,y, null);
					break;
				}
			}
		}
	}

}

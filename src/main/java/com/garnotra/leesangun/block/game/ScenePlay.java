/*
 * Runs one round of a block-matching puzzle on a grid 9 blocks wide and 15 high, using the shared
 * block pool in GameObjects.block.BLOCK. A start method lays out a stage, and blockReload drops
 * every active block to the lowest free row. onDraw runs each frame and waits for those moves to
 * finish, then setXIndex packs the non-empty columns together and gameOverCheck decides whether a
 * bomb or a group of three same-tag blocks is still left. The static isPlay and stage values, with
 * ScoreObj's static totals, carry the round's state between frames and stages.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Canvas;

import com.garnotra.leesangun.block.GameActivity;
import com.garnotra.leesangun.block.core.Scene;

public class ScenePlay extends Scene {
	
	/**
	 * Reused record that save() fills with the current total and stage before handing it to the
	 * connection.
	 */
	private SaveTO saveTO;
	
	/**
	 * Number of frames the floating score popup stays visible; at 5 pixels per frame it rises 150
	 * pixels.
	 */
	private final int DRAW_SCORE_TIME = 30;
	
	/**
	 * Index into blockStage of the level being played; -1 marks that the last level was cleared,
	 * and start() then replays the last one.
	 */
	public static int stage;
	
	public ScenePlay() {
		blockW = GameObjects.block.BLOCK[0].w;
		blockH = GameObjects.block.BLOCK[0].h;
		// the board is 15 blocks high
		startPointY = GameObjects.lcdH / 2 - (blockH * 15) / 2;
		// bottom is the lower edge of the board; for example with lcdH 1280 and blockH 64,
		// startPointY is 640 - 480 = 160 and bottom is 1120.
		bottom = startPointY + blockH * 15;
		scoreObj = new ScoreObj();
		messageObj = new MessageObj();
		saveTO = new SaveTO();
	}
	
	private void stopMusic() {
		GameObjects.soundClip.musicStop();
	}

	public void start() {
		stopMusic();
		isTest = false;
		// Keeps the total from before this stage, while scoreStage restarts at zero to collect
		// only this stage's points.
		ScoreObj.scoreSave = ScoreObj.score;
		ScoreObj.scoreStage = 0;
		isPlay = PLAY;
		// After the final level stage is -1, so a restart replays the last level instead of
		// indexing out of range.
		if(stage == -1) {
			stage = GameObjects.block.blockStage.length - 1;
		}
		if(GameObjects.playBG.playBGObj.mode == 0) {
			GameObjects.playBG.playBGObj.start();
		}
		// Switches the background on every fifth level index (5, 10, ...), but not on index 0.
		if(stage != 0 && stage % 5 == 0) {
			GameObjects.playBG.setBG();
		}
		// the board is 9 blocks wide
		startPointX = GameObjects.lcdW / 2 - (blockW * 9) / 2;
		
		// Clears every pooled block first so blocks left from an earlier layout stay inactive.
		for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
			GameObjects.block.BLOCK[i].mode = 0;
		}
		
		// Cells holding -1 are empty; each other cell takes the next pool slot in row-major order,
		// so the pool must hold at least as many blocks as the layout has filled cells.
		for(int i = 0, index = 0; i < GameObjects.block.blockStage[stage].length; i++) {
			for(int j = 0; j < GameObjects.block.blockStage[stage][i].length; j++) {
				if(GameObjects.block.blockStage[stage][i][j] != -1) {
					GameObjects.block.BLOCK[index].x = startPointX + blockW * j;
					GameObjects.block.BLOCK[index].y = startPointY + blockH * i;
					GameObjects.block.BLOCK[index].setValue(GameObjects.block.blockStage[stage][i][j], j, i);
					GameObjects.block.BLOCK[index].start();
					index++;
				}
			}
		}
		
		// Blocks are placed at their layout rows first, then dropped so none float above an empty
		// cell.
		blockReload();
		scoreObj.start();
		// Marks the first state check after layout, which setXIndex handles apart from later ones.
		startBlockCheckFlag = true;
		scene = 1;
	}

	/**
	 * Same layout steps as start() but from caller-supplied cells and with isTest set, so a
	 * cleared stage returns to scene 4 rather than advancing; stage and the score snapshots are
	 * left as they are.
	 */
	public void start(int[][] blockData) {
		stopMusic();
		isTest = true;
		if(GameObjects.playBG.playBGObj.mode == 0) {
			GameObjects.playBG.playBGObj.start();
		}
		isPlay = PLAY;
		startPointX = GameObjects.lcdW / 2 - (blockW * 9) / 2;
		
		for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
			GameObjects.block.BLOCK[i].mode = 0;
		}
		
		for(int i = 0, index = 0; i < blockData.length; i++) {
			for(int j = 0; j < blockData[i].length; j++) {
				if(blockData[i][j] != -1) {
					GameObjects.block.BLOCK[index].x = startPointX + blockW * j;
					GameObjects.block.BLOCK[index].y = startPointY + blockH * i;
					GameObjects.block.BLOCK[index].setValue(blockData[i][j], j, i);
					GameObjects.block.BLOCK[index].start();
					index++;
				}
			}
		}
		
		blockReload();
		scoreObj.start();
		startBlockCheckFlag = true;
		scene = 1;
	}
	
	/**
	 * Sets both flags so onDraw waits for the drops to end before repacking columns and checking
	 * the state.
	 */
	public void blockReload() {
		for(int i = GameObjects.block.BLOCK.length - 1; i >= 0; i--) {
			if(GameObjects.block.BLOCK[i].mode == 1) {
				setYIndex(GameObjects.block.BLOCK[i]);
			}
		}
		reloadYMode = true;
		isMoving = true;
	}
	
	/**
	 * Counts active blocks in the same column with a larger yIndex, that is lower on the board,
	 * and sends the block to the row just above them. Example: with two blocks below it, temp is
	 * 2, the target row is 12 and the target y is bottom - 3 * blockH.
	 */
	private void setYIndex(BlockObj blockObj) {
		int temp = 0;
		
		for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
			if(GameObjects.block.BLOCK[i].mode == 1) {
				if(GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex) {
					if(GameObjects.block.BLOCK[i].yIndex > blockObj.yIndex) {
						temp++;
					}
				}
			}
		}

		// drop the block onto the column, counting from the bottom row (14)
		blockObj.moveY(bottom - blockH - blockH * temp, 14 - temp);
	}
	
	/**
	 * Packs the non-empty columns side by side and recentres them, then evaluates the board.
	 * Example: if only columns 0, 3 and 4 hold blocks, three columns remain, startPointX becomes
	 * lcdW / 2 - (blockW * 3) / 2, and columns 0, 3 and 4 move to indexes 0, 1 and 2.
	 */
	private void setXIndex() {
		int[] tempA = new int[9];
		int temp = 0;
		for(int i = 0; i < 9; i++) {
			temp = 0;
			for(int j = 0; j < GameObjects.block.BLOCK.length; j++) {
				if(GameObjects.block.BLOCK[j].mode == 1) {
					if(GameObjects.block.BLOCK[j].xIndex == i) {
						temp++;
					}
				}
			}
			tempA[i] = temp;
		}
		
		temp = 0;
		for(int i = 0; i < tempA.length; i++) {
			if(tempA[i] != 0) {
				temp++;
			}
		}
		
		// With no active block left temp is 0 and nothing is moved.
		if(temp > 0) {
			startPointX = GameObjects.lcdW / 2 - (blockW * temp) / 2;
			temp = 0;
			for(int i = 0; i < tempA.length; i++) {
				for(int j = 0; j < GameObjects.block.BLOCK.length; j++) {
					if(GameObjects.block.BLOCK[j].mode == 1) {
						if(GameObjects.block.BLOCK[j].xIndex == i) {
							GameObjects.block.BLOCK[j].moveX(startPointX + blockW * temp, temp);
						}
					}
				}
				if(tempA[i] != 0) {
					temp++;
				}
			}
		}
		
		isPlay = gameOverCheck();
		// Right after a layout, a board without moves only shows the fail alert; retry and score
		// handling happen on later checks.
		if(startBlockCheckFlag) {
			if(isPlay == GAME_OVER) {
				GameObjects.alert.playFail.start();
			}
			startBlockCheckFlag = false;
		} else {
			switch(isPlay) {
				case GAME_OVER : {
					GameObjects.alert.retry.start();
				} break;
				case STAGE_CLEAR_ALERT : {
					// Remaining time is added to the total as a bonus, and the alert lists stage
					// points, that bonus, their sum and the new total.
					ScoreObj.score += scoreObj.timer3.timeIndex;
					GameObjects.alert.score.start(GameObjects.texts.scoreAlert[0] + " " + ScoreObj.scoreStage + "\n" +
							GameObjects.texts.scoreAlert[1] + " " + (scoreObj.timer3.timeIndex) + "\n" +
							GameObjects.texts.scoreAlert[2] + " " + (ScoreObj.scoreStage + scoreObj.timer3.timeIndex) + "\n\n" +
							GameObjects.texts.scoreAlert[3] + " " + ScoreObj.score, (isTest ? 1 : 2));
				} break;
			}
		}
	}
	
	/**
	 * Returns PLAY as soon as any bomb is active or any block belongs to a same-tag chain of three
	 * joined by edges. block2Check2 gathers the block's edge neighbours, and block2Check looks for
	 * a further match next to one of them. Otherwise it stops the score timer and reports
	 * STAGE_CLEAR_ALERT when no non-bomb block is active, or GAME_OVER when some remain.
	 */
	private int gameOverCheck() {
		int count = 0;
		int result = PLAY;

		for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
			if(GameObjects.block.BLOCK[i].mode == 1) {
				if(GameObjects.block.BLOCK[i].tag != GameObjects.block.TAG_BOMB) {
					block2Check2(GameObjects.block.BLOCK[i]);
					for(int j = 0; j < blockObjs.length; j++) {
						if(blockObjs[j] != null) {
							if(block2Check(blockObjs[j], GameObjects.block.BLOCK[i])) {
								return result;
							}
						}
					}
					count++;
				} else {
					return result;
				}
			}
		}
		if(count == 0) {
			scoreObj.stop();
			result = STAGE_CLEAR_ALERT;
		} else {
			scoreObj.stop();
			result = GAME_OVER;
		}
		
		return result;
	}
	
	/**
	 * Stores the current total and stage index as a record through the shared connection.
	 */
	public void save() {
		saveTO.setScore(ScoreObj.score);
		saveTO.setStage(stage);
		GameActivity.connect.insert(saveTO);
	}

	/**
	 * Adds the points to both the total and the stage tally and starts a popup at the block's
	 * bottom centre.
	 */
	public void viewScore(int score, BlockObj blockObj) {
		ScoreObj.score += score;
		ScoreObj.scoreStage += score;
		scoreX = blockObj.x + blockObj.w / 2;
		scoreY = blockObj.y + blockObj.h;
		scoreTemp = score;
		drawScoreTime = DRAW_SCORE_TIME;
	}
	
	private void drawScore(Canvas canvas) {
		// Moves the popup up 5 pixels each frame it is drawn.
		scoreY -= 5;
		canvas.drawText("+" + scoreTemp, scoreX, scoreY, GameObjects.paints.WHITE40);
	}
	
	public void onDraw(Canvas canvas) {
		GameObjects.playBG.playBGObj.onDraw(canvas);
		
		for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
			GameObjects.block.BLOCK[i].onDraw(canvas);
		}
		
		// While any block still has moveMode above 0 the drop is unfinished; column packing and
		// the state check run once, on the first frame with none moving.
		if(reloadYMode) {
			reloadYMode = false;
			for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
				if(GameObjects.block.BLOCK[i].moveMode > 0) {
					reloadYMode = true;
					break;
				}
			}
			
			if(!reloadYMode) {
				setXIndex();
			}
		}
		
		// Alerts and level changes wait until no block reports isMoving.
		if(isMoving) {
			int temp = 0;
			for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
				if(GameObjects.block.BLOCK[i].isMoving) {
					temp++;
				}
			}
			if(temp == 0) {
				isMoving = false;
			}
		} else {
			if(isPlay == GAME_OVER) {
				GameObjects.alert.retry.onDraw(canvas);
				GameObjects.alert.playFail.onDraw(canvas);
			} else if(isPlay == STAGE_CLEAR) {
				messageObj.onDraw(canvas);
				// Once the level message finishes, the next level is laid out; after the final
				// level stage is -1 and the end message stays.
				if(stage != -1 && messageObj.mode == 0) {
					start();
				}
			} else if(isPlay == STAGE_CLEAR_ALERT) {
				GameObjects.alert.score.onDraw(canvas);
				if(GameObjects.alert.score.mode == 0) {
					if(isTest) {
						Scene.scene = 4;
					} else {
						stage++;
						// Passing the last index sets stage to -1, which also leaves the stored
						// record below unchanged, since s < -1 fails for any non-negative stored
						// value.
						if(stage == GameObjects.block.blockStage.length) {
							stage--;
							stage = -1;
							messageObj.setMessage(GameObjects.texts.theEnd);
						} else {
							messageObj.setMessage(GameObjects.texts.level + " " + (stage + 1));
						}
						// Keeps the highest reached level index in preferences, under a separate
						// key for each game mode.
						if(GameObjects.gameMode == 0) {
							int s = GameActivity.preferences.getInt(SceneLoad.CLEAR_STAGE, 0);
							if(s < stage) {
								GameActivity.editor.putInt(SceneLoad.CLEAR_STAGE, stage);
								GameActivity.editor.commit();
							}
						} else {
							int s = GameActivity.preferences.getInt(SceneLoad.CLEAR_STAGE_CUSTOM, 0);
							if(s < stage) {
								GameActivity.editor.putInt(SceneLoad.CLEAR_STAGE_CUSTOM, stage);
								GameActivity.editor.commit();
							}
						}
						messageObj.start();
						isPlay = STAGE_CLEAR;
					}
				}
			}
		}
		if(isPlay == PLAY) {
			// Running out of time during play ends the round; the last five units are drawn in the
			// screen centre.
			if(scoreObj.timer3.timeIndex <= 0) {
				scoreObj.stop();
				GameObjects.alert.retry.start();
				isPlay = GAME_OVER;
			} else if(scoreObj.timer3.timeIndex <= 5) {
				canvas.drawText(scoreObj.timer3.timeIndex + "", GameObjects.lcdW / 2, GameObjects.lcdH / 2, GameObjects.paints.PURPLE100);
			}
		}
		if(isPlay == PLAY || isPlay == STAGE_CLEAR) {
			GameObjects.alert.play.onDraw(canvas);
		}
		scoreObj.onDraw(canvas);
		if(drawScoreTime > 0) {
			drawScoreTime--;
			drawScore(canvas);
		}
	}
	
	/**
	 * Stops every active block in the 3 by 3 square around the bomb, diagonals included, then the
	 * bomb itself.
	 */
	public void blockBomb(BlockObj blockObj) {
		GameObjects.soundClip.bomb();
		for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
			if(GameObjects.block.BLOCK[i].mode == 1 && GameObjects.block.BLOCK[i] != blockObj) {
				if(GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex && (GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex - 1 || GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex + 1)) {
					GameObjects.block.BLOCK[i].stop();
				} else if(GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex && (GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex - 1 || GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex + 1)) {
					GameObjects.block.BLOCK[i].stop();
				} else if((GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex - 1 || GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex + 1) && (GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex - 1 || GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex + 1)) {
					GameObjects.block.BLOCK[i].stop();
				}
			}
		}
		
		blockObj.stop();
	}
	
	/**
	 * True when the block has at least two same-tag edge neighbours, or one edge neighbour that
	 * has another same-tag edge neighbour (checked by checkTemp), so it lies in a connected group
	 * of at least three.
	 */
	public boolean block3Check(BlockObj blockObj) {
		
		int temp = 0;
		
		for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
			if(GameObjects.block.BLOCK[i].mode == 1 && GameObjects.block.BLOCK[i].tag == blockObj.tag && GameObjects.block.BLOCK[i] != blockObj) {
				if((GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex && (GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex - 1 || GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex + 1))
						|| (GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex && (GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex - 1 || GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex + 1))) {
					temp++;
				}
			}
		}

		if(temp >= 2) {
			return true;
		} else {
			for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
				if(GameObjects.block.BLOCK[i].mode == 1 && GameObjects.block.BLOCK[i].tag == blockObj.tag && GameObjects.block.BLOCK[i] != blockObj) {
					if((GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex && GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex - 1)
					|| (GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex && GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex + 1)
					|| (GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex && GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex - 1)
					|| (GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex && GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex + 1)) {
						if(checkTemp(GameObjects.block.BLOCK[i], blockObj)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	private boolean checkTemp(BlockObj centerBlockObj, BlockObj blockObj) {
		for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
			if(GameObjects.block.BLOCK[i].mode == 1 && GameObjects.block.BLOCK[i].tag == centerBlockObj.tag && GameObjects.block.BLOCK[i] != centerBlockObj && GameObjects.block.BLOCK[i] != blockObj) {
				
				if((GameObjects.block.BLOCK[i].xIndex == centerBlockObj.xIndex && (GameObjects.block.BLOCK[i].yIndex == centerBlockObj.yIndex - 1 || GameObjects.block.BLOCK[i].yIndex == centerBlockObj.yIndex + 1))
						|| (GameObjects.block.BLOCK[i].yIndex == centerBlockObj.yIndex && (GameObjects.block.BLOCK[i].xIndex == centerBlockObj.xIndex - 1 || GameObjects.block.BLOCK[i].xIndex == centerBlockObj.xIndex + 1))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Fills blockObjs with same-tag edge neighbours: slot 0 above (yIndex - 1), 1 below, 2 left, 3
	 * right; slots without a match stay null after the reset.
	 */
	private void block2Check2(final BlockObj blockObj) {
		for(int i = 0; i < blockObjs.length; i++) {
			blockObjs[i] = null;
		}
		
		for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
			if(GameObjects.block.BLOCK[i].mode == 1 && GameObjects.block.BLOCK[i] != blockObj) {
				if(GameObjects.block.BLOCK[i].tag == blockObj.tag) {
					if(GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex) {
						if(GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex - 1) {
							blockObjs[0] = GameObjects.block.BLOCK[i];
						} else if(GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex + 1) {
							blockObjs[1] = GameObjects.block.BLOCK[i];
						}
					} else if(GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex) {
						if(GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex - 1) {
							blockObjs[2] = GameObjects.block.BLOCK[i];
						} else if(GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex + 1) {
							blockObjs[3] = GameObjects.block.BLOCK[i];
						}
					}
				}
			}
		}
	}
	
	private boolean block2Check(BlockObj centerBlockObj, BlockObj blockObj) {
		for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
			if(GameObjects.block.BLOCK[i].mode == 1 && GameObjects.block.BLOCK[i] != centerBlockObj && GameObjects.block.BLOCK[i] != blockObj) {
				if(GameObjects.block.BLOCK[i].tag == centerBlockObj.tag) {
					if((GameObjects.block.BLOCK[i].xIndex == centerBlockObj.xIndex && (GameObjects.block.BLOCK[i].yIndex == centerBlockObj.yIndex - 1 || GameObjects.block.BLOCK[i].yIndex == centerBlockObj.yIndex + 1))
							|| (GameObjects.block.BLOCK[i].yIndex == centerBlockObj.yIndex && (GameObjects.block.BLOCK[i].xIndex == centerBlockObj.xIndex - 1 || GameObjects.block.BLOCK[i].xIndex == centerBlockObj.xIndex + 1))) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Removes the whole same-tag group connected by edges, recursing from each matched neighbour
	 * and adding one to scoreCountTemp per pair it removes. The mode == 1 test is what stops the
	 * recursion, so it ends only if stop() takes a block out of mode 1.
	 */
	public void blockDelete(BlockObj blockObj) {
		for(int i = 0; i < GameObjects.block.BLOCK.length; i++) {
			if(GameObjects.block.BLOCK[i].mode == 1 && GameObjects.block.BLOCK[i] != blockObj) {
				if(GameObjects.block.BLOCK[i].tag == blockObj.tag) {
					if((GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex && (GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex - 1 || GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex + 1))
							|| (GameObjects.block.BLOCK[i].yIndex == blockObj.yIndex && (GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex - 1 || GameObjects.block.BLOCK[i].xIndex == blockObj.xIndex + 1))) {
						ScoreObj.scoreCountTemp++;
						blockObj.stop();
						GameObjects.block.BLOCK[i].stop();
						blockDelete(GameObjects.block.BLOCK[i]);
					}
				}
			}
		}
	}
	
	/**
	 * Scratch array shared by block2Check2 and gameOverCheck; its contents hold only for the block
	 * last passed to block2Check2.
	 */
	private BlockObj[] blockObjs = new BlockObj[4];
	
	public ScoreObj scoreObj;
	public boolean isMoving;
	/**
	 * Round state, one of the constants below; static, so every instance shares it.
	 */
	public static int isPlay;
	public boolean isTest;
	private int blockW, blockH;
	private int startPointX;
	private int startPointY;
	private int bottom;
	private boolean reloadYMode;
	private MessageObj messageObj;
	private boolean startBlockCheckFlag;
	private int scoreX;
	private int scoreY;
	private int scoreTemp;
	private int drawScoreTime;
	
	public static final int PLAY = 0;
	public static final int STAGE_CLEAR = 1;
	public static final int GAME_OVER = 2;
	public static final int STAGE_CLEAR_ALERT = 3;
}

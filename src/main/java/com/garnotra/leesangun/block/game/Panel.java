/*
 * Hosts the game's render thread on a SurfaceView and sends each touch to whichever scene the
 * shared static index Scene.scene selects: 0 main menu, 1 play, 2 load, 4 level edit. The
 * constructor builds GameObjects, takes its scene array and starts scene 0, while onDraw2 draws
 * only the active scene. Touch handling follows one pattern: ACTION_DOWN marks a button as
 * pressed, and ACTION_UP releases every button and acts only if the finger is still inside that
 * button's rectangle. Any open alert is checked before the scene's own controls, and it swallows
 * touches that miss its buttons. The surface callbacks start the PlayThread and stop it by joining
 * it, and threadStart replaces the thread object because a Java Thread can only be started once.
 */
package com.garnotra.leesangun.block.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garnotra.leesangun.block.core.OnDraw;
import com.garnotra.leesangun.block.core.PlayThread;
import com.garnotra.leesangun.block.core.Scene;
import com.garnotra.leesangun.block.core.Timer2;

/**
 * Acts as its own SurfaceHolder callback and as the OnDraw target that PlayThread calls each
 * frame.
 */
public class Panel extends SurfaceView implements SurfaceHolder.Callback, OnDraw
{
	/**
	 * Shared with GameObjects, so a scene started here is the same instance that GameObjects
	 * created.
	 */
	public Scene[] scenes;
	
	/**
	 * Replaced by threadStart, so never keep a reference to an older thread.
	 */
	private PlayThread thread;
	
	/**
	 * In the load scene this timer is restarted on every press, and check() on release decides
	 * whether the touch was a long one.
	 */
	private Timer2 touchTimer;//long touch
	/**
	 * The value is handed to Timer2.setDelay; it is the hold length after which a stage press no
	 * longer counts as a tap.
	 */
	private final int TOUCH_TIME = 500;
	
	private Paint testPaint;
	private GameObjects go;
	
	/**
	 * Index of the stage button pressed last in the load scene; it is reset to 0 whenever it falls
	 * outside sl.buttons.
	 */
	private int loadSelectIndex;
	/**
	 * Offset between the finger and the load list's x, taken on press so a drag keeps the list
	 * under the finger, e.g. sl.x 100 and tx 300 give -200, and moving to tx 250 sets sl.x to 50.
	 */
	private int txTemp;
	/**
	 * Already placed block grabbed on press in the edit scene; it stays null when the press
	 * started elsewhere.
	 */
	private SceneEdit.BlockMove bmTemp;
    
	public Panel(Context context)
	{
		super(context);		
		
		//surface 할당
		SurfaceHolder surfaceHolder = getHolder();
		// Without this registration surfaceCreated never runs and the thread is never started.
		surfaceHolder.addCallback(this);
        // Created here but only started in surfaceCreated, once a surface exists to draw on.
        thread = new PlayThread(surfaceHolder, this);//thread 할당

		go = new GameObjects(context);
		scenes = go.getScenes();
		
		// Puts the main menu in place before the first frame is drawn.
		scenes[0].start();
		
		touchTimer = new Timer2();
		touchTimer.setDelay(TOUCH_TIME);
		
		testPaint = new Paint();
		testPaint.setColor(Color.BLACK);
	}
	
	//refresh level message & buttons of the edit alert
	public void editAlertLevelUpDown()
	{
		// Refreshes the edit alert: reload (6) and add & test (7) are enabled only when
		// saveCheck() passes, then buttons 0, 1 and 9 are re-enabled before the stage checks
		// disable some of them again.
		SceneEdit se = (SceneEdit) scenes[4];
		boolean saveFlag = se.saveCheck();
		
		GameObjects.alert.edit.buttonDisable(6, !saveFlag);//reload button
		GameObjects.alert.edit.buttonDisable(7, !saveFlag);//add & test button
		
		// editStage -1 shows "LEVEL 1" (-1+2), and any other value n shows n+1, so both -1 and 0
		// display LEVEL 1.
		if(SceneEdit.editStage == -1) GameObjects.alert.edit.setMessage("LEVEL " + (SceneEdit.editStage+2));
		else GameObjects.alert.edit.setMessage("LEVEL " + (SceneEdit.editStage+1));
		
		//disable button & message
		GameObjects.alert.edit.buttonDisable(0, false);//levelup button
		GameObjects.alert.edit.buttonDisable(1, false);//leveldown button
		GameObjects.alert.edit.buttonDisable(9, false);//delete button

		// Only the first matching branch runs, so when editStage equals FileEdit.stage and is also
		// 0, level up and delete are disabled but level down stays enabled; the touch handler
		// still refuses level down while editStage is not above 0.
		if(FileEdit.stage == -1)//no files
		{
			GameObjects.alert.edit.buttonDisable(0, true);//levelup button
			GameObjects.alert.edit.buttonDisable(1, true);//leveldown button
			GameObjects.alert.edit.buttonDisable(9, true);//delete button
		}
		else if(FileEdit.stage == SceneEdit.editStage)//last level
		{
			GameObjects.alert.edit.buttonDisable(0, true);//levelup button
			GameObjects.alert.edit.buttonDisable(9, true);//delete button
		}
		else if(SceneEdit.editStage == 0)//first level
		{
			GameObjects.alert.edit.buttonDisable(1, true);//leveldown button
		}
	}
	/**
	 * Clears the score and sets the stage before start() is called on the play scene.
	 */
	private void startPlay(int stage)
	{
		ScoreObj.score = 0;
		ScenePlay.stage = stage;
		scenes[1].start();
	}
	
	/**
	 * The raw getAction() value is compared with DOWN, UP and MOVE, and coordinates are cut to int
	 * pixels. Every path returns true except a release during play while blocks are moving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)//onTouchEvent
	{				
		int action = event.getAction();
		int tx = (int) event.getX();
		int ty = (int) event.getY();
		
		switch(Scene.scene)
		{
			case 0://MAIN MENU
				SceneMainMenu sm = (SceneMainMenu) scenes[0];		
				
				switch(action)
				{
					case MotionEvent.ACTION_DOWN:
						// An open alert has priority over the menu: a press outside its OK button
						// is consumed, so menu buttons underneath are never pressed.
						if(GameObjects.alert.sdCardNotFound.mode == 1)//sd card alert
						{
							if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.sdCardNotFound.getButtonXYWH(0))) GameObjects.alert.sdCardNotFound.buttonOnOff(0, true);//ok button
							else return true;
						}
						else if(GameObjects.alert.empty.mode == 1)//empty alert
						{
							if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.empty.getButtonXYWH(0))) GameObjects.alert.empty.buttonOnOff(0, true);//ok button
							else return true;
						}
						else
						{
							//play button check
							if(GameObjects.pir.pointInRect(tx, ty, scenes[Scene.scene].buttonPosition(0)))
							{
								sm.buttons[0].isOn = true;
							}
							//load button check
							else if(GameObjects.pir.pointInRect(tx, ty, scenes[Scene.scene].buttonPosition(1)))
							{
								sm.buttons[1].isOn = true;//load button on
							}
							//edit button check
							else if(!sm.getButtonDisable(2) && GameObjects.pir.pointInRect(tx, ty, scenes[Scene.scene].buttonPosition(2)))
							{
								sm.buttons[2].isOn = true;
							}

							//switch button
							for(int i = 0; i < sm.switchObj.position.length; i++)
							{
								if(sm.switchObj.selectIndex != i && GameObjects.pir.pointInRect(tx, ty, sm.switchObj.position[i]))
								{
									if(GameObjects.savePath == null) GameObjects.alert.sdCardNotFound.start();
									else
									{
										if(i == 1)//custom mode
										{
											sm.setButtonDisable(2, false);//edit button on
										}
										else
										{
											sm.setButtonDisable(2, true);//edit button off
										}
										sm.switchObj.setSelect(i);
										GameObjects.block.modeChange();
									}
									return true;
								}
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						// The OK button is always released, but the alert closes only if the
						// finger is lifted inside it.
						if(GameObjects.alert.sdCardNotFound.mode == 1)//sd card alert
						{
							GameObjects.alert.sdCardNotFound.buttonOnOff(0, false);//ok button
							if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.sdCardNotFound.getButtonXYWH(0))) GameObjects.alert.sdCardNotFound.stop();//alert off
							return true;
						}
						else if(GameObjects.alert.empty.mode == 1)//empty alert
						{
							GameObjects.alert.empty.buttonOnOff(0, false);//ok button
							if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.empty.getButtonXYWH(0))) GameObjects.alert.empty.stop();//alert off
							return true;
						}
						else
						{
							//button on/off
							for(int i = 0; i < sm.buttons.length; i++)
							{
								sm.buttons[i].isOn = false;
							}
							
							// In game mode 1 play and load need at least one stored stage; for
							// example mode 1 with an array size of 0 opens the empty alert instead
							// of a scene.
							boolean customCheck = true;
							
							if(GameObjects.gameMode == 1)//if custom mode
							{
								if(GameObjects.block.fileEdit.getArraySize() < 1)//no stage created
								{
									customCheck = false;
								}
							}
							
							//play button check
							if(GameObjects.pir.pointInRect(tx, ty, scenes[Scene.scene].buttonPosition(0)))
							{
								if(customCheck) scenes[2].start();
								else GameObjects.alert.empty.start();
							}
							//load button check
							else if(GameObjects.pir.pointInRect(tx, ty, scenes[Scene.scene].buttonPosition(1)))
							{
								if(customCheck) scenes[3].start();
								else GameObjects.alert.empty.start();
							}
							else if(!sm.getButtonDisable(2) && GameObjects.pir.pointInRect(tx, ty, scenes[Scene.scene].buttonPosition(2)))//edit button check
							{
								// Edit opens scene 4 without the stored-stage check.
								scenes[4].start();

							}
						}
						break;
					case MotionEvent.ACTION_MOVE: 
				        break; 
				}
				break;
			case 1://GAME PLAY
			{
				ScenePlay sp = (ScenePlay) scenes[1];
				
				switch(action)
				{
					case MotionEvent.ACTION_DOWN:
						// While blocks are moving, presses are ignored entirely.
						if(!sp.isMoving)
						{
							// Alerts are tested in the order retry, score, play fail, play, and
							// only the first open one is handled.
							if(GameObjects.alert.retry.mode == 1)//retry alert
							{
								if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.retry.getButtonXYWH(0))) GameObjects.alert.retry.buttonOnOff(0, true);//to play
								else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.retry.getButtonXYWH(1))) GameObjects.alert.retry.buttonOnOff(1, true);//to main
								else return true;
							}
							else if(GameObjects.alert.score.mode == 1)//score alert
							{
								// This alert's API takes the flag before the index and uses
								// getButtonPosition, unlike the other alerts.
								if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.score.getButtonPosition(0))) GameObjects.alert.score.buttonOnOff(true, 0);//to next
								else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.score.getButtonPosition(1))) GameObjects.alert.score.buttonOnOff(true, 1);//to main
								else return true;
							}
							else if(GameObjects.alert.playFail.mode == 1)//play fail alert
							{
								if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.playFail.getButtonXYWH(0))) GameObjects.alert.playFail.buttonOnOff(0, true);//to edit
								else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.playFail.getButtonXYWH(1))) GameObjects.alert.playFail.buttonOnOff(1, true);//to main
								else return true;
							}
							else if(GameObjects.alert.play.mode == 1)//play alert
							{
								if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.play.getButtonXYWH(0))) GameObjects.alert.play.buttonOnOff(0, true);//ok button
								else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.play.getButtonXYWH(1))) GameObjects.alert.play.buttonOnOff(1, true);//to main
								else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.play.getButtonXYWH(2))) GameObjects.alert.play.buttonOnOff(2, true);//view answer
								else return true;
							}
						}
				        break;
					case MotionEvent.ACTION_UP:
						if(!sp.isMoving)
						{
							if(GameObjects.alert.retry.mode == 1)//retry alert
							{
								// Both buttons are released before the hit test so neither stays
								// lit after the alert closes.
								GameObjects.alert.retry.buttonOnOff(0, false);//to play
								GameObjects.alert.retry.buttonOnOff(1, false);//to main
								if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.retry.getButtonXYWH(0)))//to play
								{
									// In test mode the level is replayed from the edit scene's
									// saveData. Otherwise the score is reset to ScoreObj.scoreSave
									// before the play scene restarts.
									if(sp.isTest) sp.start(((SceneEdit)scenes[4]).saveData);
									else
									{
										ScoreObj.score = ScoreObj.scoreSave;
										scenes[1].start();
									}
									GameObjects.alert.retry.stop();
									return true;
								}
								else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.retry.getButtonXYWH(1)))//to mainmenu
								{
									// Test mode returns to the editor by setting the index alone,
									// without calling start() on scene 4. Normal play calls save()
									// first and then goes to the main menu.
									if(sp.isTest) Scene.scene = 4;
									else
									{
										sp.save();
										scenes[0].start();
									}
									GameObjects.alert.retry.stop();
									return true;
								}
							}
							else if(GameObjects.alert.score.mode == 1)//score alert
							{
								GameObjects.alert.score.buttonOnOff(false, 0);//to next
								GameObjects.alert.score.buttonOnOff(false, 1);//to main
								// "Next" only closes the alert; the play scene carries on as it
								// is.
								if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.score.getButtonPosition(0))) {GameObjects.alert.score.stop();return true;}//to next
								else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.score.getButtonPosition(1))) {scenes[0].start();GameObjects.alert.score.stop();return true;}//to main
							}
							else if(GameObjects.alert.playFail.mode == 1)//play fail alert
							{
								GameObjects.alert.playFail.buttonOnOff(0, false);//to edit
								GameObjects.alert.playFail.buttonOnOff(1, false);//to main
								// Going back to the editor calls resume() rather than start() on
								// scene 4.
								if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.playFail.getButtonXYWH(0))) {GameObjects.alert.playFail.stop();((SceneEdit) scenes[4]).resume();return true;}//to edit
								else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.playFail.getButtonXYWH(1))) {GameObjects.alert.playFail.stop();scenes[0].start();return true;}//main
							}
							else if(GameObjects.alert.play.mode == 1)//play alert
							{
								GameObjects.alert.play.buttonOnOff(0, false);//ok button
								GameObjects.alert.play.buttonOnOff(1, false);//to main
								GameObjects.alert.play.buttonOnOff(2, false);//view answer
								if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.play.getButtonXYWH(0)))//ok button
								{
									GameObjects.alert.play.stop();
									if(sp.isTest) sp.start(((SceneEdit)scenes[4]).saveData);
									else scenes[1].start();
									return true;
								}
								else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.play.getButtonXYWH(1)))//to mainmenu
								{
									GameObjects.alert.play.stop();
									if(sp.isTest) Scene.scene = 4;
									else
									{
										sp.save();
										scenes[0].start();
									}
									return true;
								}
								else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.play.getButtonXYWH(2))) {GameObjects.alert.play.stop();sp.scoreObj.start(sp.scoreObj.timer3.timeIndex);return true;}//view answer
							}
							
							// Only blocks whose mode is 1 are hit-tested, and the first block hit
							// consumes the release even when it triggers no action.
							for(int i = 0; i < GameObjects.block.BLOCK.length; i++)//game block check
							{
								if(GameObjects.block.BLOCK[i].mode == 1 && GameObjects.pir.pointInRect(tx, ty, GameObjects.block.BLOCK[i].getPosition()))
								{
									if(!sp.isMoving)
									{
										// A bomb block calls blockBomb and then blockReload, with
										// no block3Check.
										if(GameObjects.block.BLOCK[i].tag == GameObjects.block.TAG_BOMB)//bomb
										{
											sp.blockBomb(GameObjects.block.BLOCK[i]);
											sp.blockReload();
										}
										else
										{
											// The count is cleared before deletion, and a score
											// popup appears only if it reaches 2 or more, worth
											// (count-1)*SCORE_BLOCK; for example a count of 4
											// shows 3*SCORE_BLOCK.
											if(sp.block3Check(GameObjects.block.BLOCK[i]))//3more block move
											{
												ScoreObj.scoreCountTemp = 0;
												sp.blockDelete(GameObjects.block.BLOCK[i]);//block delete
												sp.blockReload();//block reload
												if(ScoreObj.scoreCountTemp >= 2) sp.viewScore((ScoreObj.scoreCountTemp-1)*ScoreObj.SCORE_BLOCK, GameObjects.block.BLOCK[i]);//view score
											}	
										}
									}									
									return true;
								}
							}
						}
						else return false;
						break;
					case MotionEvent.ACTION_MOVE: 
						break;
				}
				break;
			}
			case 2://GAME LOAD

				SceneLoad sl = (SceneLoad) scenes[2];
				// Keeps a stale index from running past the button array when this scene has fewer
				// buttons.
				if(loadSelectIndex >= sl.buttons.length) loadSelectIndex = 0;
				
				switch(action)
				{
					case MotionEvent.ACTION_DOWN:
						
						// Restarted on every press, so the release measures only this touch.
						touchTimer.start();
						
						//stage check
						for(int i = 0; i < GameObjects.block.blockStage.length; i++)
						{
							// The loop stops at the first button hit, even a locked one.
							if(GameObjects.pir.pointInRect(tx, ty, scenes[Scene.scene].buttonPosition(i)))
							{
								// Only stages up to clearStage can be pressed; for example
								// clearStage 2 lets indexes 0 to 2 be selected.
								if(i <= SceneLoad.clearStage)//stage unlock
								{
									loadSelectIndex = i;//stage 
									sl.buttons[i].isOn = true;//stage button on
								}
								break;
							}
						}
						txTemp = -tx+sl.x;
						
						break;
					case MotionEvent.ACTION_UP:
						//stage check
						if(!touchTimer.check())//if !long touch
						{
							if(sl.buttons[loadSelectIndex].isOn) startPlay(loadSelectIndex);//on stage play
						}
						// Runs on every release, whether or not a stage was started.
						sl.setPage();
						sl.buttons[loadSelectIndex].isOn = false;//stage button off
						break;
					case MotionEvent.ACTION_MOVE:
						sl.x = txTemp+tx;//scroll
						break;
				}
				break;
			case 4://LEVEL EDIT
			{
				SceneEdit se = (SceneEdit) scenes[4];
				ScenePlay sp = (ScenePlay) scenes[1];
				
				// While the edit alert is open it takes every touch and returns, so the editing
				// code below never sees them.
				if(GameObjects.alert.edit.mode == 1)//menu alert
				{
					switch(action)
					{
						case MotionEvent.ACTION_DOWN:
							// Level up can be pressed only while FileEdit.stage-1 >= editStage;
							// for example with stage 3 it works at editStage 2 but not at
							// editStage 3.
							if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(0))) {if(FileEdit.stage-1 >= SceneEdit.editStage) GameObjects.alert.edit.buttonOnOff(0, true);}//levelup button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(1))) {if(SceneEdit.editStage > 0) GameObjects.alert.edit.buttonOnOff(1, true);}//leveldown button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(2))) GameObjects.alert.edit.buttonOnOff(2, true);//cancel button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(3))) {if(!GameObjects.alert.edit.getButtonIsDisable(3)) GameObjects.alert.edit.buttonOnOff(3, true);}//add button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(4))) GameObjects.alert.edit.buttonOnOff(4, true);//clear button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(5))) GameObjects.alert.edit.buttonOnOff(5, true);//menu button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(6))) {if(!GameObjects.alert.edit.getButtonIsDisable(6)) GameObjects.alert.edit.buttonOnOff(6, true);}//reload button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(7))) {if(!GameObjects.alert.edit.getButtonIsDisable(7)) GameObjects.alert.edit.buttonOnOff(7, true);}//add & test button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(8))) GameObjects.alert.edit.buttonOnOff(8, true);//random button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(9))) {if(!GameObjects.alert.edit.getButtonIsDisable(9)) GameObjects.alert.edit.buttonOnOff(9, true);}//delete button
				            break;
						case MotionEvent.ACTION_UP:					
							// All ten buttons are released before the hit test.
							GameObjects.alert.edit.buttonOnOff(0, false);//levelup button
							GameObjects.alert.edit.buttonOnOff(1, false);//leveldown button
							GameObjects.alert.edit.buttonOnOff(2, false);//cancel button
							GameObjects.alert.edit.buttonOnOff(3, false);//add button
							GameObjects.alert.edit.buttonOnOff(4, false);//clear button
							GameObjects.alert.edit.buttonOnOff(5, false);//menu button
							GameObjects.alert.edit.buttonOnOff(6, false);//reload button
							GameObjects.alert.edit.buttonOnOff(7, false);//add & test button
							GameObjects.alert.edit.buttonOnOff(8, false);//random button
							GameObjects.alert.edit.buttonOnOff(9, false);//delete button
							
							// Level up and level down load the neighbouring level, refresh the
							// alert and then disable add (3).
							if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(0))) {if(FileEdit.stage-1 >= SceneEdit.editStage){se.load(SceneEdit.editStage+1);editAlertLevelUpDown();GameObjects.alert.edit.buttonDisable(3, true);}}//levelup button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(1))) {if(SceneEdit.editStage > 0){se.load(SceneEdit.editStage-1);editAlertLevelUpDown();GameObjects.alert.edit.buttonDisable(3, true);}}//leveldown button							
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(2))) GameObjects.alert.edit.stop();//cancel button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(3))) {if(!GameObjects.alert.edit.getButtonIsDisable(3)){GameObjects.alert.edit.buttonDisable(3, false);se.save();GameObjects.alert.edit.stop();}}//add button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(4))) {scenes[4].start();GameObjects.alert.edit.stop();}//clear button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(5))) {scenes[0].start();GameObjects.alert.edit.stop();}//menu button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(6))) {if(!GameObjects.alert.edit.getButtonIsDisable(6)){se.reset();GameObjects.alert.edit.stop();}}//reload button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(7))) {if(!GameObjects.alert.edit.getButtonIsDisable(7)){sp.start(se.getSaveData());GameObjects.alert.edit.stop();}}//add & test button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(8))) {se.random();GameObjects.alert.edit.stop();}//random button
							else if(GameObjects.pir.pointInRect(tx, ty, GameObjects.alert.edit.getButtonXYWH(9))) {if(!GameObjects.alert.edit.getButtonIsDisable(9)){se.delete();se.load(SceneEdit.editStage);GameObjects.alert.edit.stop();}}//delete button
							// Any release inside the alert clears drag state, so no block is left
							// half-dragged once the alert closes.
							se.tagTemp = -1;
							bmTemp = null;
				            break;
						case MotionEvent.ACTION_MOVE: 
					        break; 
					}
					return true;
				}
				
				switch(action)
				{
					case MotionEvent.ACTION_DOWN:
			            // A press first tries to grab an already placed block, and only if none is
			            // hit does it look for a palette block. A palette pick is dropped when
			            // blockMoveStart refuses it.
			            se.tagTemp = -1;
						bmTemp = se.pauseBlockPosition(tx, ty);
						
						if(bmTemp == null)
						{
							for(int i = 0; i < GameObjects.block.BLOCK_SELECT.length; i++)
							{
								if(GameObjects.pir.pointInRect(tx, ty, se.blockSelectPosition(i)))
								{
									se.tagTemp = i;
									break;
								}
							}
							
							if(se.tagTemp != -1)
							{
								if(!se.blockMoveStart(se.tagTemp)) se.tagTemp = -1;
							}
						}
				        break;
					case MotionEvent.ACTION_UP://block Select check
						//block drop
						if(se.tagTemp != -1)
						{
							// A new palette block and a grabbed placed block are dropped through
							// different overloads.
							se.blockMovePause(tx, ty);	
						}
						else if(bmTemp != null) se.blockMovePause(bmTemp, tx, ty);
						
						break;
					case MotionEvent.ACTION_MOVE:
						//block move
						if(se.tagTemp != -1)
						{
							// Subtracting half of BLOCK_BIG_SIZE centres the block under the
							// finger; for example size 80 at tx 200 gives x 160.
							se.blockMove[se.blockMoveIndex].x = tx-(GameObjects.block.BLOCK_BIG_SIZE/2);
							se.blockMove[se.blockMoveIndex].y = ty-(GameObjects.block.BLOCK_BIG_SIZE/2);							
						}
						else if(bmTemp != null)
						{
							bmTemp.x = tx-(GameObjects.block.BLOCK_BIG_SIZE/2);
							bmTemp.y = ty-(GameObjects.block.BLOCK_BIG_SIZE/2);
						}
						break; 
				}
				break;
			}
		}
		
		return true;
	}
	
	@Override
	public void onDraw2(Canvas canvas)//draw
	{
		// Called from PlayThread, and draws only the active scene.
		scenes[Scene.scene].onDraw(canvas);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public void surfaceCreated(SurfaceHolder holder)//surface create & thread start
	{
    	// The running flag is set before start so the thread's loop sees it.
    	thread.setRunning(true);
    	try{
    		// Starting an already started thread throws this exception, so a fresh PlayThread is
    		// made instead.
    		thread.start(); 
    	} catch(IllegalThreadStateException e) {threadStart();}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)//surface destroy & thread stop
	{
		threadStop();
	}
	
	//program pause & thread stop
	public void threadStop()
	{
        // Clears the running flag and then blocks until the thread ends, trying join again after
        // each interruption.
        boolean retry = true; 
        thread.setRunning(false); 
        
        while(retry) { 
            try{ 
                thread.join(); 
                retry = false; 
            } catch(InterruptedException e){ 
            } 
        } 
	}
	
	//program resume & thread start
	public void threadStart()
	{
		//surface 할당
		SurfaceHolder surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		
        // A thread that has ended cannot be restarted, so a new PlayThread is built on the current
        // holder.
        thread = null;
        thread = new PlayThread(surfaceHolder, this);
        
    	thread.setRunning(true);
		thread.start();
	}
}

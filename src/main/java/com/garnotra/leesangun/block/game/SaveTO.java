/*
 * Plain holder for one score row, with a getter and a setter for each field and no checks; the
 * tests read an _id of -1 in a row that holds no saved game.
 */
package com.garnotra.leesangun.block.game;

/**
 * One saved score row: id, insert time, score and stage.
 */
public class SaveTO {

	private long _id;
	private String insertTime;
	private int score;
	private int stage;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}
}

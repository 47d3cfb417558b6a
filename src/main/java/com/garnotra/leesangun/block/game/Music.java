/*
 * Plays looping background sounds from a SoundPool that holds one stream and loads every given raw
 * resource at construction. stop ends the current loop and rebuilds the pool so play can be called
 * again; release frees the pool for good.
 */
package com.garnotra.leesangun.block.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class Music {

	public Music(Context context,int idList[])
	{
		this.context=context;
		this.rawIds=idList;
		this.srcs=new int[idList.length];
		newSoundPool();
	}
	
	private int srcs[],rawIds[],currentStreamID;
	private Context context;
	private SoundPool soundPool;
	private boolean isPlay;
	
	private void newSoundPool()
    {
		this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
		for(int i=0;i<srcs.length;i++)
    	{
			// srcs[i] holds the sound ID for rawIds[i], so play's idIndex indexes both arrays.
			this.srcs[i] = this.soundPool.load(context, rawIds[i],1);
    	}
    }
	
	public void play(int idIndex,float volume)
	{
		// A loop count of -1 repeats the sound until it is stopped; the same volume is used for
		// both channels.
		this.currentStreamID = this.soundPool.play(this.srcs[idIndex] , volume, volume, 1, -1, 1.0f);
		isPlay = true;
	}
	
	public void stop()
	{
		if(soundPool != null){
			soundPool.stop(currentStreamID);
			this.release();
			// The pool is recreated and every sound is reloaded, so the object can be played again
			// after a stop.
			newSoundPool();
		}
	}
	
	public void release()
	{
		isPlay = false;
		if(soundPool != null){
			soundPool.stop(currentStreamID);
			soundPool.release();
			// After release the pool is null, so play must not be called unless stop or a new
			// instance creates a pool again.
			soundPool = null;
		}
	}
	
	public boolean isPlay()
	{
		return isPlay;
	}
}

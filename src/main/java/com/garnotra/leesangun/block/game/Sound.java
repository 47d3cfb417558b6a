/*
 * Plays short effects through a SoundPool limited to one stream, and one looping background track
 * through a MediaPlayer that is replaced when a different track is requested. The constructor
 * loads each resource into the pool and keeps the returned ids in the same order as the given
 * array, so playSound takes an index into that array, not a resource id.
 */
package com.garnotra.leesangun.block.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class Sound {
	private Context context;
	private SoundPool soundPool;
	private int[] srcs;
	private MediaPlayer mediaPlayer;
	private int currentMusicId;
	
	public Sound(Context context, int[] soundMusicSrcs){
		this.context = context;
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		srcs = new int[soundMusicSrcs.length];
		for(int i=0;i<srcs.length;i++){
			srcs[i] = soundPool.load(context, soundMusicSrcs[i], 1);
		}
	}
	public int getSoundIdsLength(){
		return srcs.length;
	}
	public void playSound(int soundIdIndex, float volume){
		soundPool.play(srcs[soundIdIndex], volume, volume, 1, 0, 1f);
	}
	public void playMusic(int musicId){
		if(mediaPlayer != null){
			try{
				// keep the current track running if it is already the requested one
				if(mediaPlayer.isPlaying()){
					if(currentMusicId == musicId)
						return;
					else
						mediaPlayer.stop();
				}
			}catch(IllegalStateException e){}
			// Also reached when the player exists but is not playing, so the old player is
			// released before a new one is created.
			mediaPlayer.release();
		}
		mediaPlayer = MediaPlayer.create(context, musicId);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        currentMusicId = musicId;
	}
	public boolean isMusicPlaying(){
		if(mediaPlayer == null)
			return false;
		else
			return mediaPlayer.isPlaying();
	}
	public void stop(){
		if(mediaPlayer != null){
			try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
            }
           mediaPlayer.release();
           mediaPlayer = null;
		}
	}
	public void release(){
		if(mediaPlayer != null)
			mediaPlayer.release();
        soundPool.release();
        soundPool = null;
	}
}

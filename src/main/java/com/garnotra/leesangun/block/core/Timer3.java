/*
 * Counts timeIndex down by one every period milliseconds, after startDelay, on a java.util.Timer
 * background thread. start resets the count and replaces any running timer, and stop cancels it.
 */
package com.garnotra.leesangun.block.core;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 별도 타이머 스레드에서 period마다 timeIndex를 1씩 줄인다.
 */
public class Timer3{

    private Timer timer;
    private TimerTask timerTask;
    public int timeIndex;

    public void start(long startDelay,long period,int timeIndex){
        this.timeIndex = timeIndex;
        // A cancelled java.util.Timer cannot be scheduled again, so each start builds a fresh
        // Timer and TimerTask.
        stop();
        setTimer();
        timer.schedule(timerTask,startDelay,period);
    }

    private void setTimer(){
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timeIndex--;
            }
        };

        timer = new Timer();
    }

    public void stop(){
        if(timer != null){
            timer.cancel();
        }
    }
}

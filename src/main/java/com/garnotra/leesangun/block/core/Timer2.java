/*
 * Polls wall-clock time so that check returns true at most once per interval longer than delay
 * milliseconds. Each true result restarts the interval from that moment.
 */
package com.garnotra.leesangun.block.core;

/**
 * 타이머 2. setDelay로 원하는 시간(1000 = 1초)을 구할 수 있다.
 */
public class Timer2 {

    private long tempTime;
    private long currentTime;
    private boolean startFlag;
    private long delay =50;

    public Timer2() {
        start();
    }

    public void start() {
        tempTime = System.currentTimeMillis();
        startFlag = true;
    }
    public void stop() {
        startFlag = false;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Uses a strict comparison, so with delay 50 a poll 50 ms after tempTime returns false and one
     * at 51 ms returns true. While stopped it returns false and leaves tempTime unchanged.
     */
    public boolean check() {
        boolean flag = false;
        if (startFlag) {
            currentTime = System.currentTimeMillis();
            if ((currentTime - tempTime) > delay) {
                tempTime = currentTime;
                flag = true;
            }
        }
        return flag;
    }
}

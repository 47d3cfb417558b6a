package com.garnotra.leesangun.block.core;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Drawing loop: every Timer2 tick it locks the holder's canvas, hands it to onDraw2 and posts it.
 * A frame is skipped when the surface gives no canvas.
 */
public class PlayThread extends Thread {

    private final SurfaceHolder surfaceHolder;
    private final OnDraw onDraw;
    private final Timer2 timer = new Timer2();
    private volatile boolean running;

    public PlayThread(SurfaceHolder surfaceHolder, OnDraw onDraw){
        this.surfaceHolder = surfaceHolder;
        this.onDraw = onDraw;
    }

    public void setRunning(boolean running){
        this.running = running;
    }

    @Override
    public void run(){
        while(running){
            if(!timer.check()){
                try{
                    sleep(1);
                }catch(InterruptedException e){
                    return;
                }
                continue;
            }
            Canvas canvas = surfaceHolder.lockCanvas();
            if(canvas == null) continue;
            try{
                synchronized(surfaceHolder){
                    onDraw.onDraw2(canvas);
                }
            }finally{
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
}

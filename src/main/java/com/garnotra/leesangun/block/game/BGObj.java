/*
 * Draws a background image centred on screen, with optional clouds drifting right to left across
 * it. start sizes and centres the image and restarts every cloud. Each Cloud waits a random number
 * of frames, then moves left a few pixels per onDraw. Once fully off-screen it restarts from the
 * right edge with new random values.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.garnotra.leesangun.block.core.Obj;

public class BGObj extends Obj {

    private Bitmap bg;
    private Cloud[] clouds;

    public BGObj(Bitmap bg){
        this.bg = bg;
    }

    public void setBG(Bitmap bg){
        this.bg = bg;
    }

    public void setCloud(Bitmap[] cloudImgs){
        clouds = new Cloud[cloudImgs.length];
        for(int i=0;i<cloudImgs.length;i++){
            clouds[i] = new Cloud(cloudImgs[i]);
        }
    }

    /**
     * bg must be set. Each Cloud restarts with new random timing.
     */
    public void start(){

        w = bg.getWidth();
        h = bg.getHeight();
        x = GameObjects.lcdW/2 - w/2;
        y = GameObjects.lcdH/2 - h/2;
        if(clouds != null) {
            for (int i = 0; i < clouds.length; i++) {
                clouds[i].start();
            }
        }
        mode = 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (mode){
            case 1:
                canvas.drawBitmap(bg,x,y,null);

                if(clouds != null) {
                    for (int i = 0; i < clouds.length; i++) {
                        clouds[i].onDraw(canvas);
                    }
                }
                break;
        }
    }

    /**
     * Keeps its own mode, so a cloud draws only after BGObj.start has called its start.
     */
    class Cloud{
        int cw;
        int ch;
        int cx;
        int cy;
        private int mode;
        private Bitmap cloudImg;
        private int speed;
        private int startDelay;

        Cloud(Bitmap cloudImg){
            cw = cloudImg.getWidth();
            ch = cloudImg.getHeight();
            this.cloudImg = cloudImg;
        }

        void start(){
            cx = GameObjects.lcdW;
            // Random top edge in the upper half of the screen, from 0 up to, but not including,
            // lcdH/2.
            cy = (int)(Math.random() * (GameObjects.lcdH/2));
            // Number of frames to wait before appearing, 0 to 299.
            startDelay = (int)(Math.random()*300);
            // Pixels moved per frame, 1 to 3.
            speed = (int)(Math.random()*3 + 1);
            mode = 1;
        }

        void onDraw(Canvas canvas){
            switch (mode){
                case 1:

                    if(startDelay<=0) {
                        canvas.drawBitmap(cloudImg, cx, cy, null);
                        // Restarts once the whole image is left of the screen, so a 120 px cloud
                        // restarts when cx drops below -120. The subtraction below still runs
                        // after the restart, so the new pass begins at lcdW minus the new speed.
                        if (cx < -cw) {
                            start();
                        }
                        cx -= speed;
                    }else{
                        startDelay--;
                    }
                    break;
            }
        }
    }
}

/*
 * Represents one square grid block, drawn from GameObjects.block.BLOCKS by its tag, that can slide
 * down or sideways to a target pixel position and then explode. moveY and moveX set a target and
 * moveMode, and each onDraw in mode 1 moves x or y by speed until the target is reached. stop
 * centres the given ExplosionObj on the block and switches to mode 2. In mode 2 only the explosion
 * is drawn until its mode returns to 0, and then the block stops drawing too.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Canvas;

import com.garnotra.leesangun.block.core.Obj;

public class BlockObj extends Obj {

    private ExplosionObj explosionObj;
    private int speed = 5;
    /**
     * Grid column and row. moveX and moveY update them at once, before the animation finishes.
     */
    public int xIndex;
    public int yIndex;
    private int moveY;
    private int moveX;
    /**
     * 0 means idle, 1 falling to moveY and 2 sliding to moveX.
     */
    public int moveMode;
    public int tag;
    /**
     * Set by moveY and cleared only when a sideways move ends.
     */
    public boolean isMoving;
    private boolean moveXFlag;

    public BlockObj(ExplosionObj explosionObj,int blockSize){
        this.explosionObj = explosionObj;
        h = blockSize;
        w = blockSize;
    }

    public void moveY(int y,int yIndex){
        moveY = y;
        moveMode = 1;
        this.yIndex = yIndex;
        isMoving = true;

    }

    public void moveX(int x,int xIndex){
        moveX = x;
        moveMode = 2;
        this.xIndex = xIndex;
        // The direction is chosen once here. A target right of the current x moves right, and
        // anything else, including the same x, moves left.
        if(moveX > this.x){
            moveXFlag = false;
        }else{
            moveXFlag = true;
        }
    }

    public void setValue(int tag,int xIndex,int yIndex){
        this.tag = tag;
        this.xIndex = xIndex;
        this.yIndex = yIndex;
    }

    public void start(){
        mode = 1;
    }

    public void stop(){
        // Centres the explosion on the block: a 60 px block at x 100 with a 90 px explosion gives
        // 100 + 30 - 45 = 85.
        explosionObj.x = this.x + this.w/2 - explosionObj.w/2;
        explosionObj.y = this.y + this.h/2 - explosionObj.h/2;
        explosionObj.start();
        mode = 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (mode){
            case 1:

                canvas.drawBitmap(GameObjects.block.BLOCKS[tag],x,y,null);

                switch (moveMode){
                    case 1:
                        // Moves downward only and clamps at moveY. Going from 100 to 112 at speed
                        // 5 takes three frames: 105, 110, then 115 clamped to 112.
                        y += speed;
                        if(y >= moveY) {
                            y = moveY;
                            moveMode = 0;
                        }
                        break;
                    case 2:
                        if(moveXFlag) {
                            x -= speed;
                            if (x <= moveX) {
                                x = moveX;
                                moveMode = 0;
                                isMoving = false;
                            }
                        }else{
                            x += speed;
                            if (x >= moveX) {
                                x = moveX;
                                moveMode = 0;
                                isMoving = false;
                            }
                        }
                        break;
                }
                break;
            case 2:
                explosionObj.onDraw(canvas);
                // When the explosion finishes, the block goes to mode 0 and draws nothing more.
                if(explosionObj.getMode() == 0){
                    mode = 0;
                }
                break;
        }
    }

}

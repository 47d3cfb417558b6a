/*
 * Shows a dimmed full-width band with a multi-line message and a row of buttons that slide in from
 * the right edge and stop centred. The constructor builds one ButtonObj per label. start splits
 * the message on newlines, sizes the panel for the requested number of buttons and places
 * everything just past lcdW. Each onDraw then moves the panel, text and buttons left by speed
 * until x reaches the centred position, where all of them snap into place.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garnotra.leesangun.block.core.Obj;

public class AlertMoveObj extends Obj {

    /**
     * Pixels moved left per onDraw call while sliding.
     */
    private int speed = 40;

    private String[] message;
    private Paint textPaint;
    private int textSize;

    private int buttonWGap = 20;

    private ButtonObj[] buttonObj;
    private int textX;
    private int textY;
    private int textXGap;
    private int buttonCount;
    private boolean moveFlag;

    public AlertMoveObj(Bitmap button, String[] buttonText, int textSize, int textColor){

        // This width covers every button plus the gaps between them; start recomputes it for the
        // buttons actually shown.
        w = button.getWidth() * buttonText.length + buttonWGap * (buttonText.length-1);

        buttonObj = new ButtonObj[buttonText.length];
        for(int i=0;i<buttonText.length;i++){
            buttonObj[i] = new ButtonObj(button);
            buttonObj[i].setText(buttonText[i]);
        }

        textPaint = new Paint();

        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(GameObjects.typeface);
    }

    public void setButtonOnImg(Bitmap img){
        for(int i=0;i<buttonObj.length;i++){
            buttonObj[i].setOnImg(img);
        }
    }

    public void setButtonDisableImg(Bitmap img){
        for(int i=0;i<buttonObj.length;i++){
            buttonObj[i].setDisableImg(img);
        }
    }

    public void buttonOnOff(boolean isOn,int index){
        buttonObj[index].isOn = isOn;
    }
    public void buttonDisable(boolean isDisable,int index){
        buttonObj[index].isDisable = isDisable;
    }

    public int[] getButtonPosition(int index){
        return buttonObj[index].getPosition();
    }

    /**
     * A buttonCount above the number of built buttons sets the shown count to 0 and returns before
     * the message, layout or mode are touched.
     */
    public void start(String message,int buttonCount){

        if(buttonCount > buttonObj.length){
            this.buttonCount = 0;
            return;
        }else{
            this.buttonCount = buttonCount;
        }

        this.message = message.split("\n");
        int textButtonYGap = 10;
        // Example: two 100 px buttons give w = 100*2 + 20*1 = 220.
        w = buttonObj[0].w * buttonCount + buttonWGap * (buttonCount-1);
        // The height stacks one textSize line per message line, a 10 px gap and one button height.
        h = textSize * this.message.length + textButtonYGap + buttonObj[0].h;
        x = GameObjects.lcdW;
        y = GameObjects.lcdH/2 - h/2;
        for(int i=0;i<buttonCount;i++){
            buttonObj[i].isOn = false;
            buttonObj[i].isMoveMode = true;
            // Buttons start off-screen at lcdW, spaced by width plus buttonWGap, below the text
            // block. isMoveMode makes each ButtonObj recompute its label position from its x on
            // every draw.
            buttonObj[i].setXY(GameObjects.lcdW + (buttonObj[i].w + buttonWGap) * i, y + textSize * this.message.length + textButtonYGap);
        }

        textX = x + w/2;
        // textY is the baseline of the first line, placed one textSize per line above the button
        // row.
        textY = buttonObj[0].y - textSize * this.message.length;
        // Stores x - textX, which is minus half the width, so the text centre can be restored
        // exactly from the final x.
        textXGap = x - textX;
        moveFlag = true;
        mode = 1;
    }

    public void stop(){
        mode = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (mode){
            case 1:
                // The band spans the full width, from 20 px above the panel to 10 px below it.
                canvas.drawRect(0,y-20,GameObjects.lcdW,y + h + 10, GameObjects.paints.BLACK_ALPHA);

                for(int i=0;i<message.length;i++){
                    canvas.drawText(message[i], textX, textY + textSize * i, textPaint);
                }

                for(int i=0;i<buttonCount;i++){
                    buttonObj[i].onDraw(canvas);
                }

                // Example: with lcdW 1080 and w 220 the target is 430. x moves 1080, 1040, ...
                // down to 440, then to 400. On the next frame 400 is not above 430, so x snaps to
                // 430, the buttons and text are re-placed, and moving ends.
                if(moveFlag){
                    if(x > GameObjects.lcdW/2 - w/2){
                        x-=speed;
                        for(int i=0;i<buttonCount;i++){
                            buttonObj[i].x-=speed;
                        }
                        textX-=speed;
                    }else{
                        x = GameObjects.lcdW/2 - w/2;
                        for(int i=0;i<buttonCount;i++){
                            buttonObj[i].setXY(GameObjects.lcdW/2 - w/2 + (buttonObj[i].w + buttonWGap) * i, buttonObj[i].y);
                            buttonObj[i].isMoveMode = false;
                        }
                        textX = x - textXGap;
                        moveFlag = false;
                    }
                }
                break;
        }
    }
}

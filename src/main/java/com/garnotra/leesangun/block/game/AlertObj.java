/*
 * Draws a centred dialog made of an optional background image, an optional one-line message and
 * buttons laid out in a row or a column. The constructors build one ButtonObj per label and lay
 * the buttons out around centerX. setBG, setAlign, setButtonGap and setMessage then adjust size,
 * horizontal anchor and spacing, and setButtonPosition rebuilds the buttonXY cache that
 * getButtonXYWH returns. start clears every button's on state and sets mode 1. onDraw paints only
 * in that mode and sets viewCheck after the first painted frame, and stop clears both.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garnotra.leesangun.block.core.Obj;

public class AlertObj extends Obj {

    /**
     * Orientation values passed to the constructors.
     */
    public static final int BUTTON_VERTICAL = 0;
    public static final int BUTTON_HORIZONTAL = 1;
    /**
     * The ALIGN_ values are for setAlign only. BUTTON_ values are for orientation.
     */
    public static final int ALIGN_LEFT = 2;
    public static final int ALIGN_RIGHT = 3;

    private Bitmap bgImg;
    private ButtonObj[] buttonObjs;
    private int buttonGap = 30;
    private int orientation;

    private String message;
    private Paint messagePaint;

    /**
     * The horizontal centre that the message and buttons are laid out around. It starts at lcdW/2
     * and changes only through setAlign.
     */
    private int centerX;
    private int[] messageXY;
    /**
     * Holds x, y, w and h for each button. setButtonPosition rebuilds it, and setMessage shifts
     * the y entries afterwards.
     */
    private int[][] buttonXY;

    /**
     * Becomes true once onDraw has painted in mode 1, and false again on stop.
     */
    public boolean viewCheck;

    public AlertObj(Bitmap buttonBGImgs, String[] buttonTexts, int orientation){
        buttonObjs = new ButtonObj[buttonTexts.length];

        for(int i=0;i<buttonTexts.length;i++){
            buttonObjs[i] = new ButtonObj(buttonBGImgs);
            buttonObjs[i].setText(buttonTexts[i]);
        }
        alertObj(orientation);
    }

    /**
     * Takes one background image per label, so buttonBGImgs needs at least as many entries as
     * buttonTexts.
     */
    public AlertObj(Bitmap[] buttonBGImgs, String[] buttonTexts, int orientation){
        buttonObjs = new ButtonObj[buttonTexts.length];

        for(int i=0;i<buttonTexts.length;i++){
            buttonObjs[i] = new ButtonObj(buttonBGImgs[i]);
            buttonObjs[i].setText(buttonTexts[i]);
        }
        alertObj(orientation);
    }

    /**
     * Shared constructor tail. It runs before any background exists, so the first layout uses the
     * screen centre.
     */
    private void alertObj(int orientation){
        this.orientation = orientation;
        centerX = GameObjects.lcdW/2;
        setButtonPosition();
    }

    /**
     * Sizes the dialog from the image, then centres it around centerX horizontally and around
     * lcdH/2 vertically.
     */
    public void setBG(Bitmap bgImg){
        this.bgImg = bgImg;
        w = bgImg.getWidth();
        h = bgImg.getHeight();
        x = centerX - w/2;
        y = GameObjects.lcdH/2 - h/2;
    }

    /**
     * Reads w, so call it after setBG. Left pins the dialog to x 0 and right pins it to the right
     * edge, and centerX moves to the dialog's middle so the message and buttons follow. Any other
     * value keeps x and centerX and only lays the buttons out again.
     */
    public void setAlign(int align){
        switch (align){
            case ALIGN_LEFT:
                x = 0;
                centerX = w/2;
                break;
            case ALIGN_RIGHT:
                x = GameObjects.lcdW - w;
                centerX = GameObjects.lcdW - w/2;
        }

        if(messageXY != null){
            messageXY[0] = centerX;
        }
        setButtonPosition();
    }

    public void setButtonGap(int buttonGap){
        this.buttonGap = buttonGap;
        setButtonPosition();
    }

    /**
     * Every button is laid out with the size of the first one, so an empty label array throws here
     * on buttonObjs[0].
     */
    private void setButtonPosition(){

        int buttonX = 0;
        int buttonY = 0;
        int buttonW = buttonObjs[0].w;
        int buttonH = buttonObjs[0].h;

        // Any orientation other than the two constants leaves every entry 0 and the buttons where
        // they were.
        buttonXY = new int[buttonObjs.length][4]; //x,y,w,h
        switch (orientation){
            case BUTTON_HORIZONTAL:{
                // Example: three 200 px buttons with gap 30 around centerX 540 span 660 px, so
                // they start at 540 - 330 = 210, 440 and 670.
                buttonX = centerX - (buttonObjs.length * buttonW + buttonGap*(buttonObjs.length-1))/2;
                buttonY = GameObjects.lcdH/2-buttonH/2;

                for(int i=0;i<buttonObjs.length;i++){
                    buttonXY[i][0] = buttonX + (buttonGap + buttonW)*i;
                    buttonXY[i][1] = buttonY;
                    buttonXY[i][2] = buttonW;
                    buttonXY[i][3] = buttonH;
                    buttonObjs[i].setXY(buttonXY[i][0], buttonXY[i][1]);
                }
                break;
            }
            case BUTTON_VERTICAL:{
                buttonX = centerX - buttonW/2;
                // The column is centred on lcdH/2 using the total height of all buttons and gaps.
                buttonY = GameObjects.lcdH/2-(buttonObjs.length * buttonH + buttonGap*(buttonObjs.length-1))/2;

                for(int i=0;i<buttonObjs.length;i++){
                    buttonXY[i][0] = buttonX;
                    buttonXY[i][1] = buttonY + (buttonGap + buttonH)*i;
                    buttonXY[i][2] = buttonW;
                    buttonXY[i][3] = buttonH;
                    buttonObjs[i].setXY(buttonXY[i][0], buttonXY[i][1]);
                }
                break;
            }
        }
    }

    public void setButtonOnImg(Bitmap img){
        for(int i=0;i<buttonObjs.length;i++){
            buttonObjs[i].setOnImg(img);
        }
    }

    public void setButtonOnImg(Bitmap[] img){
        for(int i=0;i<buttonObjs.length;i++){
            buttonObjs[i].setOnImg(img[i]);
        }
    }

    public void setButtonDisableImg(Bitmap img){
        for(int i=0;i<buttonObjs.length;i++){
            buttonObjs[i].setDisableImg(img);
        }
    }

    public void setButtonDisableImg(Bitmap[] img){
        for(int i=0;i<buttonObjs.length;i++){
            buttonObjs[i].setDisableImg(img[i]);
        }
    }

    public void buttonOnOff(int buttonIndex,boolean isOn){
        buttonObjs[buttonIndex].isOn = isOn;
    }

    public void buttonDisable(int buttonIndex,boolean isDisable){
        buttonObjs[buttonIndex].isDisable = isDisable;
    }

    public boolean getButtonIsDisable(int buttonIndex){
        return buttonObjs[buttonIndex].isDisable;
    }

    /**
     * Returns the cached array itself, so a caller's changes alter the stored layout.
     */
    public int[] getButtonXYWH(int buttonIndex){
        return  buttonXY[buttonIndex];
    }

    public int getMode(){
        return mode;
    }

    public void start(){
        for(int i=0;i<buttonObjs.length;i++){
            buttonObjs[i].isOn = false;
        }
        mode = 1;
    }

    public void stop(){
        viewCheck = false;
        mode = 0;
    }

    /**
     * Creates the paint and position only on first use, so a later call keeps the size and colour
     * set earlier.
     */
    public void setMessage(String message){
        if(messagePaint == null) {
            // Default size is 40, in white.
            setMessage(40, Color.WHITE);
        }
        this.message = message;
    }

    public void setMessage(String message, int textSize, int textColor){
        this.message = message;
        setMessage(textSize, textColor);
    }

    /**
     * Replaces the paint, recomputes the message position and moves the buttons to make room. It
     * relies on buttonXY already built by the constructor.
     */
    public void setMessage(int textSize, int textColor){
        messagePaint = new Paint();
        messagePaint.setTextSize(textSize);
        messagePaint.setColor(textColor);
        messagePaint.setTextAlign(Paint.Align.CENTER);
        messagePaint.setAntiAlias(true);
        messagePaint.setTypeface(GameObjects.typeface);
        messageXY = new int[2];
        messageXY[0] = centerX;
        if(orientation == BUTTON_VERTICAL){
            // Vertical: the message sits half a text height above the first button, and every
            // button moves down by textSize/2 from its current y.
            messageXY[1] = buttonXY[0][1] - textSize/2;

            for(int i=0;i<buttonObjs.length;i++){
                buttonXY[i][1] = buttonXY[i][1] + textSize/2;
                buttonObjs[i].setXY(buttonObjs[i].x, buttonXY[i][1]);
            }
        }else {
            // Horizontal: the message goes h/6 above the screen middle, with h 0 until setBG is
            // called, and every button is placed textSize/2 below the middle.
            messageXY[1] = GameObjects.lcdH / 2  - h/6;

            for (int i = 0; i < buttonObjs.length; i++) {
                buttonXY[i][1] = GameObjects.lcdH / 2 + textSize/2;
                buttonObjs[i].setXY(buttonObjs[i].x, buttonXY[i][1]);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (mode){
            case 1:

                if(bgImg != null){
                    canvas.drawBitmap(bgImg, x,y,null);
                }

                if(message != null){
                    canvas.drawText(message,messageXY[0],messageXY[1],messagePaint);
                }

                for(int i=0;i<buttonObjs.length;i++){
                    buttonObjs[i].onDraw(canvas);
                }

                if(!viewCheck){
                    viewCheck = true;
                }
                break;
        }
    }
}

/*
 * Draws an image button with an optional centred label and overlay. It picks among the normal, on
 * and disabled images using isOn and isDisable. setXY stores the position and the label's centred
 * baseline. While isMoveMode is set, onDraw recomputes the label from x and y every frame, so
 * callers can change x directly.
 */
package com.garnotra.leesangun.block.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garnotra.leesangun.block.core.Obj;

public class ButtonObj extends Obj {

    private Bitmap img;
    private Bitmap onImg;
    private Bitmap disableImg;
    private Bitmap overlayImg;

    private Paint textPaint;
    private int textX;
    private int textY;
    private String text;
    private int textSize;
    public boolean isOn;
    public boolean isDisable;
    public boolean isMoveMode;
    private int overlayImgX;
    private int overlayImgY;

    public ButtonObj(Bitmap img){
        this.img = img;
        w = img.getWidth();
        h = img.getHeight();
        // The label size is half the button height, so a 36 px button gets 18.
        textSize = h/2;

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(GameObjects.typeface);

        setXY(0,0);
    }

    public void setTextColor(int color){
        textPaint.setColor(color);
    }

    public void setText(String text){
        this.text = text;
    }

    /**
     * Only swaps the image; w, h and the text positions stay as set from the constructor's image.
     */
    public void setBG(Bitmap img){
        this.img = img;
    }

    public void setXY(int x, int y){
        this.x = x;
        this.y = y;
        textX = w/2+x;
        // The baseline sits textSize/3 below the vertical centre: y 100 and h 60 give 100 + 30 +
        // 10 = 140.
        textY = h/2+y + textSize/3;
    }

    public void setOnImg(Bitmap img){
        onImg = img;
    }

    public void setDisableImg(Bitmap img){
        disableImg = img;
    }

    /**
     * The overlay position is fixed from the current x and y, so call this after setXY. Later
     * moves, including isMoveMode, do not move it.
     */
    public void setOverlayImg(Bitmap img){
        overlayImg = img;
        overlayImgX = x + w/2 - overlayImg.getWidth()/2;
        overlayImgY = y + h/2 - overlayImg.getHeight()/2;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // isOn takes priority over isDisable, and each state falls back to the normal image when
        // its own image is null.
        if(isOn && onImg !=null){
            canvas.drawBitmap(onImg, x,y,null);
        }else if(isDisable && disableImg !=null){
            canvas.drawBitmap(disableImg, x,y,null);
        }else{
            canvas.drawBitmap(img, x,y,null);
        }

        if(overlayImg != null){
            canvas.drawBitmap(overlayImg, overlayImgX, overlayImgY, null);
        }

        if(isMoveMode){
            textX = x+w/2;
            textY = y+h/2 + textSize/3;
        }

        if(text != null){
            canvas.drawText(text,textX,textY,textPaint);
        }

    }
}

package com.garnotra.leesangun.block.core;

import android.graphics.Canvas;

import com.garnotra.leesangun.block.game.ButtonObj;

/**
 * Base of the scenes. scene holds the index of the one shown: 0 main menu, 1 play, 2 load,
 * 3 rank, 4 edit.
 */
public abstract class Scene {

    public static int scene;
    public ButtonObj[] buttons;

    public abstract void start();

    public abstract void onDraw(Canvas canvas);

    public int[] buttonPosition(int i){
        return buttons[i].getPosition();
    }
}

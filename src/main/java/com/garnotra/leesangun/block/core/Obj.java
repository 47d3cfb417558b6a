package com.garnotra.leesangun.block.core;

import android.graphics.Canvas;

/**
 * Base of every drawn object: its place, its size and its mode (0 hidden).
 */
public abstract class Obj {

    public int x, y, w, h, mode;

    public abstract void onDraw(Canvas canvas);

    public int[] getPosition(){
        return new int[]{x, y, w, h};
    }
}

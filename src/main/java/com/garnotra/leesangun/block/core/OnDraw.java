/*
 * Callback that PlayThread calls with each locked canvas to draw one frame.
 */
package com.garnotra.leesangun.block.core;

import android.graphics.Canvas;

public interface OnDraw {

    void onDraw2(Canvas canvas);
}

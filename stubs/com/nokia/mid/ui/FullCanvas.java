/*
 * Stand-in for the Nokia UI API's full-screen canvas, which no registry serves. It is not the
 * Nokia class: it holds only what this program uses, on top of MicroEmulator's MIDP 2.0 Canvas.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands can be added here; Nokia's FullCanvas throws on addCommand.
 */
public abstract class FullCanvas extends Canvas {

    /** Key code of the left soft key (MicroEmulator sends it for F1). */
    public static final int KEY_SOFTKEY1 = -6;
    /** Key code of the right soft key (MicroEmulator sends it for F2). */
    public static final int KEY_SOFTKEY2 = -7;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}

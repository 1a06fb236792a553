package com.ralvevex.app1019.recyclers;

/**
 * A single-method callback: update() takes no arguments and returns nothing.
 */
public interface OnUpdateListener {

    void update();
}

package com.ralvevex.app1019.components.network;

/**
 * Extends ResponseSubscriber with an abstract onProgress callback that receives an int percentage.
 */
public abstract class ProgressResponseSubscriber<T> extends ResponseSubscriber<T> {

    public abstract void onProgress(int percent);
}

/*
 * Declares the one method through which an implementer hands out a MyCartManager.
 */
package com.ralvevex.app1019.models.tools;

public interface MyCartManagerProvider {
    MyCartManager provideMyCartManager();
}

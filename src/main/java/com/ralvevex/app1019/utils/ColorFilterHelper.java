/*
 * Tints a drawable in one color with SRC_IN, mutating it first so drawables sharing its state are
 * not tinted too.
 */
package com.ralvevex.app1019.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class ColorFilterHelper {

	public static void colorifyDrawable(Drawable drawable, int color) {
	  	drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}

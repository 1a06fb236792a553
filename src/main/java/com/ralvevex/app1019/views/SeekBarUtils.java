/*
 * Tints both the progress layer and the thumb of a SeekBar with one color. The progress drawable
 * must be a LayerDrawable with an android.R.id.progress layer, or the cast fails; the other layers
 * are left untinted.
 */
package com.ralvevex.app1019.views;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.SeekBar;

import com.ralvevex.app1019.utils.ColorFilterHelper;

public final class SeekBarUtils {

    public static void customizeSeekBar(SeekBar seekBar, int color) {
        LayerDrawable progDrawable = (LayerDrawable)seekBar.getProgressDrawable();
        Drawable progress = progDrawable.findDrawableByLayerId(android.R.id.progress);
        ColorFilterHelper.colorifyDrawable(progress, color);
        
        Drawable thumb = seekBar.getThumb();
        ColorFilterHelper.colorifyDrawable(thumb, color);
    }

}

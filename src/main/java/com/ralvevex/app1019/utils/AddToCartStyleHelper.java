/*
 * Builds the add-to-cart button's background, text colour and icon from the brand colour. Each
 * call reads the brand colour anew and builds new drawables. The text colour and the icon tint
 * share one light/dark test, so they always match.
 */
package com.ralvevex.app1019.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;

/**
 * Style of the add-to-cart button: a rounded button filled with the brand colour, a little darker
 * while pressed, with text and cart icon in white, or in black on a light brand colour.
 */
public class AddToCartStyleHelper {

    /**
     * This is in dp; it is multiplied by screen density at each call.
     */
    private static final float CORNER_RADIUS_DP = 4;

    public static Drawable addButtonBackground(Resources resources, BrandColorProvider brandColorProvider) {
        int brandColor = brandColorProvider.provideBrandColor();
        // For example, density 2.0 gives an 8px radius.
        float radius = CORNER_RADIUS_DP * resources.getDisplayMetrics().density;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, roundedRect(darker(brandColor), radius));
        states.addState(new int[] {android.R.attr.state_focused}, roundedRect(darker(brandColor), radius));
        // StateListDrawable uses the first matching entry, and the empty set matches every state,
        // so the default must come last.
        states.addState(new int[] {}, roundedRect(brandColor, radius));
        return states;
    }

    public static int addButtonTextColor(BrandColorProvider brandColorProvider) {
        return isLight(brandColorProvider.provideBrandColor()) ? Color.BLACK : Color.WHITE;
    }

    public static Drawable addButtonIcon(Resources resources, BrandColorProvider brandColorProvider) {
        // mutate() gives this icon its own state, so tinting it does not recolour other uses of
        // ic_add_to_cart.
        Drawable icon = resources.getDrawable(R.drawable.ic_add_to_cart).mutate();
        ColorFilterHelper.colorifyDrawable(icon, addButtonTextColor(brandColorProvider));
        return icon;
    }

    private static GradientDrawable roundedRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // HSV value is scaled by 0.8, e.g. 1.0 becomes 0.8. Hue, saturation and the original alpha
        // are kept.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Perceived brightness above the middle, e.g. yellow or white.
     */
    private static boolean isLight(int color) {
        // Pure green (0,255,0) gives 0.587*255 ≈ 149.7, which is not above 160, so it gets white
        // text. Alpha is ignored.
        double luma = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luma > 160;
    }
}

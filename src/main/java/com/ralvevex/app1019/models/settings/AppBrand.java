/*
 * Holds branding from the configuration: a name, image and watermark file names, a color string
 * and a template type. parsedColor turns the color text into an Android color int, or null when it
 * is empty or cannot be parsed. localImagePath and localWatermark join a file name onto the app's
 * first external files directory.
 */
package com.ralvevex.app1019.models.settings;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.ralvevex.app1019.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class AppBrand {

    /**
     * Layout codes that templateType is expected to hold.
     */
    public interface Template {
        int DEFAULT = 0;
        int FASHION = 1;
        int RESTAURANT = 2;
        int FLOWERS = 3;
    }

    @SerializedName("name")
    private String mName;

    @SerializedName("imageName")
    private String mImageName;

    @SerializedName("imageWatermarkName")
    private String mWatermark;

    @SerializedName("color")
    private String mColor;

    @SerializedName("templateType")
    private int mTemplateType;

    /**
     * Returns null rather than throwing: empty text is caught by Utils.isEmpty and any parse error
     * is swallowed. For example "#FF0000" gives 0xFFFF0000, and "#12" gives null.
     */
    public Integer parsedColor() {
        Integer color = null;
        if(!Utils.isEmpty(mColor)){
            try{
                color = Color.parseColor(mColor);
            }catch (Exception ignored){}
        }
        return color;
    }

    /**
     * Index 0 is the first external files directory; for "logo.png" the result is that directory's
     * path, a separator, then "logo.png".
     */
    private String getLocalPath(Context context, String url){
        File fileDirs[] = ContextCompat.getExternalFilesDirs(context, null);
        File file = fileDirs[0];
        return file.getPath() + File.separator + url;
    }

    public String imageName() {
        return mImageName;
    }

    public String localImagePath(Context context) {
        return getLocalPath(context, imageName());
    }

    public String watermark() {
        return mWatermark;
    }

    public String localWatermark(Context context) {
        return getLocalPath(context, watermark());
    }

    public int templateType() {
        return mTemplateType;
    }

    @Override
    public String toString() {
        return AppBrand.class.getSimpleName() + ", name<" + mName + ">, imageName<" + mImageName + ">, watermark<" + mWatermark + ">, " +
                "color<" + mColor + ">, templateType<" + mTemplateType + ">";
    }
}

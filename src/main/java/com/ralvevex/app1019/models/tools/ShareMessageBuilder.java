/*
 * Builds plain-text share messages from string resources, the app name and
 * Configuration.SHARE_URL, each ending with that URL. The static methods share no state.
 */
package com.ralvevex.app1019.models.tools;

import android.content.Context;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.models.shop.ShopProductModel;

public class ShareMessageBuilder {

    public static String createShareAppMessage(Context context) {
        // Joins the share text and the URL with one space on a single line.
        return context.getString(R.string.SHARE_APP_MESSAGE) + " " + Configuration.SHARE_URL;
    }

    /**
     * Layout: invitation naming the app, then name and the already formatted price separated by a
     * space, then the description, a blank line and the URL, with the system line separator
     * between lines.
     */
    public static String createShareProductMessage(Context context, ShopProductModel product, String formattedPrice) {
        StringBuilder shareMessageBuilder = new StringBuilder();
        String appName = context.getString(R.string.app_name);
        String comeMessage = context.getString(R.string.PRODUCT_SHARE_INVITATION, appName);
        shareMessageBuilder.append(comeMessage);
        shareMessageBuilder.append(System.getProperty("line.separator"));
        shareMessageBuilder.append(product.name());
        shareMessageBuilder.append(" ");
        shareMessageBuilder.append(formattedPrice);
        shareMessageBuilder.append(System.getProperty("line.separator"));
        shareMessageBuilder.append(product.description());
        shareMessageBuilder.append(System.getProperty("line.separator"))
                .append(System.getProperty("line.separator"));
        shareMessageBuilder.append(Configuration.SHARE_URL);
        return shareMessageBuilder.toString();
    }

    /**
     * Same pattern as the product message without product lines: invitation naming the app, a
     * blank line, then the URL.
     */
    public static String createShareGalleryMessage(Context context) {
        StringBuilder messageBuilder = new StringBuilder();
        String appName = context.getString(R.string.app_name);
        String comeMessage = context.getString(R.string.GALLERY_SHARE_INVITATION, appName);
        messageBuilder.append(comeMessage);
        messageBuilder.append(System.getProperty("line.separator"))
                .append(System.getProperty("line.separator"));
        messageBuilder.append(Configuration.SHARE_URL);
        return messageBuilder.toString();
    }
}

/*
 * One currency from the configuration, read by Gson: numeric id, name, native symbol and code. It
 * is Serializable with a fixed UID, which PurchaseModel needs because it keeps a Currency field.
 */
package com.ralvevex.app1019.models.settings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Currency implements Serializable {

	private static final long serialVersionUID = 185315567561357996L;

	@SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("symbolNative")
    private String mSymbolNative;

    @SerializedName("code")
    private String mCode;

    /**
     * This id is the value that ShipmentPrice.currencyId refers to when DeliveryProvider looks up
     * prices.
     */
    public int id() {
        return mId;
    }

    public String name() {
        return mName;
    }

    /**
     * Returns the native symbol field, not the code.
     */
    public String symbol() {
        return mSymbolNative;
    }

    public String code() {
        return mCode;
    }

    @Override
    public String toString() {
        return Currency.class.getSimpleName() + ", id<" + mId + ">, name<" + mName + ">, symbol<" + mSymbolNative + ">, " +
                "code<" + mCode + ">";
    }
}

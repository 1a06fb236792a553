package com.ralvevex.app1019.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A plain list dialog of strings. Picking an item dismisses the dialog and hands that string to
 * the listener.
 */
public class StringListAlertDialog {

    public static void show(Context context, final String[] items, final OnItemPickedListener listener) {
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemPicked(items[which]);
                    }
                })
                .show();
    }

    public interface OnItemPickedListener {
        void onItemPicked(String item);
    }
}

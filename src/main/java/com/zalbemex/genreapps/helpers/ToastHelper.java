/*
 * Shows the given text as a short-duration Android toast on the supplied Context.
 */
package com.zalbemex.genreapps.helpers;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void makeText(Context mContext, String Message) {
        Toast.makeText(mContext, Message, Toast.LENGTH_SHORT).show();
    }

}

package com.zalbemex.genreapps.helpers;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog shared by the whole app: showing a new one closes the one before.
 */
public class ProgressDialogHelper {

    private static ProgressDialog mProgressDialog;

    public static void showLoadingDialog(Context mContext) {
        showLoadingDialog(mContext, "Loading…");
    }

    public static void showLoadingDialog(Context mContext, String message) {
        hideLoadingDialog();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing. Dialog.dismiss may be called from any thread.
     */
    public static void hideLoadingDialog() {
        ProgressDialog dialog = mProgressDialog;
        mProgressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}

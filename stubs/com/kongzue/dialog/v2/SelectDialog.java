// Stand-in for the Kongzue Dialog V2 library (not served here): a two-button dialog built on android.app.AlertDialog.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SelectDialog {
    private final AlertDialog dialog;

    private SelectDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static SelectDialog show(Context context, String title, String msg,
                                    String okText, DialogInterface.OnClickListener okListener,
                                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        // A plain AlertDialog, so DialogSettings styles and themes are ignored here, unlike the
        // library's own styled dialogs.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .create();
        dialog.show();
        return new SelectDialog(dialog);
    }

    public SelectDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        return this;
    }
}

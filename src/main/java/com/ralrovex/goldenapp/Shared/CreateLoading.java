/*
 * Shows and hides one blocking progress dialog held in a static field, so Dismiss closes only the
 * dialog from the latest Show and must follow a Show.
 */
package com.ralrovex.goldenapp.Shared;

import android.app.ProgressDialog;
import android.content.Context;

import com.ralrovex.goldenapp.R;

public class CreateLoading {
    public  static void Show(Context context,String message) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // A null message falls back to the loading string resource.
        if (message == null) {
            message = context.getResources().getString(R.string.loading);
        }

        dialog.setMessage(message);
        dialog.show();
    }
    private  static ProgressDialog dialog;

    public  static void Dismiss() {

        dialog.dismiss();
    }

}

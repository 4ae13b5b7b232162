/*
 * Builds and at once shows an alert with a title, a message and one positive button, then returns
 * the dialog already on screen.
 */
package com.ralrovex.goldenapp.Shared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralrovex.goldenapp.StudentRegisterActivity;

public class CreateDialog {
    public static AlertDialog Show(final Context context, String title, String message, boolean isCancelable, String positive){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog =  builder.setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing the button closes the dialog, as any AlertDialog button does;
                        // when the dialog was opened from a StudentRegisterActivity, it also
                        // finishes that activity.
                        if(context instanceof StudentRegisterActivity)
                            ((StudentRegisterActivity)context).finish();
                    }
                })
                .show();

        return dialog;
    }
}

/*
 * Sets the message once in the constructor, so callers can show the dialog without further setup;
 * setMessage can still replace it later.
 */
package com.ixlalix.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog that shows the message it is created with.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context, String strMessage) {
        super(context);
        setMessage(strMessage);
    }
}

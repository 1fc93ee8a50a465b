package com.fensabex.channels.tv.livehd.Utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The backend's addresses and token, and the dialogs that the screens share. The server's address
 * comes from the system property "livehd.server", this machine by default.
 */
public class Constant {
    public static final String Server = System.getProperty("livehd.server", "http://localhost:8080");
    // Each URL carries its own "?", since the screens append "&catid=...".
    public static final String IndividualLinks = Server + "/individuallinks?";
    public static final String Channel = Server + "/channels?";
    public static final String OtherLink = Server + "/otherlinks?";
    // Sent as the form field "token" with every request.
    public static String Token = "livehd-android";

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        return dialog;
    }

    public static void alertDialogShow(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}

// Stand-in for the action-sheet dialog library's dialog (com.b.a.b), which no registry serves under
// this name: a plain AlertDialog listing the other items, with the cancel text as its button.
package com.b.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b {

    private final AlertDialog dialog;

    // destructive and style are not used by the stand-in.
    public b(String title, String message, String cancel, String[] destructive, String[] others, Context context, i style, final m listener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setItems(others, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.a(b.this, which);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.a(b.this, -1);
                    }
                })
                .create();
    }

    public b a(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void e() {
        dialog.show();
    }
}

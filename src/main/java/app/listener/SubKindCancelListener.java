/*
 * Button handler for a dialog on the category screen. The click does nothing; the handler only
 * keeps the activity reference.
 */
package app.listener;

import android.content.DialogInterface;

import valneria.viewcontroller.SubKindActivity;

public class SubKindCancelListener implements DialogInterface.OnClickListener {

    private final SubKindActivity activity;

    public SubKindCancelListener(SubKindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

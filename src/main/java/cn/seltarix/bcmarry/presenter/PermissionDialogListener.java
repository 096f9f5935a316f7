/*
 * Dialog OK handler that asks again for RECORD_AUDIO through the fragment, using request code 123,
 * the same code the recorder's direct request uses.
 */
package cn.seltarix.bcmarry.presenter;

import android.content.DialogInterface;

class PermissionDialogListener implements DialogInterface.OnClickListener {
    final SaveRecorder owner;

    PermissionDialogListener(SaveRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.view.requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 123);
    }
}

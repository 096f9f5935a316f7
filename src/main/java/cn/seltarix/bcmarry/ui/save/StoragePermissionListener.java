/*
 * Dialog button listener that asks for permission to write external storage, on behalf of
 * PhotoPickDialog.
 */
package cn.seltarix.bcmarry.ui.save;

import android.Manifest;
import android.content.DialogInterface;

class StoragePermissionListener implements DialogInterface.OnClickListener {

    final PhotoPickDialog host;

    StoragePermissionListener( PhotoPickDialog pickDialog ){
        host = pickDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runtime permissions exist only from API 23 (M). Below that, the click does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            host.requestPermissions(permissions, 123);
        }
    }
}

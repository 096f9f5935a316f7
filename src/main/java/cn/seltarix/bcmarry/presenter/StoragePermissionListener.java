/*
 * Handles OK on the storage-permission dialog from SettingPresenter.checkStoragePermission by
 * requesting write access again with the same request code, 123; below Android M it does nothing.
 */
package cn.seltarix.bcmarry.presenter;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

/**
 * SD卡使用权限监听事件类
 */

class StoragePermissionListener implements DialogInterface.OnClickListener{
    final SettingPresenter presenter;

    StoragePermissionListener(SettingPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            presenter.activity.requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        }
    }
}

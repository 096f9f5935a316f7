/*
 * Dialog fragment that lets the user take a new photo with the camera or pick one from the app's
 * album screen, then reports the chosen file path to a SaveFirstFragment. For the camera, the
 * output path is fixed before the capture starts and read back when the camera returns; for the
 * album, the path comes from the first selected item. On Android M and later, picking from the
 * album first checks storage permission and either requests it or shows a confirm dialog. When a
 * path is delivered, selectType decides which fragment callback receives it, and the dialog is
 * then cancelled.
 */
package cn.seltarix.bcmarry.ui.save;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.PhotoItem;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.AlbumsActivity;
import cn.seltarix.bcmarry.view.activity.SaveActivity;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * ValidFragment is suppressed because the five-argument constructor carries the state. The
 * no-argument constructor leaves every field at its default, so listener is null and no callback
 * is made.
 */
@SuppressLint("ValidFragment")
public class PhotoPickDialog extends android.support.v4.app.DialogFragment implements View.OnClickListener {
    private boolean cancelOnTouchOutside;
    private Dialog dialog;
    private View dialogView;
    private Button cameraButton, albumButton;
    private SaveFirstFragment listener;
    /**
     * A value of 0 sends the picked path to onGroupPhotoSelected and 1 sends it to
     * onFingerPhotoSelected. Any other value makes no callback, but the dialog is still cancelled.
     */
    private int selectType;
    private SaveActivity saveActivity;
    private String tag;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public final int PERMISSION_REQUEST_CODE = 123;

    /**
     * These codes tell the camera result and the album result apart in onActivityResult.
     */
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_ALBUM = 2;
    /**
     * File path given to the camera as its output. It is set in onClick just before the capture
     * starts and read when the result comes back.
     */
    private String photoPath;

    public PhotoPickDialog() {
    }


    /**
     * 构造方法
     *
     * @param cancelOnTouchOutside 点击外部区域是否取消对话框
     * @param selectType           选择类型
     * @param listener             监听器
     * @param saveActivity         活动实例
     */
    public PhotoPickDialog(boolean cancelOnTouchOutside, int selectType,
                           String tag,
                           SaveFirstFragment listener,
                           SaveActivity saveActivity) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.selectType = selectType;
        this.listener = listener;
        this.tag = tag;
        this.saveActivity = saveActivity;
    }

    /**
     * 检查权限，然后选择照片
     */
    private void checkPermissionThenPick() {
        // Before Android M, storage permission is granted at install time, so the album opens
        // straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openAlbum();
        } else {
            int state = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (state == PackageManager.PERMISSION_DENIED) {
                LogUtils.logDebug("没权限");
                // A false rationale result is read here as the user having turned off further
                // prompts. That case shows the confirm dialog, and StoragePermissionListener
                // handles its OK button.
                boolean isNever = !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (isNever) {
                    // 禁止再次询问
                    LogUtils.logDebug("设置了不再提醒");
                    showConfirmDialog(getString(R.string.needToAllowPermission),
                            new StoragePermissionListener(this));
                } else {
                    // 请求权限
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // The answer arrives in onRequestPermissionsResult under
                    // PERMISSION_REQUEST_CODE.
                    requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                }
            } else {
                openAlbum();
            }
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putInt("selectType", 0);
        intent.putExtras(extras);
        intent.setComponent(new ComponentName(getActivity(), AlbumsActivity.class));
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 查找对话框中的控件
     */
    private void findButtons() {
        cameraButton = (Button) dialogView.findViewById(R.id.btn_camera);
        albumButton = (Button) dialogView.findViewById(R.id.btn_album);
    }

    /**
     * 给控件绑定监听器
     */
    private void bindListeners() {
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
    }

    /**
     * 显示选择照片的对话框
     */
    private void showDialog() {
        // The dialog is built here rather than by the superclass and kept in the field that
        // onActivityResult and onRequestPermissionsResult cancel.
        dialog = new Dialog(getActivity(), R.style.loading_dialog);
        dialog.setContentView(dialogView,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        // Only the positive button gets a listener. Cancel just dismisses the alert and leaves the
        // photo dialog open.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", null)
                .create();
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 图片的路径
        String imagePath = null;
        // The album screen signals a selection with result code 101 rather than RESULT_OK, and
        // marks it with the isSelected extra.
        if (requestCode == REQUEST_ALBUM && resultCode == 101) {
            // 从相册回来
            Bundle extras = intent.getExtras();
            if (extras.getBoolean("isSelected")) {
                Serializable selectImageArray = extras.getSerializable("selectImages");
                if (selectImageArray != null &&
                        selectImageArray instanceof ArrayList) {
                    ArrayList<PhotoItem> photoArray = (ArrayList<PhotoItem>) selectImageArray;
                    // Only the first selected photo is used.
                    imagePath = photoArray.get(0).getImagePath();
                }
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // 从照相机回来
            imagePath = photoPath;

            // 确保这张照片能被相册访问到
            FileUtils.scanMediaFile(getActivity(), imagePath);
        }

        // When no path came back, for example after a cancelled capture or with nothing selected
        // in the album, nothing happens and the dialog stays open for another try.
        if (imagePath != null && listener != null) {
            if (selectType == 0) {
                listener.onGroupPhotoSelected(imagePath);
            } else if (selectType == 1) {
                listener.onFingerPhotoSelected(imagePath);
            }
            dialog.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // An empty grantResults array counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    ToastUtils.showToast(getString(R.string.permissionNotAllowed), Toast.LENGTH_SHORT);
                    // On refusal a toast is shown and the whole picker closes.
                    dialog.cancel();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_photo, null);
        findButtons();
        bindListeners();
        showDialog();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String directory = FileUtils.getAppDirectory(getActivity(), "photo");
                FileUtils.ensureDirectory(directory);

                // 保存至指定路径
                String file = "IMG_" + (new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(new Date()) + ".png";
                File soundFile = new File(directory, file);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(soundFile));
                // The path is saved before the camera starts because the result intent is not read
                // for it; onActivityResult uses this field instead.
                photoPath = soundFile.getPath();
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                break;
            case R.id.btn_album:
                // Only the album path goes through the permission check; the camera intent is
                // started directly.
                checkPermissionThenPick();
                break;
        }
    }
}

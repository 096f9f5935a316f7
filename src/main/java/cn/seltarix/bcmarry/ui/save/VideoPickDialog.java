/*
 * Dialog that picks a video, either recorded by the camera into a timestamped file under the app's
 * "video" folder or chosen from local content. onCreateDialog builds and shows its own Dialog, and
 * each button starts an activity with its own request code. onActivityResult turns the result into
 * a file path, checks that it is a video between 2 seconds and 3 minutes, and reports to the
 * SaveFragment callback. A valid video goes to setVideoFile and saveVideoInfo and closes the
 * dialog; otherwise a matching message method is called.
 */
package cn.seltarix.bcmarry.ui.save;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;

@SuppressLint("ValidFragment")
public class VideoPickDialog extends android.support.v4.app.DialogFragment implements View.OnClickListener {


    private Button cameraButton;
    private Button localButton;

    private Bitmap bitmap;
    /**
     * The two request codes stay distinct so onActivityResult can tell camera capture from a
     * picked file.
     */
    private final int captureRequestCode = 1;
    private final int localRequestCode = 2;
    private String videoPath;

    private View contentView;
    private Dialog dialog;

    private boolean cancelOnTouchOutside;

    /**
     * Can be null when the no-arg constructor was used. onActivityResult then reports a failure
     * toast instead of calling it.
     */
    private SaveFragment callback;

    private String folder;

    private int type;

    public VideoPickDialog() {

    }


    /**
     * b sets whether a touch outside closes the dialog. type and folder are only stored here.
     */
    public VideoPickDialog(boolean b, int type, String folder, SaveFragment callback) {
        cancelOnTouchOutside = b;
        this.type = type;
        this.folder = folder;
        this.callback = callback;
    }

    private void initViews(){
        cameraButton = (Button) contentView.findViewById(R.id.btn_camera);
        localButton = (Button) contentView.findViewById(R.id.btn_local);
    }

    private void bindListeners(){
        cameraButton.setOnClickListener(this);
        localButton.setOnClickListener(this);
    }

    private void showDialog() {
        // A new Dialog is built on each onCreateDialog, using contentView inflated just before.
        dialog = new Dialog(getActivity(), R.style.loading_dialog);
        dialog.setContentView(contentView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void recycleBitmap(Bitmap bitmap){
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed picks are ignored silently.
        if(resultCode == -1) {
            String videoFilePath = null;

            switch(requestCode){
                // The request-code fields work as case labels because they are final ints set from
                // constants.
                case captureRequestCode:
                    // videoPath was set in onClick just before the camera was started.
                    videoFilePath = videoPath;
                    break;
                case localRequestCode:
                    Uri originalUri = data.getData();
                    videoFilePath = FileUtils.getPathFromUri(getActivity(),originalUri);
                    break;
            }

            // A null path or a missing callback gives the selectVideoFail toast. A path to a file
            // that does not exist gives no message.
            if(videoFilePath != null && callback != null) {
                File videoFile = new File(videoFilePath);
                if(videoFile.exists()) {
                    if(!FileUtils.isVideoFile(videoFile.getName())) {
                        callback.showNotAVideo();
                    } else {
                        int videoDuration = FileUtils.getVideoDuration(getActivity(),videoFilePath);
                        LogUtils.logDebug("哈希=" + videoFile.hashCode());
                        // 3*60*1000 is 180000 ms. A 90000 ms clip passes both checks, a 1500 ms
                        // clip is too short, and a 200000 ms clip is too long.
                        if(videoDuration > 3*60*1000) {
                            callback.showVideoTooLong();
                        } else if(videoDuration < 2000) {
                            callback.showVideoTooShort();
                        } else {
                            callback.setVideoFile(videoFile);
                            // Duration is passed in whole seconds, truncated, so 2999 ms becomes
                            // 2.
                            callback.saveVideoInfo(videoFilePath, videoDuration/1000);
                            dialog.cancel();
                        }
                        // Runs for every video file, whether or not its length was accepted.
                        FileUtils.scanMediaFile(getActivity(),videoFilePath);
                    }
                }
            } else {
                ToastUtils.showToast(getString(R.string.selectVideoFail), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_vedio,null);
        initViews();
        bindListeners();
        // The dialog is shown here and also returned, so the DialogFragment manages the same
        // instance.
        showDialog();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        recycleBitmap(bitmap);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                String vfd = FileUtils.getAppDirectory(getActivity(),"video");
                FileUtils.ensureDirectory(vfd);
                // The timestamp, down to milliseconds, gives each recording its own file name.
                String vfn = "VIDEO_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())+".mp4";
                File videoFile = new File(vfd,vfn);
                videoPath = videoFile.getPath();
                // The camera writes to this file URI, and onActivityResult later reads it back
                // through videoPath.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(videoFile));
                // For MediaStore's EXTRA_VIDEO_QUALITY, 1 requests high quality and 0 low.
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
                startActivityForResult(cameraIntent,captureRequestCode);
                break;
            case R.id.btn_local:
                Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT);
                localIntent.setType("video/*");
                localIntent.putExtra("crop",true);
                localIntent.putExtra("return-data",true);
                startActivityForResult(localIntent,localRequestCode);
                break;
        }
    }

    @Override
    public void onDestroy() {
        recycleBitmap(bitmap);
        super.onDestroy();
    }

}

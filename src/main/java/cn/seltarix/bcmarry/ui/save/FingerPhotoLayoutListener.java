/*
 * Loads the saved finger photo into its image view once that view has been laid out, so the bitmap
 * is decoded at the view's real size. SaveFirstFragment registers it only when the save already
 * holds a finger photo path. It writes the decoded bitmap back into the fragment and updates the
 * activity's save and recorded file length.
 */
package cn.seltarix.bcmarry.ui.save;

import android.view.View;
import android.view.ViewTreeObserver;

import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;

/*
 * 结婚登记指纹照视图的布局监听器
 */
class FingerPhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final SaveFirstFragment fragment;
    final String            localPath;

    FingerPhotoLayoutListener(SaveFirstFragment fragment, String localPath){
        this.fragment = fragment;
        this.localPath = localPath;
    }

    @Override
    public void onGlobalLayout(){
        //只监听一次 视图尺寸确定后移除监听器
        fragment.binding.imvUploadFinger.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Width and height are only known once layout has run; before that getWidth and getHeight
        // return 0.
        fragment.fingerPhotoBitmap = BitmapUtils.decodeSampledFile(localPath, fragment.binding.imvUploadFinger.getWidth(), fragment.binding.imvUploadFinger.getHeight());
        // A failed decode clears the save's finger photo path and zeroes the recorded length, so
        // the save no longer holds the photo.
        if(fragment.fingerPhotoBitmap == null){
            fragment.activity.getSave().setFingerPhotoLocalPath(null);
            fragment.activity.setFingerPhotoLength(0L);
        }else{
            // On success the recorded length is the size of the file on disk, and the upload hint
            // text is hidden.
            fragment.activity.setFingerPhotoLength(FileUtils.getFileSize(localPath));
            fragment.binding.imvUploadFinger.setImageBitmap(fragment.fingerPhotoBitmap);
            fragment.binding.tvUploadFinger.setVisibility(View.GONE);
        }
    }
}

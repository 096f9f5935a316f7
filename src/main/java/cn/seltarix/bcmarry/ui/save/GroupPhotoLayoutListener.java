/*
 * Restores the saved group photo into its image view after the first layout pass, decoding it at
 * the view's measured size. SaveFirstFragment registers it only when the save has a group photo
 * path. It stores the bitmap in the fragment and keeps the save's path and the activity's recorded
 * length in step with the result.
 */
package cn.seltarix.bcmarry.ui.save;

import android.view.View;
import android.view.ViewTreeObserver;

import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;

/*
 * 结婚登记合照视图的布局监听器
 */
class GroupPhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final SaveFirstFragment fragment;
    final String            localPath;

    GroupPhotoLayoutListener(SaveFirstFragment fragment, String localPath){
        this.fragment = fragment;
        this.localPath = localPath;
    }

    @Override
    public void onGlobalLayout(){
        //只监听一次 视图尺寸确定后移除监听器
        fragment.binding.imvUploadGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The view size is known only after layout, which is why decoding happens here rather than
        // in onCreateView.
        fragment.groupPhotoBitmap = BitmapUtils.decodeSampledFile(localPath, fragment.binding.imvUploadGroup.getWidth(), fragment.binding.imvUploadGroup.getHeight());
        // If decoding fails, the path is dropped from the save and the recorded length is set to
        // 0.
        if(fragment.groupPhotoBitmap == null){
            fragment.activity.getSave().setGroupPhotoLocalPath(null);
            fragment.activity.setGroupPhotoLength(0L);
        }else{
            fragment.activity.setGroupPhotoLength(FileUtils.getFileSize(localPath));
            fragment.binding.imvUploadGroup.setImageBitmap(fragment.groupPhotoBitmap);
            fragment.binding.tvUploadGroup.setVisibility(View.GONE);
        }
    }
}

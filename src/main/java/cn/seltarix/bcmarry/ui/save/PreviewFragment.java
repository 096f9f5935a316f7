/*
 * Read-only preview of the registration being built in SaveActivity, showing the oath, both
 * photos, the video thumbnail and the current date from the activity's shared Save. onCreate first
 * sets the save's oath, audio and video visibility flags, which the bound layout can read.
 * onCreateView then binds the save and fills the views, and loadPreview relies on save having been
 * set in that earlier step. The decoded photo bitmaps are recycled in onDestroy.
 */
package cn.seltarix.bcmarry.ui.save;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.binding.FragmentPreviewBinding;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.view.activity.SaveActivity;

import java.util.Date;

public class PreviewFragment extends android.support.v4.app.Fragment{
    private FragmentPreviewBinding binding;
    private Save                   save;
    private Bitmap                 groupPhotoBitmap, fingerPhotoBitmap;
    private SaveActivity activity;

    public PreviewFragment(){}

    @SuppressLint("ValidFragment")
    public PreviewFragment(SaveActivity activity){
        this.activity = activity;
    }

    // 更新结婚登记誓词的显示状态
    private void updateVisibilityFlags(){
        // The activity is taken from the host when the no-argument constructor was used.
        if(activity == null){
            activity = (SaveActivity) getActivity();
        }
        save = activity.getSave();
        if(!StringUtil.isEmpty(save.getOath())){
            // Each flag is 1 when the matching oath text or local path is non-empty, else 0.
            save.setIsOathVisible(1);
        }else{
            save.setIsOathVisible(0);
        }

        // 更新结婚登记语音的显示状态
        if(!StringUtil.isEmpty(save.getAudioLocalPath())){
            save.setIsAudioVisible(1);
        }else{
            save.setIsAudioVisible(0);
        }

        // 更新结婚登记视频的显示状态
        if(!StringUtil.isEmpty(save.getVideoLocalPath())){
            save.setIsVideoVisible(1);
        }else{
            save.setIsVideoVisible(0);
        }
    }

    private void loadPreview(){

        activity.setTitle(getString(R.string.preview));
        activity.hidePreview();
        // Binds the same save whose flags were set in onCreate.
        binding.setSave(save);

        //显示结婚登记誓词
        String oath = save.getOath();
        if(!StringUtil.isEmpty(oath)){
            binding.tvLoveOath.setText(oath);
        }

        //显示结婚登记合照和指纹照
        groupPhotoBitmap = BitmapUtils.decodeSampledFile(save.getGroupPhotoLocalPath(),
                (int) getResources().getDimension(R.dimen.imvWidth_saveDetail_groupPhoto),
                (int) getResources().getDimension(R.dimen.imvHeight_saveDetail_groupPhoto));
        // Photos are decoded at the preview's dimension sizes, cast to int, rather than at full
        // file size.
        binding.imvGroupPhoto.setImageBitmap(groupPhotoBitmap);

        fingerPhotoBitmap = BitmapUtils.decodeSampledFile(save.getFingerPhotoLocalPath(),
                (int) getResources().getDimension(R.dimen.imvWidth_saveDetail_fingerPhoto),
                (int) getResources().getDimension(R.dimen.imvHeight_saveDetail_fingerPhoto));
        binding.imvFingerPhoto.setImageBitmap(fingerPhotoBitmap);

        // The thumbnail is shown only when there is both a video path and a cached video bitmap;
        // otherwise the view keeps its layout image.
        if(!StringUtil.isEmpty(save.getVideoLocalPath())){
            // 如果本地视频路径不为空 并且视频截图不为空 则显示结婚登记视频截图
            if(save.getVideoBitmap() != null){
                binding.imvVideo.setImageBitmap(save.getVideoBitmap());
            }
        }

        // 显示结婚登记时间
        String saveTime = DateUtil.formatDate(new Date());
        // The time shown is the moment the preview opens, not a value stored in the save.
        binding.tvSaveTime.setText(saveTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        binding = (FragmentPreviewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_preview, container, false);
        // 读取结婚登记数据 并加载预览布局
        loadPreview();
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // 更新誓词、语音、视频的显示状态
        updateVisibilityFlags();
        // The flags are set before super.onCreate, so they are ready by the time onCreateView
        // binds the save.
        super.onCreate(savedInstanceState);
    }

    // 释放显示的位图空间
    @Override
    public void onDestroy(){
        // Both bitmaps were decoded by this fragment, so they are freed when it is destroyed.
        BitmapUtils.recycleBitmap(groupPhotoBitmap);
        BitmapUtils.recycleBitmap(fingerPhotoBitmap);
        super.onDestroy();
    }

}

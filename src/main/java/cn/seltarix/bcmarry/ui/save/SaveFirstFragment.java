/*
 * First registration step, a form for both partners' user names and full names plus a group photo
 * and a finger photo, all kept in the parent SaveActivity's shared Save. Photos chosen in
 * PhotoPickDialog come back through onGroupPhotoSelected and onFingerPhotoSelected, which decode
 * the image to the view size and record its path and file length. Photos already in the save are
 * restored by the two layout listeners once the views have a size. The typed names are copied into
 * the save in onDestroyView, and Next passes them to SaveFormValidator.
 */
package cn.seltarix.bcmarry.ui.save;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.binding.FragmentSaveFirstBinding;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.presenter.SaveFormValidator;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.SaveActivity;

/**
 * 结婚登记第一个界面
 */
@SuppressLint("ValidFragment")
public class SaveFirstFragment extends android.support.v4.app.Fragment implements View.OnClickListener{
    /**
     * Package-private so the photo layout listeners can reach the image views.
     */
    FragmentSaveFirstBinding binding;
    private PhotoPickDialog  photoDialog;
    /**
     * Also read by the layout listeners to update the save and the recorded photo lengths.
     */
    SaveActivity             activity;
    /**
     * Bitmaps currently on screen; written both here and by the layout listeners, and recycled
     * before replacement and in onDestroy.
     */
    Bitmap groupPhotoBitmap, fingerPhotoBitmap;

    /**
     * Created by the one-argument constructor, or in onCreateView after the no-argument one.
     */
    private SaveFormValidator presenter;

    /*
    * Fragment需要无参的构造器，父activity引用通过有参的构造器获取，或在onCreateView中从宿主获取
    * */
    public SaveFirstFragment(){}

    /**
     * Builds the validator now; with the no-argument constructor it is built in onCreateView
     * instead.
     */
    public SaveFirstFragment(SaveActivity activity){
        this.activity = activity;
        presenter = new SaveFormValidator(this, activity);    // 初始化验证,提交表单的presenter
    }

    // 绑定要被填入的结婚登记
    private void bindSave(){
        // Binding the shared save lets the form show values kept from an earlier visit.
        binding.setSave(activity.getSave());
    }

    private void setupPhotoLayoutListeners(){
        Save idCardSave = activity.getSave();
        String groupPhotoLocalPath = idCardSave.getGroupPhotoLocalPath();
        String fingerPhotoLocalPath = idCardSave.getFingerPhotoLocalPath();

        // Decoding waits for layout because the views have no size yet while onCreateView runs.
        if(groupPhotoLocalPath != null){
            // 如果结婚登记合照路径不为空 则为该照片视图设置全局布局监听器
            binding.imvUploadGroup.getViewTreeObserver().addOnGlobalLayoutListener(new GroupPhotoLayoutListener(this, groupPhotoLocalPath));
        }

        if(fingerPhotoLocalPath != null){
            // 如果结婚登记指纹照路径不为空 则为该照片视图设置全局布局监听器
            binding.imvUploadFinger.getViewTreeObserver().addOnGlobalLayoutListener(new FingerPhotoLayoutListener(this, fingerPhotoLocalPath));
        }
    }

    // 绑定点击事件的监听器
    private void bindClickListeners(){
        binding.btnNext.setOnClickListener(this);
        binding.imvUploadGroup.setOnClickListener(this);
        binding.imvUploadFinger.setOnClickListener(this);
    }

    //点击下一步之后调用
    private void onNextSubmitted(){
    }

    private void recycleGroupPhoto(){
        // Checks for null and prior recycling, so a second call, e.g. a new pick followed by
        // onDestroy, does nothing.
        if((groupPhotoBitmap != null) && (!groupPhotoBitmap.isRecycled())){
            groupPhotoBitmap.recycle();
            // Clearing the field makes later calls skip the recycle.
            groupPhotoBitmap = null;
            System.gc();
        }
    }

    private void recycleFingerPhoto(){
        if((fingerPhotoBitmap != null) && (!fingerPhotoBitmap.isRecycled())){
            fingerPhotoBitmap.recycle();
            fingerPhotoBitmap = null;
            System.gc();
        }
    }

    //提示同伴全名为空
    public void showSecondFullNameEmpty(){
        ToastUtils.showToast(getString(R.string.secondFullNameIsEmpty), Toast.LENGTH_SHORT);
    }

    //提示合照未选择
    public void showGroupPhotoNotSelected(){
        ToastUtils.showToast(getString(R.string.groupPhotoIsNotSelect), Toast.LENGTH_SHORT);
    }

    //提示指纹照未选择
    public void showFingerPhotoNotSelected(){
        ToastUtils.showToast(getString(R.string.fingerPhotoIsNotSelect), Toast.LENGTH_SHORT);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        binding = (FragmentSaveFirstBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_save_first, container, false);
        // Set only after the no-argument constructor; the validator is then created here as well.
        if(activity == null){
            activity = (SaveActivity) getActivity();
            presenter = new SaveFormValidator(this, activity);
        }

        bindSave();                   // 显示结婚登记中的文本信息
        setupPhotoLayoutListeners();  // 设置图片视图布局监听器
        bindClickListeners();         // 设置点击事件监听器
        activity.setTitle(getString(R.string.register_save));
        return binding.getRoot();
    }

    //提示用户名为空
    public void showFirstUserNameEmpty(){
        ToastUtils.showToast(getString(R.string.firstUserNameIsEmpty), Toast.LENGTH_SHORT);
    }

    //提示同伴用户名为空
    public void showSecondUserNameEmpty(){
        ToastUtils.showToast(getString(R.string.secondUserNameIsEmpty), Toast.LENGTH_SHORT);
    }

    //提示用户全名为空
    public void showFirstFullNameEmpty(){
        ToastUtils.showToast(getString(R.string.firstFullNameIsEmpty), Toast.LENGTH_SHORT);
    }

    //合照选择的结果
    public void onGroupPhotoSelected(String result){
        LogUtils.logDebug("选择的图片的本地地址为：" + result);
        //如果文件路径不对 提示信息
        if(StringUtil.isEmpty(result)){
            ToastUtils.showToast(getString(R.string.getPhotoErr), Toast.LENGTH_SHORT);
            return;
        }

        // The old bitmap is freed before its replacement is decoded.
        recycleGroupPhoto();
        // The view is already laid out, since the pick began from a click on it, so its current
        // size is the decode target.
        groupPhotoBitmap = BitmapUtils.decodeSampledFile(result, binding.imvUploadGroup.getWidth(), binding.imvUploadGroup.getHeight());
        binding.imvUploadGroup.setImageBitmap(groupPhotoBitmap);
        binding.tvUploadGroup.setVisibility(View.GONE);

        //如果选择的照片与原来的路径不同，则把原来的路径交给presenter处理
        String olderResult = activity.getSave().getGroupPhotoLocalPath();
        if(!StringUtil.isEmpty(olderResult)){
            // Only a different earlier path is passed to presenter.saveUserName; a first pick or
            // re-picking the same file skips it.
            if(!olderResult.equals(result)){
                presenter.saveUserName(olderResult);
            }
        }
        //设置结婚登记合照本地路径
        activity.getSave().setGroupPhotoLocalPath(result);

        // 记录选择的文件大小
        activity.setGroupPhotoLength(FileUtils.getFileSize(result));
    }

    //指纹照选择的结果
    public void onFingerPhotoSelected(String result){
        // Same flow as the group photo, using the finger photo view, bitmap and save fields.
        if(StringUtil.isEmpty(result)){
            ToastUtils.showToast(getString(R.string.getPhotoErr), Toast.LENGTH_SHORT);
            return;
        }

        recycleFingerPhoto();
        fingerPhotoBitmap = BitmapUtils.decodeSampledFile(result, binding.imvUploadFinger.getWidth(), binding.imvUploadFinger.getHeight());
        binding.imvUploadFinger.setImageBitmap(fingerPhotoBitmap);
        binding.tvUploadFinger.setVisibility(View.GONE);

        //如果选择的照片与原来的路径不同，则把原来的路径交给presenter处理
        String olderResult = activity.getSave().getFingerPhotoLocalPath();
        if(!StringUtil.isEmpty(olderResult)){
            if(!olderResult.equals(result)){
                presenter.saveUserName(olderResult);
            }
        }
        //设置结婚登记指纹照本地路径
        activity.getSave().setFingerPhotoLocalPath(result);

        // 记录选择的文件大小
        activity.setFingerPhotoLength(FileUtils.getFileSize(result));
    }

    @Override
    public void onStart(){
        // Runs on each start, including when the user returns to this step.
        activity.hidePreview();
        super.onStart();
    }

    @Override
    public void onDestroyView(){
        //保存数据
        activity.getSave().setFirstUserName(binding.etFirstUserName.getText().toString());
        activity.getSave().setSecondUserName(binding.etSecondUserName.getText().toString());
        activity.getSave().setFirstFullName(binding.etFirstFullName.getText().toString());
        activity.getSave().setSecondFullName(binding.etSecondFullName.getText().toString());
        super.onDestroyView();
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.btn_next:    //下一步
                String firstUserName = binding.etFirstUserName.getText().toString();
                String secondUserName = binding.etSecondUserName.getText().toString();
                String firstFullName = binding.etFirstFullName.getText().toString();
                String secondFullName = binding.etSecondFullName.getText().toString();

                //验证表单合法性 并提交
                presenter.validateAndSubmit(firstUserName, secondUserName, firstFullName, secondFullName);

                onNextSubmitted();
                break;
            case R.id.imv_uploadGroup:
                //点击上传合照
                photoDialog = new PhotoPickDialog(true, 0, activity.getSave().getGroupPhotoLocalPath(), this, activity);
                photoDialog.show(activity.getSupportFragmentManager(), "fragmentDialogSelectPhoto");
                break;
            case R.id.imv_uploadFinger:
                //点击上传指纹照
                photoDialog = new PhotoPickDialog(true, 1, activity.getSave().getFingerPhotoLocalPath(), this, activity);
                photoDialog.show(activity.getSupportFragmentManager(), "fragmentDialogSelectPhoto");
                break;
        }
    }

    //释放显示的位图空间
    @Override
    public void onDestroy(){
        // Frees both bitmaps only when the fragment itself is destroyed, not when its view is.
        recycleGroupPhoto();
        recycleFingerPhoto();
        super.onDestroy();
    }

}

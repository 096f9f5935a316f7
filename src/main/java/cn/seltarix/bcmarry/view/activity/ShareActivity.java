/*
 * Lets the user choose which parts of a saved record (names, photos, oath, audio, video) to share,
 * then preview or submit it. onCreate reads the Save from the intent, writes it through the
 * database helper, binds it to the layout, starts image loading and attaches click listeners.
 * SharePresenter is given this Save at construction, and the checkbox flags are written onto it
 * just before preview or submit. The public methods cover audio state, video playback, the
 * mobile-data dialog and commit success. The presenter is told when the screen stops and when it
 * is destroyed.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.binding.ShareBinding;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.presenter.SharePresenter;
import cn.seltarix.bcmarry.ui.save.ConfirmListener;
import cn.seltarix.bcmarry.ui.save.NetworkTipDialog;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;

/**
 * 选择分享信息
 */
public class ShareActivity extends AutoLayoutActivity implements
        View.OnClickListener {
    private ShareBinding binding;
    /**
     * The record being shared; checkbox visibility flags are written into it before each preview
     * or submit.
     */
    private Save save;
    /**
     * Created once and reused; only its callback changes between shows.
     */
    private NetworkTipDialog gprsDialog;
    private SharePresenter sharePresenter;

    /**
     * Expects the launching intent to carry a Serializable Save under "save". The record is
     * upserted locally before binding, and the presenter is created last because initViews uses
     * it.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            save = (Save) bundle.getSerializable("save");
        }
        MarryDbHelper localDataManager = new MarryDbHelper(this);
        localDataManager.upsertSave(save);
        bindSave(save);
        sharePresenter = new SharePresenter(this, save);
    }

    /**
     * Hides the oath, audio and video sections when their text or URL is empty. Nothing here shows
     * them again, so it expects a freshly inflated layout.
     */
    public void bindSave(Save save) {
        binding.setSave(save);

        if (StringUtil.isEmpty(save.getOath())) {
            binding.lltOath.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(save.getAudioUrl())) {
            binding.lltAudio.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(save.getVideoUrl())) {
            binding.lltVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Load types passed to the presenter are 1 for the finger photo, 0 for the group photo and 2
     * for the video thumbnail. The finger photo comes from the app image cache keyed by save id
     * and is fetched only on a miss. The thumbnail loads only when both the video URL and the
     * thumbnail URL are non-empty.
     */
    private void initViews() {
        TextView tvTitle = (TextView) binding.rootView.findViewById(R.id.tv_actionbar_title);
        tvTitle.setText(getString(R.string.share));
        binding.scrollView.setVerticalScrollBarEnabled(false);//隐藏滚动条
        binding.scrollView.setHorizontalScrollBarEnabled(false);
        Bitmap fingerBitmap = MyApp.getInstance().getImageCache().get(save.getId());
        if (fingerBitmap == null) {
            sharePresenter.loadImage(1, save.getFingerPhotoUrl(), binding.imvFingerPhoto);
        } else {
            binding.imvFingerPhoto.setImageBitmap(fingerBitmap);
        }
        sharePresenter.loadImage(0, save.getGroupPhotoUrl(), binding.imvGroupPhoto);
        if (!StringUtil.isEmpty(save.getVideoUrl())&&!StringUtil.isEmpty(save.getVideoBitmapUrl())) {
            sharePresenter.loadImage(2, save.getVideoBitmapUrl(), binding.imvVideo);
        }
    }

    private void bindClickListeners() {
        binding.rootView.findViewById(R.id.btn_actionbar_back).setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);
        binding.btnPreview.setOnClickListener(this);
        binding.rltAudio.setOnClickListener(this);
        binding.rltVideo.setOnClickListener(this);
    }

    /**
     * Each checked box becomes 1 and each unchecked box 0 on the matching visibility field.
     * Preview starts with request 0, and onActivityResult closes this screen if the preview
     * reports isSended.
     */
    private void openPreview() {
        if (save != null) {
            int userNameVisible = binding.checkBoxUserName.isChecked() ? 1 : 0;
            int fullNameVisible = binding.checkBoxFullName.isChecked() ? 1 : 0;
            int groupPhotoVisible = binding.checkBoxGroupPhoto.isChecked() ? 1 : 0;
            int fingerPhotoVisible = binding.checkBoxFingerPhoto.isChecked() ? 1 : 0;
            int oathVisible = binding.checkBoxOath.isChecked() ? 1 : 0;
            int audioVisible = binding.checkBoxAudio.isChecked() ? 1 : 0;
            int videoVisible = binding.checkBoxVideo.isChecked() ? 1 : 0;
            save.setIsUserNameVisible(userNameVisible);
            save.setIsFullNameVisible(fullNameVisible);
            save.setIsGroupPhotoVisible(groupPhotoVisible);
            save.setIsFingerPhotoVisible(fingerPhotoVisible);
            save.setIsOathVisible(oathVisible);
            save.setIsAudioVisible(audioVisible);
            save.setIsVideoVisible(videoVisible);

            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(this, PreviewActivity.class);
            intent.setComponent(componentName);
            Bundle bundle = new Bundle();
            bundle.putSerializable("save", save);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Type 1 passes only hdfsPath and type 2 only localPath; any other type sends the type alone.
     */
    public void playVideo(int type, String hdfsPath, String localPath) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        if (type == 1) {
            bundle.putString("hdfsPath", hdfsPath);
        }
        if (type == 2) {
            bundle.putString("localPath", localPath);
        }
        intent.putExtras(bundle);
        ComponentName componentName = new ComponentName(this, PlayVideoActivity.class);
        intent.setComponent(componentName);
        startActivity(intent);
    }

    /**
     * The callback is replaced on each call, so only the most recent confirm action runs.
     */
    public void showGprsDialog(ConfirmListener listener) {
        if (gprsDialog == null) {
            gprsDialog = new NetworkTipDialog(true);
        }
        gprsDialog.setCallback(listener);
        gprsDialog.show(getSupportFragmentManager(), "fragmentDialogGPRS");
    }

    public void openSaveDetail(Save save) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("save", save);
        intent.putExtras(bundle);
        ComponentName componentName = new ComponentName(this, SaveDetailActivity.class);
        intent.setComponent(componentName);
        startActivity(intent);
    }

    public void showAudioStopped() {
        binding.imvAudio.setImageResource(R.mipmap.audio_normal);
    }

    public void showAudioPlaying() {
        binding.imvAudio.setImageResource(R.mipmap.audio_playing);
    }

    public void showNetworkError() {
        ToastUtils.showToast(getResources().getString(R.string.netWorkErr), Toast.LENGTH_SHORT);
    }

    /**
     * Dismisses the dialog only if it has been built.
     */
    public void dismissGprsDialog() {
        if (gprsDialog != null) {
            gprsDialog.dismiss();
        }
    }

    /**
     * Opens the detail screen for the shared record, then closes this one so back does not return
     * here.
     */
    public void onCommitSuccess() {
        ToastUtils.showToast(getString(R.string.commitSuccess), Toast.LENGTH_SHORT);
        openSaveDetail(save);
        finish();
    }

    /**
     * Only the result code is checked, not the request code: any result 1 whose extras set
     * isSended closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    boolean isSended = bundle.getBoolean("isSended");
                    if (isSended) {
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_back: {
                finish();
            }
            break;
            case R.id.rlt_audio: {
                sharePresenter.toggleAudio();
            }
            break;
            case R.id.rlt_video: {
                sharePresenter.playVideo();
            }
            break;
            // Same 1/0 mapping as openPreview, written onto the Save just before the presenter
            // submits it.
            case R.id.btn_send: {
                int userNameVisible = binding.checkBoxUserName.isChecked() ? 1 : 0;
                int fullNameVisible = binding.checkBoxFullName.isChecked() ? 1 : 0;
                int groupPhotoVisible = binding.checkBoxGroupPhoto.isChecked() ? 1 : 0;
                int fingerPhotoVisible = binding.checkBoxFingerPhoto.isChecked() ? 1 : 0;
                int oathVisible = binding.checkBoxOath.isChecked() ? 1 : 0;
                int audioVisible = binding.checkBoxAudio.isChecked() ? 1 : 0;
                int videoVisible = binding.checkBoxVideo.isChecked() ? 1 : 0;
                save.setIsUserNameVisible(userNameVisible);
                save.setIsFullNameVisible(fullNameVisible);
                save.setIsGroupPhotoVisible(groupPhotoVisible);
                save.setIsFingerPhotoVisible(fingerPhotoVisible);
                save.setIsOathVisible(oathVisible);
                save.setIsAudioVisible(audioVisible);
                save.setIsVideoVisible(videoVisible);
                sharePresenter.submitShare();
            }
            break;
            case R.id.btn_preview: {
                openPreview();
            }
            break;
            default:
                break;
        }
    }

    /**
     * The binding must exist before initData binds the Save, and the presenter must exist before
     * initViews starts the image loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share);
        initData();
        initViews();
        bindClickListeners();
    }

    /**
     * Tells the presenter each time the screen stops being visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        sharePresenter.onPause();
    }

    /**
     * Presenter cleanup runs before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        sharePresenter.onDestroy();
        super.onDestroy();
    }
}

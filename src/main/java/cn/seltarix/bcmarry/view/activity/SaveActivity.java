/*
 * Hosts a multi-step flow that builds a Save record, swapping fragments into the save_content
 * container. The activity owns the shared Save object and a set of per-media byte counters, and
 * fragments reach them through the getters and setters. On create the presenter loads data for the
 * saveType from the intent, then the statement fragment is shown. On destroy a draft is saved
 * unless disabled, the upload is cancelled and the video bitmap is recycled.
 */
package cn.seltarix.bcmarry.view.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.binding.ActivitySaveBinding;
import cn.seltarix.bcmarry.presenter.SavePresenter;
import cn.seltarix.bcmarry.util.FragmentHelper;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.ui.save.PayFragment;
import cn.seltarix.bcmarry.ui.save.PreviewFragment;
import cn.seltarix.bcmarry.ui.save.RegisterFragment;
import cn.seltarix.bcmarry.ui.save.SaveFirstFragment;
import cn.seltarix.bcmarry.ui.save.SaveFragment;
import cn.seltarix.bcmarry.ui.save.StatementFragment;

/** 制作永恒页面 */
public class SaveActivity extends AutoLayoutActivity implements View.OnClickListener {
	
	private ActivitySaveBinding binding;
	
	private SavePresenter presenter;
	
	private StatementFragment statementFragment;
	
	private SaveFirstFragment firstFragment;
	
	private SaveFragment secondFragment;
	
	private RegisterFragment thirdFragment;
	
	private PayFragment payFragment;
	
	private PreviewFragment previewFragment;
	
	/**
	 * Read from the intent extras; stays 0 when there are no extras or the key is missing, since
	 * Bundle.getInt defaults to 0.
	 */
	private int saveType;
	
	/**
	 * Shared with the fragments by reference, so their edits land in the draft saved in onDestroy.
	 */
	private Save save = new Save();
	/**
	 * 页面是否被销毁
	 */
	private boolean destroyed;
	
	/**
	 * Total sizes and bytes already sent, kept in pairs for the group photo, finger photo, video
	 * thumbnail, audio and video.
	 */
	private long fingerPhotoLength;
	private long groupPhotoLength;
	
	private long videoLength;
	private long audioLength;
	private long groupPhotoUploaded;
	private long fingerPhotoUploaded;
	private long videoBitmapUploaded;
	private long videoBitmapLength;
	private long audioUploaded;
	private long videoUploaded;
	/**
	 * 页面销毁的时候，是否存储草稿
	 */
	private boolean saveOnDestroy = true;
	
	private int uploadPercent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_save);
		initData();
		bindListeners();
		// The presenter receives the save type before the first fragment is shown.
		presenter.loadSave(saveType);
		showStatementFragment();
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null) {
			saveType = bundle.getInt("saveType");
			LogUtils.logDebug("saveType=" + saveType);
		}
		presenter = new SavePresenter(this);
	}

	private void bindListeners() {
		binding.imvBackButton.setOnClickListener(this);
		binding.btnPreview.setOnClickListener(this);
	}
	
	/** 释放视频Bitmap资源 */
	private void releaseBitmap() {
		// Checking isRecycled avoids recycling the same bitmap twice; clearing the field makes any
		// later call skip.
		if(save != null && save.getVideoBitmap() != null && !save.getVideoBitmap().isRecycled()) {
			save.getVideoBitmap().recycle();
			save.setVideoBitmap(null);
			System.gc();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Set first so isActivityDestroyed already reports true while the draft is saved and the
		// upload is cancelled.
		destroyed = true;
		// The draft is handed to the presenter while the Save still holds its video bitmap;
		// recycling happens last.
		if(saveOnDestroy) {
			presenter.saveDraft(save);
		}
		presenter.cancelUpload();
		releaseBitmap();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_actionbar_back:
			// Goes through onBackPressed rather than finish, so the standard back handling applies
			// to the fragment steps.
			onBackPressed();
			break;
		case R.id.btn_preview:
			// 预览界面
			if(secondFragment != null) {
				presenter.submitOath(secondFragment.getOath2());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置页面标题
	 * @param title 标题
	 */
	public void setTitle(String title) {
		// The title view lives inside the included action bar layout, so it is looked up there.
		TextView tvActionbarTitle = (TextView) binding.rltActionBar.findViewById(R.id.tv_actionbar_title);
		tvActionbarTitle.setText(title); 
	}
	
	/**
	 * 显示预览按钮
	 */
	public void showPreview() {
		binding.btnPreview.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏预览按钮
	 */
	public void hidePreview() {
		binding.btnPreview.setVisibility(View.GONE);
	}
	
	/**
	 * 显示申明页面
	 */
	public void showStatementFragment() {
		// Each step fragment is created once and reused on later visits, so its fields survive
		// switching back and forth.
		if(statementFragment == null) {
			statementFragment = new StatementFragment(this);
		}
		// The statement page is the only step passed false for addToBackStack; every later step is
		// passed true.
		switchFragment(statementFragment, false, "fragmentSaveStatement");
	}
	
	/**
	 * 显示第一个界面
	 */
	public void showFirstFragment() {
		if(firstFragment == null) {
			firstFragment = new SaveFirstFragment(this);
		}
		switchFragment(firstFragment, true, "fragmentSaveFirst");
	}
	
	/**
	 * 显示第二个界面
	 */
	public void showSecondFragment() {
		if(secondFragment == null) {
			secondFragment = new SaveFragment(this, presenter);
		}
		switchFragment(secondFragment, true, "fragmentSaveSecond");
	}
	
	/**
	 * 显示第三个界面
	 */
	public void showThirdFragment() {
		if(thirdFragment == null) {
			thirdFragment = new RegisterFragment(this);
		}
		switchFragment(thirdFragment, true, "fragmentSaveThird");
	}
	
	/**
	 * 显示付费界面
	 */
	public void showPayFragment() {
		if(payFragment == null) {
			payFragment = new PayFragment(this);
		}
		switchFragment(payFragment, true, "fragmentPay");
	}
	
	/**
	 * 显示预览界面
	 */
	public void showPreviewFragment() {
		if(previewFragment == null) {
			previewFragment = new PreviewFragment(this);
		}
		switchFragment(previewFragment, true, "fragmentPreview");
	}
	
	/**
	 * fragment切换
	 * @param newFragment
	 * @param addToBackStack
	 * @param fragmentTag
	 */
	private void switchFragment(Fragment newFragment,  boolean addToBackStack, String fragmentTag) {
		// Every step replaces the content of the same container, passing the back-stack flag and
		// tag through to FragmentHelper.
		FragmentHelper.replaceFragment(this, newFragment, R.id.save_content, addToBackStack, fragmentTag);
	}

	public Save getSave() {
		return save;
	}

	public SavePresenter getPresenter() {
		return presenter;
	}

	/**
	 * 设置存储对象值
	 * @param save 存储对象值
	 */
	public void setSave(Save save) {
		// Replaces the shared object; fragments that kept the old reference will no longer see the
		// new one.
		this.save = save;
	}
	
	public long getFingerPhotoLength() {
		return fingerPhotoLength;
	}

	public void setFingerPhotoLength(long fingerPhotoLength) {
		this.fingerPhotoLength = fingerPhotoLength;
	}
	
	public long getGroupPhotoLength() {
		return groupPhotoLength;
	}

	public void setGroupPhotoLength(long groupPhotoLength) {
		this.groupPhotoLength = groupPhotoLength;
	}
	
	/**
	 * True from the start of onDestroy, so callers checking it during the draft save and upload
	 * cancel already see the screen as gone.
	 */
	public boolean isActivityDestroyed() {
		return destroyed;
	}

	public void setUploadPercent(int uploadPercent) {
		this.uploadPercent = uploadPercent;
	}

	public long getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(long videoLength) {
		this.videoLength = videoLength;
	}

	public long getAudioLength() {
		return audioLength;
	}
	public void setAudioLength(long audioLength) {
		this.audioLength = audioLength;
	}

	public long getGroupPhotoUploaded() {
		return groupPhotoUploaded;
	}
	public void setGroupPhotoUploaded(long groupPhotoUploaded) {
		this.groupPhotoUploaded = groupPhotoUploaded;
	}
	public long getFingerPhotoUploaded() {
		return fingerPhotoUploaded;
	}
	public void setFingerPhotoUploaded(long fingerPhotoUploaded) {
		this.fingerPhotoUploaded = fingerPhotoUploaded;
	}
	public long getVideoBitmapUploaded() {
		return videoBitmapUploaded;
	}
	public void setVideoBitmapUploaded(long videoBitmapUploaded) {
		this.videoBitmapUploaded = videoBitmapUploaded;
	}
	public long getVideoBitmapLength() {
		return videoBitmapLength;
	}
	public void setVideoBitmapLength(long videoBitmapLength) {
		this.videoBitmapLength = videoBitmapLength;
	}
	public long getAudioUploaded() {
		return audioUploaded;
	}
	public void setAudioUploaded(long audioUploaded) {
		this.audioUploaded = audioUploaded;
	}
	
	
	public long getVideoUploaded() {
		return videoUploaded;
	}
	public void setVideoUploaded(long videoUploaded) {
		this.videoUploaded = videoUploaded;
	}
	
	/**
	 * 设置页面销毁的时候，是否存储草稿
	 * @param saveOnDestroy 页面销毁的时候，是否存储草稿
	 */
	public void setSaveOnDestroy(boolean saveOnDestroy) {
		this.saveOnDestroy = saveOnDestroy;
	}

	public void showMustChooseOneTip() {
		ToastUtils.showToast(getString(R.string.mustChooseOne), Toast.LENGTH_SHORT);
	}

	public void showLoginFirstTip() {
		ToastUtils.showToast(getString(R.string.loginFirst), Toast.LENGTH_SHORT);
	}
}

/*
 * Shows a read-only preview of a Save passed in the "save" extra. bindSave fills the binding and
 * sets a placeholder group photo by save type. It then asks SaveDetailPresenter to load the group,
 * fingerprint and video-thumbnail images, but only when each URL is set and its visibility flag is
 * 1. The send button hands off to the presenter, and onCommitSuccess marks the save as sent, opens
 * its detail screen and finishes. onDestroy releases the presenter and recycles the placeholder
 * bitmaps.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.binding.ActivityPreviewBinding;
import cn.seltarix.bcmarry.presenter.SaveDetailPresenter;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;

import com.zhy.autolayout.AutoLayoutActivity;

import java.util.Date;

/**
 * 预览图文页面
 * 
 */

public class PreviewActivity extends AutoLayoutActivity implements View.OnClickListener {

	private Save save;

	private ActivityPreviewBinding binding;

	/**
	 * Placeholder group photos decoded from resources; each is decoded lazily and recycled in
	 * onDestroy.
	 */
	private Bitmap mmBitmap, wwBitmap;
	/**
	 * Set only by onCommitSuccess and reported to the caller as isSended.
	 */
	private boolean sended;
	private SaveDetailPresenter presenter;

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			save = (Save) bundle.getSerializable("save");
		}
		// The presenter is built even without a bundle, with a null save. bindSave reads save
		// directly, so callers must supply the extra.
		presenter = new SaveDetailPresenter(this, save);
	}

	private void bindSave() {
		binding.setSave(save);
		TextView title = (TextView) binding.rootView
				.findViewById(R.id.tv_actionbar_title);
		title.setText(getString(R.string.preview));
		binding.scrollView.setVerticalScrollBarEnabled(false);
		binding.scrollView.setHorizontalScrollBarEnabled(false);
		presenter.loadUserVisibility();
		long saveTimeMilis = save.getSaveTime();
		String saveTime = DateUtil.formatDate(new Date(saveTimeMilis));
		binding.tvSaveTime.setText(saveTime);

		int photoVisible = save.getIsGroupPhotoVisible();
		int fingerVisible = save.getIsFingerPhotoVisible();
		int oathVisible = save.getIsOathVisible();
		int audioVisible = save.getIsAudioVisible();
		int videoVisible = save.getIsVideoVisible();

		// The heading is hidden only when the oath, audio and video flags are all 0. Any one of
		// them being set keeps it.
		if (oathVisible == 0 && audioVisible == 0 && videoVisible == 0) {
			binding.tvLoveOathTitle.setVisibility(View.GONE);
		}
		if (StringUtil.isEmpty(save.getOath())) {
			binding.tvOathRow.setVisibility(View.GONE);
		} else {
			binding.tvOathRow.setVisibility(View.VISIBLE);
			binding.tvOathRow.setText(save.getOath());
		}
		// Save type 0 uses the mm placeholder and type 1 the ww one. Other types leave the image
		// view as laid out, and the presenter may replace the image below.
		if (save.getSaveType() == 0) {
			loadMmBitmap();
			binding.imvGroupPhoto.setImageBitmap(mmBitmap);
		} else if (save.getSaveType() == 1) {
			loadWwBitmap();
			binding.imvGroupPhoto.setImageBitmap(wwBitmap);
		}
		if (!StringUtil.isEmpty(save.getGroupPhotoUrl())
				&& photoVisible == 1) {
			int type = 0;
			presenter.loadPhoto(type, save.getGroupPhotoUrl(),
					binding.imvGroupPhoto);
		}
		if (!StringUtil.isEmpty(save.getFingerPhotoUrl())
				&& fingerVisible == 1) {
			// The image cache is checked by save id first, so an already cached fingerprint photo
			// is shown without a new load.
			Bitmap bitmap = (Bitmap) MyApp.getInstance().getImageCache().get(save.getId());
			if(bitmap==null){
				int type = 1;
				presenter.loadPhoto(type, save.getFingerPhotoUrl(),
						binding.imvFingerPhoto);
			} else {
				binding.imvFingerPhoto.setImageBitmap(bitmap);
			}
		}
		// A video thumbnail needs both the video URL and its thumbnail URL, plus a video flag of
		// 1.
		if (!StringUtil.isEmpty(save.getVideoUrl())
				&& !StringUtil.isEmpty(save.getVideoBitmapUrl())
				&& videoVisible == 1) {
			int type = 2;
			presenter.loadPhoto(type, save.getVideoBitmapUrl(), binding.imvVideo);
		}
		binding.tvHash.setText(save.getHash());
	}

	private void loadMmBitmap() {
		// A recycled bitmap cannot be drawn, so it is decoded again. A live one is reused.
		if (mmBitmap == null || mmBitmap.isRecycled()) {
			mmBitmap = null;
			mmBitmap = BitmapFactory.decodeResource(getResources(),
					R.mipmap.group_photo_normal_mm);
		}
	}

	private void loadWwBitmap() {
		if (wwBitmap == null || wwBitmap.isRecycled()) {
			wwBitmap = null;
			wwBitmap = BitmapFactory.decodeResource(getResources(),
					R.mipmap.group_photo_normal_ww);
		}
	}

	private void bindClickListeners() {
		binding.rootView.findViewById(R.id.btn_actionbar_back)
				.setOnClickListener(this);
		binding.btnSend.setOnClickListener(this);
		binding.btnCancel.setOnClickListener(this);
	}

	private void recycleBitmaps() {
		if (wwBitmap != null && !wwBitmap.isRecycled()) {
			wwBitmap.recycle();
			wwBitmap = null;
			System.gc();
		}
		if (mmBitmap != null && !mmBitmap.isRecycled()) {
			mmBitmap.recycle();
			mmBitmap = null;
			System.gc();
		}
	}

	public void openSaveDetail(Save save) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("save", save);
		intent.putExtras(bundle);
		intent.setComponent(new ComponentName(this, SaveDetailActivity.class));
		startActivity(intent);
	}

	public void setStatusText(String text) {
		binding.tvMasterFullName.setText(text);
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    bundle.putBoolean("isSended", sended);
	    intent.putExtras(bundle);
	    // Result code 1 is set on every finish call, including back and cancel. isSended stays
	    // false unless a commit succeeded.
	    setResult(1, intent);
	    super.finish();
	};
	
	public void onCommitSuccess() {
		ToastUtils.showToast(getString(R.string.commitSuccess),
				Toast.LENGTH_SHORT);
		// Set before finish so the result carries isSended true. The detail screen is started
		// first, and this screen closes behind it.
		sended = true;
		openSaveDetail(save);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_actionbar_back:
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_send:
			presenter.changeVisibility();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_preview);
		initData();
		bindSave();
		bindClickListeners();
	}

	@Override
	protected void onDestroy() {
		presenter.release();
		recycleBitmaps();
		super.onDestroy();
	}

}

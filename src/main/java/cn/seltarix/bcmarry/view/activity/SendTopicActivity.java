/*
 * Compose screen for a Topic: text, up to three photos picked from AlbumsActivity, and a setting
 * for who may comment, sent through SendTopicPresenter. The topic comes from the "topic" intent
 * extra when present; otherwise a new one is created. The chosen photos are decoded as
 * center-cropped squares into three image views, and the add button is hidden once the limit is
 * reached. Every finish returns result code 20000 with an "isSendTopicSuccess" flag, which the
 * presenter sets through setSendSuccess. onCreate turns keyboard-on-focus off and onResume turns
 * it back on.
 */
package cn.seltarix.bcmarry.view.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.PhotoItem;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.binding.SendTopicBinding;
import cn.seltarix.bcmarry.presenter.SendTopicPresenter;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.ToastUtils;

import com.zhy.autolayout.AutoLayoutActivity;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SendTopicActivity extends AutoLayoutActivity implements View.OnClickListener, View.OnLongClickListener{

    private SendTopicBinding binding;

    Topic topic;
    private SendTopicPresenter presenter;
    private DeletePictureDialog pickDialog;
    private Dialog whoCanCommentDialog;
    /**
     * Stays false unless the presenter calls setSendSuccess; finish reports it to the caller.
     */
    private boolean sendSuccess;

    /**
     * These back imv01 to imv03; each one is recycled before it is replaced and again in
     * onDestroy.
     */
    private Bitmap photoBitmap1, photoBitmap2, photoBitmap3;
    /**
     * Caps the album selection, blocks imv_add once reached, and decides when the add button is
     * hidden.
     */
    private final int maxPhotoCount = 3;

    // Toggles, via reflection, whether focusing the text field opens the soft keyboard
    private void setSoftInputShowOnFocus(boolean show) {
        // The window is set to always-hidden input on every call, including from onResume, so the
        // keyboard does not pop up when the screen appears. setShowSoftInputOnFocus is looked up
        // by reflection; if the lookup fails, the exception is only printed and the window mode is
        // the only change.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(binding.edtText, show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs binding set first, because refreshPhotos touches the image views; the presenter is
     * created after the topic exists.
     */
    private void loadTopic() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Serializable s = bundle.getSerializable("topic");
                if (s != null) {
                    topic = (Topic) s;
                }
            }
        }
        // A fresh Topic skips refreshPhotos, so the views keep their layout defaults.
        if (topic == null) {
            topic = new Topic();
        } else {
            refreshPhotos();
        }
        presenter = new SendTopicPresenter(this);
    }

    private void disableSoftInput() {
        setSoftInputShowOnFocus(false);
    }

    private void bindClickListeners() {
        binding.btnBack.setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);
        binding.imvAdd.setOnClickListener(this);
        binding.rltPower.setOnClickListener(this);
        binding.imv01.setOnLongClickListener(this);
        binding.imv02.setOnLongClickListener(this);
        binding.imv03.setOnLongClickListener(this);
    }

    /**
     * Hides all three image views, then shows one for each of the first min(size, 3) photos, each
     * decoded at the target size and cropped to a square. Example: with 2 photos, imv01 and imv02
     * are visible, imv03 is gone and the add button stays visible; with 3 photos, the add button
     * is hidden.
     */
    final void refreshPhotos() {
        ArrayList<PhotoItem> photoItems = topic.getTopicPhotos();
        int size = photoItems.size();
        if (size > 0) {
            binding.imv01.setVisibility(View.GONE);
            binding.imv02.setVisibility(View.GONE);
            binding.imv03.setVisibility(View.GONE);
            // getDimension returns pixels as a float; the cast drops the fraction.
            int width = (int) getResources().getDimension(R.dimen.imvSize_sendTopic_pic);
            BitmapUtils.recycleBitmap(photoBitmap1);
            photoBitmap1 = BitmapUtils.centerCropSquare(BitmapUtils.decodeSampledFile(photoItems.get(0).getImagePath(), width, width));
            binding.imv01.setImageBitmap(photoBitmap1);
            binding.imv01.setVisibility(View.VISIBLE);
            if (size > 1) {
                BitmapUtils.recycleBitmap(photoBitmap2);
                photoBitmap2 = BitmapUtils.centerCropSquare(BitmapUtils.decodeSampledFile(photoItems.get(1).getImagePath(), width, width));
                binding.imv02.setImageBitmap(photoBitmap2);
                binding.imv02.setVisibility(View.VISIBLE);
            }
            if (size > 2) {
                BitmapUtils.recycleBitmap(photoBitmap3);
                photoBitmap3 = BitmapUtils.centerCropSquare(BitmapUtils.decodeSampledFile(photoItems.get(2).getImagePath(), width, width));
                binding.imv03.setImageBitmap(photoBitmap3);
                binding.imv03.setVisibility(View.VISIBLE);
            }
        } else {
            binding.imv01.setVisibility(View.GONE);
            binding.imv02.setVisibility(View.GONE);
            binding.imv03.setVisibility(View.GONE);
        }
        // Decides the add button's visibility even when the list is empty, so it reappears after
        // photos are removed.
        if (size >= maxPhotoCount) {
            binding.imvAdd.setVisibility(View.GONE);
        } else {
            binding.imvAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the current selection and the cap so the album can show and limit it; request code
     * 10000 is matched in onActivityResult together with result code 101.
     */
    private void openAlbum() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("selectType", 1);
        bundle.putInt("maxCount", maxPhotoCount);
        bundle.putSerializable("selectImages", topic.getTopicPhotos());
        intent.putExtras(bundle);
        ComponentName component = new ComponentName(this, AlbumsActivity.class);
        intent.setComponent(component);
        startActivityForResult(intent, 10000);
    }

    private void dismissWhoCanDialog() {
        if (whoCanCommentDialog != null) {
            whoCanCommentDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused; only its target position changes between shows.
     */
    public void showPhotoActionDialog(int position) {
        if (pickDialog == null) {
            pickDialog = new DeletePictureDialog(this, this, R.style.Dialog_No_Border);
        }
        pickDialog.setPosition(position);
        pickDialog.show();
    }

    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    /**
     * Every finish, whether from the back button or from elsewhere, sets result 20000 before
     * closing, so callers always get the flag.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSendTopicSuccess", sendSuccess);
        data.putExtras(bundle);
        setResult(20000, data);
        super.finish();
    }

    /**
     * Built once on first use; its six clickable views all route to onClick, and tv_outSize
     * dismisses the dialog like cancel does.
     */
    public void showWhoCanDialog() {
        if (whoCanCommentDialog == null) {
            whoCanCommentDialog = new Dialog(this, R.style.Dialog_No_Border);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_whocancomment, null, true);
            whoCanCommentDialog.setContentView(view);
            whoCanCommentDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            view.findViewById(R.id.btn_allPeople).setOnClickListener(this);
            view.findViewById(R.id.btn_followAndFans).setOnClickListener(this);
            view.findViewById(R.id.btn_follow).setOnClickListener(this);
            view.findViewById(R.id.btn_fans).setOnClickListener(this);
            view.findViewById(R.id.btn_cancel).setOnClickListener(this);
            view.findViewById(R.id.tv_outSize).setOnClickListener(this);
        }
        whoCanCommentDialog.show();
    }

    public void showLoginRequired() {
        ToastUtils.showToast(getString(R.string.loginFirst), Toast.LENGTH_SHORT);
    }

    public void showEmptyTopicError() {
        ToastUtils.showToast(getString(R.string.cannotSendEmptyTopic), Toast.LENGTH_SHORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the album request are handled.
        if (requestCode == 10000 && resultCode == 101) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                boolean selected = bundle.getBoolean("isSelected");
                // When "isSelected" is false, the existing photos stay as they are.
                if (selected) {
                    Serializable s = bundle.getSerializable("selectImages");
                    if (s != null) {
                        @SuppressWarnings("unchecked")
                        ArrayList<PhotoItem> selects = (ArrayList<PhotoItem>) s;
                        // The returned list replaces the topic's photos wholesale before the views
                        // are redrawn.
                        topic.setTopicPhotos(selects);
                        refreshPhotos();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Comment power codes: 0 for all people, 1 for follow-and-fans, 2 for follow, 3 for fans;
        // each choice also updates the label and closes the dialog.
        switch (v.getId()) {
            case R.id.btn_fans:
                topic.setCommentPower(3);
                binding.tvWhoCan.setText(getString(R.string.whocan_fans));
                dismissWhoCanDialog();
                break;
            case R.id.btn_follow:
                topic.setCommentPower(2);
                binding.tvWhoCan.setText(getString(R.string.whocan_follow));
                dismissWhoCanDialog();
                break;
            case R.id.tv_outSize:
            case R.id.btn_cancel:
                dismissWhoCanDialog();
                break;
            case R.id.btn_followAndFans:
                topic.setCommentPower(1);
                binding.tvWhoCan.setText(getString(R.string.whocan_followAndFans));
                dismissWhoCanDialog();
                break;
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_send:
                // The text is copied into the topic only at send time, so edits before that are
                // not kept in the topic.
                topic.setTopicText(binding.edtText.getText().toString());
                presenter.sendTopic(topic);
                break;
            case R.id.imv_add:
                // Checked again at the click, in case the button was tapped while already at the
                // cap.
                if (topic.getTopicPhotos().size() < maxPhotoCount) {
                    openAlbum();
                }
                break;
            case R.id.rlt_power:
                showWhoCanDialog();
                break;
            case R.id.btn_allPeople:
                topic.setCommentPower(0);
                binding.tvWhoCan.setText(getString(R.string.whocan_allPeople));
                dismissWhoCanDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadTopic, because refreshPhotos uses these bindings.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_topic);
        loadTopic();
        disableSoftInput();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the fields still hold the last decoded bitmaps.
        BitmapUtils.recycleBitmap(photoBitmap1);
        BitmapUtils.recycleBitmap(photoBitmap2);
        BitmapUtils.recycleBitmap(photoBitmap3);
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.imv01:
                showPhotoActionDialog(0);
                break;
            case R.id.imv02:
                showPhotoActionDialog(1);
                break;
            case R.id.imv03:
                showPhotoActionDialog(2);
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so show-on-focus is turned back on each time the
        // screen comes to the front, overriding the disable step in onCreate.
        setSoftInputShowOnFocus(true);
    }
}

/*
 * Final registration step of the save flow. It shows both partners' full names from the activity's
 * save object and collects one password for each partner. On the next button it stores both
 * passwords on that object and asks SaveSubmitPresenter to check the uploads. The presenter is
 * built in onCreateView with this fragment, and each public show method only toasts one string
 * resource, covering missing or in-progress uploads, wrong or empty passwords, unknown names and
 * married users.
 */
package cn.seltarix.bcmarry.ui.save;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.binding.FragmentSaveThirdBinding;
import cn.seltarix.bcmarry.presenter.SaveSubmitPresenter;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.SaveActivity;

/**
 * After recreation through the no-arg constructor, activity is null, and onCreateView takes it
 * from getActivity; that cast fails with ClassCastException unless the host is a SaveActivity.
 */
@SuppressLint("ValidFragment")
public class RegisterFragment extends Fragment implements
        View.OnClickListener {

    private SaveActivity activity;
    private FragmentSaveThirdBinding binding;
    private SaveSubmitPresenter presenter;

    public RegisterFragment() {
    }

    public RegisterFragment(SaveActivity activity) {
        this.activity = activity;
    }

    /**
     * 绑定用户名字
     */
    private void bindUserNames() {
        // 显示双方名字
        binding.firstFullNameText.setText(getString(R.string.partyA)
                + activity.getSave().getFirstFullName());
        // Each name is prefixed with its partyA or partyB label. Both reads go through
        // activity.getSave(), so activity must already be resolved.
        binding.secondFullNameText.setText(getString(R.string.partyB)
                + activity.getSave().getSecondFullName());
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        binding.nextButton.setOnClickListener(this);
    }

    public void showFirstUserNameNotExist() {
        ToastUtils.showToast(getString(R.string.firstUserNameNotExist),
                Toast.LENGTH_SHORT);
    }

    public void showSecondUserNameNotExist() {
        ToastUtils.showToast(getString(R.string.secondUserNameNotExist),
                Toast.LENGTH_SHORT);
    }

    public void showFirstPswErr() {
        ToastUtils.showToast(getString(R.string.firstPswErr),
                Toast.LENGTH_SHORT);
    }

    public void showSecondPswErr() {
        ToastUtils.showToast(getString(R.string.secondPswErr),
                Toast.LENGTH_SHORT);
    }

    public void showFirstUserMarried() {
        ToastUtils.showToast(getString(R.string.firstUserIsMarried),
                Toast.LENGTH_SHORT);
    }

    public void showSecondUserMarried() {
        ToastUtils.showToast(getString(R.string.secondUserIsMarried),
                Toast.LENGTH_SHORT);
    }

    public void showNoUploadAllFile() {
        ToastUtils.showToast(getString(R.string.noUploadAllFile),
                Toast.LENGTH_SHORT);
    }

    public void showNoGroupPhoto() {
        ToastUtils.showToast(getString(R.string.noUploadGroupPhoto),
                Toast.LENGTH_SHORT);
    }

    public void showNoFingerPhoto() {
        ToastUtils.showToast(getString(R.string.noUploadFingerPhoto),
                Toast.LENGTH_SHORT);
    }

    public void showNoAudio() {
        ToastUtils.showToast(getString(R.string.noUploadAudio),
                Toast.LENGTH_SHORT);
    }

    public void showNoVideo() {
        ToastUtils.showToast(getString(R.string.noUploadVideo),
                Toast.LENGTH_SHORT);
    }

    public void showNoVideoBitmap() {
        ToastUtils.showToast(getString(R.string.noUploadVideoBitmap),
                Toast.LENGTH_SHORT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The binding is created first because bindUserNames and bindListeners both write to its
        // views.
        binding = (FragmentSaveThirdBinding) DataBindingUtil.inflate(inflater,
                R.layout.fragment_save_third, container, false);
        if (activity == null) {
            activity = (SaveActivity) getActivity();
        }
        activity.setTitle("登记");

        // A new presenter is made each time the view is created, bound to this fragment and the
        // resolved activity.
        presenter = new SaveSubmitPresenter(this, activity);

        // Runs after the activity fallback, since it dereferences activity.getSave().
        bindUserNames();

        bindListeners();

        return binding.getRoot();

    }

    public void showFirstPswEmpty() {
        ToastUtils.showToast(getString(R.string.firstPswIsEmpty),
                Toast.LENGTH_SHORT);
    }

    public void showGroupPhotoUploading() {
        ToastUtils.showToast(
                getString(R.string.groupPhotoUploading),
                Toast.LENGTH_SHORT);
    }

    public void showFingerPhotoUploading() {
        ToastUtils.showToast(
                getString(R.string.fingerPhotoUploading),
                Toast.LENGTH_SHORT);
    }

    public void showAudioUploading() {
        ToastUtils.showToast(getString(R.string.audioUploading),
                Toast.LENGTH_SHORT);
    }

    public void showVideoUploading() {
        ToastUtils.showToast(getString(R.string.videoUploading),
                Toast.LENGTH_SHORT);
    }

    public void showVideoBitmapUploading() {
        ToastUtils.showToast(
                getString(R.string.videoBitmapUploading),
                Toast.LENGTH_SHORT);
    }

    public void showSecondPswEmpty() {
        ToastUtils.showToast(getString(R.string.secondPswIsEmpty),
                Toast.LENGTH_SHORT);
    }

    public void showLoginFirst() {
        ToastUtils.showToast(getString(R.string.loginFirst),
                Toast.LENGTH_SHORT);
    }

    @Override
    public void onStart() {
        // The preview is hidden on every start, before the superclass call.
        activity.hidePreview();
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_next:
            // The text is taken as typed, without trimming, so a password made only of spaces
            // passes the emptiness checks below.
            String firstPsw = binding.firstPswEdit.getText().toString();
            String secondPsw = binding.secondPswEdit.getText().toString();

            // The first partner is checked first: if both fields are empty, only the first toast
            // appears and nothing is stored.
            if (firstPsw.equals("")) {
                showFirstPswEmpty();
                return;
            }
            if (secondPsw.equals("")) {
                showSecondPswEmpty();
                return;
            }

            // Both passwords are written to the save object only once both are non-empty, and
            // before checkUploads runs.
            activity.getSave().setFirstPassWord(firstPsw);
            activity.getSave().setSecondPassWord(secondPsw);

            presenter.checkUploads();

            break;

        default:

            break;
        }
    }

}

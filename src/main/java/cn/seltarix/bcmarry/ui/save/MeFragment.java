/*
 * Shows the logged-in user's profile card and a circle-news badge, and turns taps into navigation
 * to other screens. onCreateView inflates the binding, builds the helpers, wires the clicks and
 * fills the card from MyApp's login user. onStart fills the card and badge again each time it runs
 * and registers this fragment with MyApp as the screen handler. The settings and login screens are
 * both started with request code 10001. onActivityResult treats result 20002 carrying isLogout as
 * a logout: it opens login and finishes the host. The placeholder avatar bitmap is decoded when
 * needed and recycled when the view or fragment is destroyed.
 */
package cn.seltarix.bcmarry.ui.save;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.binding.FragmentWeBinding;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.presenter.SaveDetailPresenter3;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.FansOrFollowersActivity;
import cn.seltarix.bcmarry.view.activity.LoginActivity;
import cn.seltarix.bcmarry.view.activity.MainActivity;
import cn.seltarix.bcmarry.view.activity.SaveDetailActivity;
import cn.seltarix.bcmarry.view.activity.SettingActivity;
import cn.seltarix.bcmarry.view.activity.ShareActivity;
import cn.seltarix.bcmarry.view.activity.SpaceActivity;
import cn.seltarix.bcmarry.v.save.base.SavedStateFragment;

/**
 * The lint check is silenced because of the constructor that takes an activity. The no-arg
 * constructor leaves activity null until onRestoreState or onStart fetches it from MyApp.
 */
@SuppressLint("ValidFragment")
public class MeFragment extends SavedStateFragment implements View.OnClickListener {

    private MarryDbHelper imageLoader;

    //navigator
    private SaveDetailPresenter3 navigator;

    //binding
    private FragmentWeBinding binding;

    //defaultAvatar
    /** 默认头像 */
    private Bitmap defaultAvatar;

    /**
     * Used as the Context for the settings, space and fans/followers intents and finished on
     * logout. openShare, openSaveDetail and applyRestoredState use getActivity() instead.
     */
    private MainActivity activity;

    public MeFragment(MainActivity activity) {
        this.activity = activity;
    }

    public MeFragment() {
    }

    /**
     * 初始化Helper
     */
    private void initHelpers() {
        imageLoader = new MarryDbHelper(getActivity());
        // The navigator keeps the activity passed here, which is null after the no-arg
        // constructor; onRestoreState later hands it the host fetched from MyApp through
        // setActivity.
        navigator = new SaveDetailPresenter3(this,activity);
        //init defaultAvatar
        loadDefaultAvatar();
    }

    /**
     * 加载默认头像
     */
    private void loadDefaultAvatar() {
        // Decode again when the bitmap is missing or recycled. recycleAvatar frees it in
        // onDestroyView and onDestroy, and a recycled bitmap cannot be drawn.
        if (defaultAvatar == null || defaultAvatar.isRecycled()) {
            defaultAvatar = null;
            defaultAvatar = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.head_gray);
        }
    }

    /**
     * 刷新用户信息
     */
    private void refreshUser() {
        updateUserInfo();
    }

    /**
     * With no login user, this shows the login row, zero counts and the gray head resource.
     * Otherwise it hides the login row, fills in the counts, shows the placeholder bitmap and, if
     * the URL is non-empty, asks the navigator to load the real portrait into the same ImageView.
     */
    private void updateUserInfo() {
        User user = MyApp.getInstance().getLoginUser();
        if (user == null) {
            binding.loginLayout.setVisibility(View.VISIBLE);
            binding.nickNameText.setText(getString(R.string.login_me));
            binding.topicCountText.setText("0");
            binding.followCountText.setText("0");
            binding.fansCountText.setText("0");
            binding.headPortraitImage.setImageResource(R.mipmap.head_gray);
        } else {
            binding.loginLayout.setVisibility(View.GONE);
            String nickName = user.getNickName();
            int topicCount = user.getTopicCount();
            int followCount = user.getFollowCount();
            int fansCount = user.getFansCount();
            binding.nickNameText.setText(nickName);
            binding.topicCountText.setText(String.valueOf(topicCount));
            binding.followCountText.setText(String.valueOf(followCount));
            binding.fansCountText.setText(String.valueOf(fansCount));
            // Decoded again here because recycleAvatar may have freed the bitmap since initHelpers
            // ran, and onStart calls this method after every start.
            loadDefaultAvatar();
            binding.headPortraitImage.setImageBitmap(defaultAvatar);
            // With an empty URL the placeholder stays; otherwise it is shown until the
            // asynchronous load replaces it.
            if (!StringUtil.isEmpty(user.getHeadPortraitUrl())) {
                navigator.loadHeadPortraitAsync(user.getHeadPortraitUrl(), binding.headPortraitImage);
            }
        }
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        // All eight views share onClick, which switches on the view id, so the ids handled there
        // must belong to these layout views.
        binding.mySaveLayout.setOnClickListener(this);
        binding.saveShareLayout.setOnClickListener(this);
        binding.settingLayout.setOnClickListener(this);
        binding.loginLayout.setOnClickListener(this);

        binding.topicCountLayout.setOnClickListener(this);
        binding.followCountLayout.setOnClickListener(this);
        binding.fansCountLayout.setOnClickListener(this);
        binding.headPortraitImage.setOnClickListener(this);
    }

    /**
     * 回收头像
     */
    private void recycleAvatar() {
        // The guard makes the second call a no-op, since both onDestroyView and onDestroy call
        // this.
        if (defaultAvatar != null && !defaultAvatar.isRecycled()) {
            defaultAvatar.recycle();
            defaultAvatar = null;
            System.gc();
        }
    }

    /**
     * The type goes into the intent extras under the key "type"; onClick passes 2 from the follow
     * count and 1 from the fans count.
     */
    private void openFansOrFollowers(int type) {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putInt("type", type);
        i.putExtras(b);
        i.setComponent(new ComponentName(activity, FansOrFollowersActivity.class));
        startActivity(i);
    }

    /**
     * Opens SettingActivity for a result with request code 10001, the same code applyRestoredState
     * uses for LoginActivity; onActivityResult acts only when result code 20002 comes back.
     */
    public void buildSavedState() {
        Intent i = new Intent();
        i.setComponent(new ComponentName(activity, SettingActivity.class));
        startActivityForResult(i, 10001);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.logDebug("fragmentWe onCreateView");
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_we,
                container, false);
        // The order matters: updateUserInfo, reached through refreshUser, uses navigator and
        // defaultAvatar, which initHelpers creates, so it must run after initHelpers.
        initHelpers();
        bindClickListeners();
        refreshUser();
        return binding.getRoot();
    }

    /**
     * Sets the circle-news badge: it is hidden with no user or a zero count, and otherwise shows
     * the count capped at 99, so 150 shows as "99" and 5 as "5".
     */
    public void saveStateToBundle() {
        binding.circleNewsText.setVisibility(View.GONE);
        User user = MyApp.getInstance().getLoginUser();
        if (user == null) {
            binding.circleNewsText.setVisibility(View.GONE);
        } else {
            int circleNewsCount = user.getCircleNewsCount();
            if (circleNewsCount == 0) {
                binding.circleNewsText.setVisibility(View.GONE);
            } else {
                if (circleNewsCount > 99) {
                    circleNewsCount = 99;
                }
                String count = String.valueOf(circleNewsCount);
                binding.circleNewsText.setText(count);
                binding.circleNewsText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only sets the three text views and leaves the User object untouched. binding is set only in
     * onCreateView, so a call before that throws NullPointerException.
     */
    public void updateCounts(int topicCount, int followCount, int fansCount) {
        binding.topicCountText.setText(String.valueOf(topicCount));
        binding.followCountText.setText(String.valueOf(followCount));
        binding.fansCountText.setText(String.valueOf(fansCount));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing isLogout key reads as false, so only an explicit true logs out. A null data or
        // a null extras bundle is ignored.
        if (requestCode == 10001 && resultCode == 20002 && data != null) {
            Bundle b = data.getExtras();
            if (b != null) {
                boolean isLogout = b.getBoolean("isLogout");
                if (isLogout) {
                    // The login screen is started before the host activity is finished.
                    applyRestoredState();
                    activity.finish();
                }
            }
        }
    }

    /**
     * Uses getActivity() rather than the activity field, so it needs the fragment to be attached;
     * the Save goes in under the key "save" as a Serializable.
     */
    public void openShare(Save save) {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("save", save);
        i.putExtras(b);
        i.setComponent(new ComponentName(getActivity(), ShareActivity.class));
        startActivity(i);
    }

    public void restoreFromBundle() {
        ToastUtils.showToast(getResources().getString(R.string.loginFirst), Toast.LENGTH_SHORT);
    }

    public void openSpace(int userID) {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putInt("userID", userID);
        i.putExtras(b);
        i.setComponent(new ComponentName(activity, SpaceActivity.class));
        startActivity(i);
    }

    public void openSaveDetail(Save save) {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("save", save);
        // fromPage 2 goes to SaveDetailActivity together with the Save under the key "save".
        b.putInt("fromPage", 2);
        i.putExtras(b);
        i.setComponent(new ComponentName(getActivity(), SaveDetailActivity.class));
        startActivity(i);
    }

    /**
     * Starts LoginActivity with request code 10001, so its result also passes through
     * onActivityResult.
     */
    public void applyRestoredState() {
        Intent i = new Intent();
        i.setComponent(new ComponentName(getActivity(), LoginActivity.class));
        startActivityForResult(i, 10001);
    }

    @Override
    protected void onRestoreState(Bundle saveFragmentState) {
        super.onRestoreState(saveFragmentState);
        if(activity == null) {
            activity = MyApp.getInstance().getMainActivity();
            if(navigator != null) {
                navigator.setActivity(activity);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(activity == null) {
            // A second place the host is fetched, for starts that did not go through
            // onRestoreState.
            activity = MyApp.getInstance().getMainActivity();
        }
        // This registration is cleared again in onDestroyView and onDestroy.
        MyApp.getInstance().setScreenHandler(this);
        //判断用户变化
        updateUserInfo();
        // Runs after updateUserInfo on every start, so the badge follows the current login user's
        // circleNewsCount.
        saveStateToBundle();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so MyApp no longer refers to this fragment once its view is
        // gone.
        MyApp.getInstance().setScreenHandler(null);
        recycleAvatar();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The topic count, follow count, fans count and head portrait cases do nothing while no
        // user is logged in. The topic count and the head portrait both open the logged-in user's
        // own space.
        switch (v.getId()) {
            case R.id.rlt_login:
                applyRestoredState();
                break;
            case R.id.rlt_mySave:
                navigator.reloadDetail();
                break;
            case R.id.rlt_saveShare:
                navigator.loadDetail();
                break;
            case R.id.rlt_setting:
                buildSavedState();
                break;
            case R.id.linear_topicCount:
                User user1 = MyApp.getInstance().getLoginUser();
                if (user1 != null) {
                    openSpace(user1.getUserID());
                }
                break;
            case R.id.imv_headPortrait:
                User user = MyApp.getInstance().getLoginUser();
                if (user != null) {
                    openSpace(user.getUserID());
                }
                break;
            case R.id.linear_followCount:
                User user2 = MyApp.getInstance().getLoginUser();
                if (user2 != null) {
                    openFansOrFollowers(2);
                }
                break;
            case R.id.linear_fansCount:
                User user3 = MyApp.getInstance().getLoginUser();
                if (user3 != null) {
                    openFansOrFollowers(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Same teardown as onDestroyView: unregister, then free the placeholder bitmap.
        MyApp.getInstance().setScreenHandler(null);
        recycleAvatar();
        super.onDestroy();
    }
}

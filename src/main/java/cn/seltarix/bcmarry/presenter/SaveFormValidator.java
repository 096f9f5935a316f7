/*
 * Checks the first page of the save form and, when every check passes, stores the four names on
 * the activity's Save and moves to the second fragment. The checks run in a fixed order and stop
 * at the first failure, reporting it through one fragment callback: both user names, both full
 * names, then the group photo path and the finger photo path on the Save. A MarryDbHelper is
 * created in the constructor for saveUserName.
 */
package cn.seltarix.bcmarry.presenter;

import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.view.activity.SaveActivity;
import cn.seltarix.bcmarry.ui.save.SaveFirstFragment;

/**
 * 存货信息页相关逻辑验证及控制者
 */
public class SaveFormValidator {
    private SaveActivity activity;
    private MarryDbHelper userStore;

    private SaveFirstFragment validationListener;

    public SaveFormValidator(SaveFirstFragment listener, SaveActivity act) {
        validationListener = listener;
        activity = act;
        userStore = new MarryDbHelper(activity);
    }

    /**
     * 点击下一步验证并保存用户信息
     */
    public void validateAndSubmit(String firstUserName, String secondUserName
            , String firstFullName, String secondFullName) {
        if (StringUtil.isEmpty(firstUserName)) {
            validationListener.showFirstUserNameEmpty();
        } else if (StringUtil.isEmpty(secondUserName)) {
            validationListener.showSecondUserNameEmpty();
        } else if (StringUtil.isEmpty(firstFullName)) {
            validationListener.showFirstFullNameEmpty();
        } else if (StringUtil.isEmpty(secondFullName)) {
            validationListener.showSecondFullNameEmpty();
        } else if (StringUtil.isEmpty(activity.getSave().getGroupPhotoLocalPath())) {
            validationListener.showGroupPhotoNotSelected();
        } else if (StringUtil.isEmpty(activity.getSave().getFingerPhotoLocalPath())) {
            validationListener.showFingerPhotoNotSelected();
        } else {
            //保存第一页用户信息
            activity.getSave().setFirstUserName(firstUserName);
            activity.getSave().setSecondUserName(secondUserName);
            activity.getSave().setFirstFullName(firstFullName);
            activity.getSave().setSecondFullName(secondFullName);

            activity.showSecondFragment();
        }
    }

    public void saveUserName(String originalUserName) {
        // An empty name does nothing. Otherwise the logged-in user's name is read from the local
        // store and passed to deleteUpload together with the given name.
        if (!StringUtil.isEmpty(originalUserName)) {
            String userName = userStore.getLoginUser().getUserName();
            userStore.deleteUpload(userName, originalUserName);
        }
    }
}

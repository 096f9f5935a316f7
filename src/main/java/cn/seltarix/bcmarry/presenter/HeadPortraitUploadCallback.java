/*
 * Handles the result of the head-portrait upload started by SettingPresenter.uploadHeadPortrait,
 * and dismisses the loading dialog that method opened in both outcomes. On success it shows the
 * picked local file at the settings item size. For a logged-in user it then records a
 * server-relative portrait path in the local database and on the User, and asks the activity to
 * load that path. On failure it shows a toast with the result code.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.UploadListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.ToastUtils;

/**
 * 设置页面进行头像上传的回调类
 */
class HeadPortraitUploadCallback implements UploadListener {
    final SettingPresenter presenter;//用作传递的参数
    final String avatarPath;//头像图片存放位置

    /**
     * 有参构造赋值的方法
     * @param presenter 用作传递的参数
     * @param avatarPath 头像图片存储地址
     */
    HeadPortraitUploadCallback(SettingPresenter presenter, String avatarPath) {
        this.presenter = presenter;
        this.avatarPath = avatarPath;
    }

    /**
     * 上传完成执行此方法
     */
    @Override
    public void onComplete() {
        MyApp.getInstance().dismissLoading();
        ToastUtils.showToast(presenter.activity.getString(R.string.updateSuccess), Toast.LENGTH_SHORT);

        /*
        获取图片路径生成Bitmap位图对象
         */
        int reqWidth = (int) presenter.activity.getResources().getDimension(R.dimen.size_headPortrait_setting_item);
        int reqHeight = (int) presenter.activity.getResources().getDimension(R.dimen.size_headPortrait_setting_item);
        // The same dimension is used for width and height, so the decode targets a square of the
        // settings item size.
        Bitmap bitmap = BitmapUtils.decodeSampledFile(avatarPath, reqWidth, reqHeight);

        presenter.activity.showHeadPortrait(bitmap);

        User user = MyApp.getInstance().getLoginUser();
        if (user != null) {
            MarryDbHelper marryDbHelper = new MarryDbHelper(presenter.activity);
            // The path is built from the user ID alone, e.g. ID 42 gives
            // /BCMarry/42/headPortrait/HP42.jpg, so every upload by one user records the same
            // string.
            String headPortraitUrl = "/BCMarry/" + user.getUserID() + "/headPortrait/HP" + user.getUserID() + ".jpg";
            marryDbHelper.updateHeadPortrait(headPortraitUrl, user.getUserName());
            user.setHeadPortraitUrl(headPortraitUrl);
            presenter.activity.loadHeadPortrait(headPortraitUrl);
        }

    }

    /**
     * 上传出错执行此方法
     * @param resultCode 上传结果码
     * @param msg 关于错误码的信息内容
     */
    @Override
    public void onError(int resultCode, String msg) {
        MyApp.getInstance().dismissLoading();
        ToastUtils.showToast(presenter.activity.getString(R.string.updateHeadFailMaohao) + resultCode, Toast.LENGTH_SHORT);
    }

    /**
     * Size and progress reports are ignored, so this callback gives no progress feedback while the
     * upload runs.
     */
    @Override
    public void onFileLength(long fileSize) {

    }

    @Override
    public void onProgress(long totalLength) {

    }
}

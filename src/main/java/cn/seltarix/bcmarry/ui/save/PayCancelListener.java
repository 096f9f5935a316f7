/*
 * Cancel handler for the registration-success dialog that closes the registration activity and
 * starts the share flow.
 */
package cn.seltarix.bcmarry.ui.save;

import android.content.DialogInterface;

/**
 * 登记成功对话框的取消监听器
 */
class PayCancelListener implements DialogInterface.OnCancelListener{

    final PayFragment payFragment;

    PayCancelListener(PayFragment payFragment){
        this.payFragment = payFragment;
    }

    //取消登记成功对话框后 关闭当前结婚登记Activity 转到分享界面
    @Override
    public void onCancel(DialogInterface dialog){
        // Finishing first works because openShareActivity only sends a request, and the reply
        // starts ShareActivity from the application.
        payFragment.activity.finish();
        payFragment.openShareActivity();
    }
}

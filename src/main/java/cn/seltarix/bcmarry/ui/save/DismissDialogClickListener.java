/*
 * Button handler for the registration-success dialog that cancels the dialog rather than
 * dismissing it.
 */
package cn.seltarix.bcmarry.ui.save;

import android.app.Dialog;
import android.view.View;

/**
 * 登记成功对话框的确认按钮监听器 取消对话框
 */
class DismissDialogClickListener implements View.OnClickListener{

    final PayFragment payFragment;
    final Dialog      dialog;

    DismissDialogClickListener(PayFragment payFragment, Dialog dialog){
        this.payFragment = payFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        // cancel() also fires the dialog's OnCancelListener, so this button goes on to the share
        // step.
        dialog.cancel();
    }
}

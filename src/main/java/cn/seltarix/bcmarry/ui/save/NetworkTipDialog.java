/*
 * Dialog fragment that shows a network tip layout with cancel and confirm buttons. Cancel closes
 * the dialog, and confirm hands control to a callback set with setCallback.
 */
package cn.seltarix.bcmarry.ui.save;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.seltarix.bcmarry.R;

/**
 * cancelOnTouchOutside can only be set through the constructor that takes it; the no-argument
 * constructor leaves it false.
 */
@SuppressLint("ValidFragment")
public class NetworkTipDialog extends android.support.v4.app.DialogFragment implements View.OnClickListener {

    private Dialog dialog;
    private ConfirmListener callback;
    private boolean cancelOnTouchOutside;

    /**
     * 构造方法
     */
    public NetworkTipDialog() {

    }

    /**
     * 构造方法
     *
     * @param cancelOnTouchOutside 点击对话框以外的区域是否取消对话框
     */
    public NetworkTipDialog(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    /**
     * 设置点击确定按钮之后的回调
     */
    public void setCallback(ConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gprs, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        // The dialog is kept in a field so that onClick can cancel it.
        dialog = new Dialog(getActivity(), R.style.Dialog_No_Border);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);

        if (!dialog.isShowing()) {
            dialog.show();
        }

        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dialog.cancel();
                break;
            case R.id.btn_confirm:
                // setCallback must have been called before confirm is tapped. This branch does not
                // close the dialog.
                callback.onConfirm();
                break;
            default:
                break;
        }
    }

}

/*
 * One-method callback run when a dialog's confirm button is tapped.
 */
package cn.seltarix.bcmarry.ui.save;

public interface ConfirmListener {
    /**
     * 用户点击了确定按钮
     */
    public void onConfirm();
}

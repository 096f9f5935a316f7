/*
 * Handles paying for a save with Alipay. pay sends an order request, and the reply goes through
 * onResult to PayResultHandler. onPayResult then starts AlipayThread with the returned payInfo,
 * and after a confirmed payment refreshAfterPay removes the local saving record. The paying flag
 * makes a repeated pay() only show a message; pay sets it when it sends a request. It is cleared
 * on an error code, on an already-paid reply, or when the SDK result arrives.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.request.PayRequest;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.SaveActivity;
import cn.seltarix.bcmarry.ui.save.PayFragment;

public class SavePayPresenter implements ResultCallback {

    PayResultHandler payHandler;
    private PayRequest payRequest;
    private MarryDbHelper payService;
    private PayFragment host;
    private boolean paying;
    SaveActivity activity;

    public SavePayPresenter(PayFragment payFragment, SaveActivity saveActivity) {
        this.host=payFragment;
        this.activity=saveActivity;
        payRequest = new PayRequest(this);
        payService=new MarryDbHelper(payFragment.getActivity());
    }

    /**
     * Code 0 with an empty payInfo starts nothing and leaves paying set to true.
     */
    final void onPayResult(int code,String msg,String payInfo){
        switch (code){
            case 0:
                if(!StringUtil.isEmpty(payInfo)){
                    new AlipayThread(this,payInfo).start();
                }
                break;
            // For 1042 the SDK is not started; only the already-paid toast is shown.
            case 1042:
                paying=false;
                ToastUtils.showToast(host.getString(R.string.orderIsPayed),Toast.LENGTH_SHORT);
                break;
            default:
                paying=false;
                ToastUtils.showToast(host.getString(R.string.requestErrorMaohao)+code, Toast.LENGTH_SHORT);
                break;
        }
    }



    /**
     * PayResultHandler calls this with false once the SDK result arrives.
     */
    void setPaying(boolean paying) {
        this.paying=paying;
    }



    /**
     * Once paid, the local record for this user and save type is deleted and is not saved again on destroy.
     */
    final void refreshAfterPay(){
        User user = payService.getLoginUser();
        activity.setSaveOnDestroy(false);
        // Removes the record matching this user name and the current save's type.
        payService.deleteSaving(user.getUserName(), activity.getSave().getSaveType());
        host.showSaveSuccessDialog();
    }

    public void pay(){
        if(!paying){
            // Created on the first call, before any request is sent, so onResult and AlipayThread
            // always find it set.
            if(payHandler==null){
                payHandler=new PayResultHandler(this);
            }
            User user=payService.getLoginUser();
            if(user==null){
                host.showLoginRequired();
            }else{
                // Set before the request, so taps during the round trip only show the paying
                // message.
                paying=true;
                payRequest.pay(activity.getSave().getSaveID(),user.getUserName(),user.getUserToken(),activity.getSave().getLevel());
            }
        }else{
            host.showPayingMessage();
        }
    }

    @Override
    public void onResult(String result) {
        LogUtils.logDebug("requestResult");
        Message msg=new Message();
        msg.what= 0;
        Bundle bundle=new Bundle();
        bundle.putString("result",result);
        msg.setData(bundle);
        payHandler.sendMessage(msg);
    }

    public PayFragment getHost() {
        return host;
    }
}

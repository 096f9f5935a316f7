/*
 * Main-thread handler for SavePayPresenter with two kinds of message. what 0 carries the server's
 * order reply, and what 1 carries the Alipay SDK result string posted by AlipayThread. A
 * successful order reply passes its payInfo to onPayResult. The SDK result then clears the paying
 * flag and either refreshes after payment or shows a toast. The presenter is held weakly, and
 * messages are dropped once it is gone.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.pay.alipay.PayResult;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultHandler extends Handler {

    private WeakReference<SavePayPresenter> presenterRef;

    public PayResultHandler(SavePayPresenter presenter) {
        this.presenterRef=new WeakReference<SavePayPresenter>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SavePayPresenter presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }
        switch (msg.what){
            case 0:
                // A missing key (action, errNO, errMsg; on 0 also data, payType, payInfo) throws
                // JSONException. The exception is only printed and onPayResult is not called.
                try {
                    Bundle bundle=msg.getData();
                    String result=bundle.getString("result");
                    if(!StringUtil.isEmpty(result)){
                        JSONObject json=new JSONObject(result);
                        String action=json.getString("action");
                        int errNo=json.getInt("errNO");
                        String errMsg=json.getString("errMsg");
                        // Any nonzero errNO is forwarded with null payInfo before data is read, so
                        // error replies need no data object. The break exits the switch from
                        // inside the try block.
                        if(errNo!=0){
                            presenter.onPayResult(errNo, errMsg, null);
                            break;
                        }
                        JSONObject data=json.getJSONObject("data");
                        String payType=data.getString("payType");
                        // A zero-code reply whose action is not "pay", or whose payType is not
                        // "alipay", calls nothing, and the presenter's paying flag is left as it
                        // was.
                        if(action.equals("pay")){
                            String payInfo=data.getString("payInfo");
                            if(payType.equals("alipay")){
                                presenter.onPayResult(errNo, errMsg, payInfo);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // The flag is cleared before the result is inspected, so a new pay() is allowed
                // whatever the outcome.
                presenter.setPaying(false);
                Bundle bundle1=msg.getData();
                String result1=bundle1.getString("result");
                // The raw SDK string is parsed here, and only resultStatus is read from it.
                PayResult payResult = new PayResult(result1);
                payResult.parse();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    //提示并刷新
                    ToastUtils.showToast(presenter.getHost().getString(R.string.paySuccess), Toast.LENGTH_SHORT);
                    // refreshAfterPay deletes the local saving record and shows the success
                    // dialog, so it runs only for status 9000.
                    presenter.refreshAfterPay();
                } else {
                    //提示支付结果
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // 8000 gets its own toast but no refresh, so the local record is kept.
                        ToastUtils.showToast(presenter.getHost().getString(R.string.confirmingPayResult), Toast.LENGTH_SHORT);
                    } else {
                        // 其他值判断为支付失败
                        ToastUtils.showToast(presenter.getHost().getString(R.string.payFail), Toast.LENGTH_SHORT);
                    }
                }
        }
    }
}

/*
 * Runs the Alipay SDK pay call on a worker thread and passes the raw result string to the
 * presenter's handler. The message uses what 1 with the string under the bundle key "result", and
 * PayResultHandler reads it in its case 1 branch.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;

import cn.seltarix.bcmarry.util.LogUtils;

import com.alipay.sdk.app.PayTask;

class AlipayThread extends Thread {
    final SavePayPresenter presenter;
    final String payInfo;

    AlipayThread(SavePayPresenter presenter, String payInfo) {
        this.presenter = presenter;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        super.run();
        LogUtils.logDebug("payInfo=  " + payInfo);
        PayTask alipay = new PayTask(presenter.activity);
        // pay blocks until the payment flow returns, so it must not run on the main thread.
        String result = alipay.pay(payInfo, true);

        LogUtils.logDebug("result=  " + result);

        Message msg = new Message();
        msg.what= 1;
        Bundle bundle=new Bundle();
        bundle.putString("result",result);
        msg.setData(bundle);
        // payHandler is already set here, because SavePayPresenter.pay creates it before any order
        // request is sent.
        presenter.payHandler.sendMessage(msg);
    }
}

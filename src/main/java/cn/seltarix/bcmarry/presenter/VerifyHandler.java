package cn.seltarix.bcmarry.presenter;

import android.os.Handler;
import android.os.Message;

import cn.seltarix.bcmarry.util.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyHandler extends Handler {

    private FindPassWordPresenter presenter;
    private WeakReference<FindPassWordPresenter> presenterRef;

    public VerifyHandler(FindPassWordPresenter findPassWordPresenter) {
        this.presenterRef = new WeakReference(findPassWordPresenter);
        this.presenter = ((FindPassWordPresenter) this.presenterRef.get());

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String result = "";
        JSONObject json = null;
        String lastUpdateTime = null;
        switch (msg.what) {
            case 0:
                try {
                    result = msg.getData().getString("result");
                    if (!StringUtil.isEmpty(result)) {
                        json = new JSONObject(result);
                        String action = json.getString("action");
                        int errNo = json.getInt("errNO");
                        String errMsg = json.getString("errMsg");
                        if (action.equals("idCode")) {
                            presenter.onSendCodeResult(errNo, errMsg);
                        } else if (action.equals("findPassWord")) {
                            String phone = json.getString("phone");
                            if (errNo == 0)
                                lastUpdateTime = json.getString("lastUpdateTime");
                            this.presenter.onFindPasswordResult(errNo, errMsg, phone, lastUpdateTime);
                        }
                    }
                } catch (JSONException e) {
                    this.presenter.countdown = 0;
                    e.printStackTrace();
                }
                break;
            case 2:
                // 倒计时每秒递减一次
                FindPassWordPresenter tempPresenter;
                tempPresenter = this.presenter;
                tempPresenter.countdown--;
                this.presenter.onCountdownTick(this.presenter.countdown);
                if (this.presenter.countdown > 0)
                    this.presenter.scheduleTick();
                else if (this.presenter.countdown == 0)
                    this.presenter.stopCountdown();
                else
                    this.presenter.countdown = 0;
        }
    }
}

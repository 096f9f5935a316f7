/*
 * Payment step of the registration flow. It shows a fixed 9.00 fee with the amount highlighted and
 * lets the user pick Alipay or WeChat Pay through the image buttons. On pay it hands off to
 * SavePayPresenter, which is built in onCreateView with this fragment and the parent activity. The
 * success dialog's cancel path finishes the activity and calls openShareActivity, which fetches
 * the user's save from the server. onResult then opens ShareActivity with that save.
 */
package cn.seltarix.bcmarry.ui.save;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.binding.FragmentPayBinding;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.presenter.SavePayPresenter;
import cn.seltarix.bcmarry.request.SaveDataApi;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.SaveActivity;
import cn.seltarix.bcmarry.view.activity.ShareActivity;

/**
 * 结婚登记支付界面
 */
@SuppressLint("ValidFragment")
public class PayFragment extends android.support.v4.app.Fragment implements View.OnClickListener, ResultCallback{
    /**
     * Parent activity. The one-argument constructor sets it; after the no-argument
     * constructor onCreateView takes it from the host activity.
     */
    SaveActivity              activity;
    private FragmentPayBinding payBinding;
    private SavePayPresenter payPresenter;

    /**
     * Needed so the system can recreate the fragment; activity is then filled in during
     * onCreateView.
     */
    public PayFragment(){}

    /**
     * 使用带参构造器获得父Activity
     * @param saveActivity 父Activity
     */
    public PayFragment(SaveActivity saveActivity){
        this.activity = saveActivity;
    }

    /**
     * 设置支付金额
     */
    private void setPriceText(){
        String payBefore = getString(R.string.needToPay);
        String payAfter = getString(R.string.yuan);
        String paySaveTime = getString(R.string.registrationFee);
        String payMethod = getString(R.string.choosePaymentMethod);
        // The amount is the literal 9.00, not read from a resource or from the save.
        String content = payBefore + "9.00" + payAfter + paySaveTime + payMethod;
        SpannableString spanString = new SpannableString(content);

        LogUtils.logDebug(payBefore+"9.00"+payAfter+paySaveTime+payMethod);

        int color = getResources().getColor(R.color.textColor_payTotal);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The colour span starts right after payBefore and ends after payAfter, so it covers the
        // amount plus the currency unit; e.g. with a 4-character payBefore and a 1-character
        // payAfter it spans indices 4 to 9.
        spanString.setSpan(span, payBefore.length(), (payBefore + "9.00" + payAfter).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        payBinding.payTextContent.setText(spanString);
    }

    private void bindClickListeners(){
        payBinding.btnPay.setOnClickListener(this);
        payBinding.imvAlipay.setOnClickListener(this);
        payBinding.imvWechatpay.setOnClickListener(this);
    }

    /**
     * 打开分享界面: with the user's own save as the server holds it (its id and media URLs), fetched first
     */
    public void openShareActivity(){
        User user = MyApp.getInstance().getLoginUser();
        // Passes this fragment as the callback, so the server reply arrives in onResult; the login
        // user's name and token go with the request.
        new SaveDataApi(this).fetchAppointedSaveData(user.getUserName(), user.getUserToken(), "-1", -1, 0);
    }

    /**
     * The reply is handled on the main thread. The registration activity is finished by then, so
     * the share screen starts from the application.
     */
    @Override
    public void onResult(final String result){
        // Posting to the main looper makes the toast and the activity start run on the UI thread,
        // whatever thread delivered the reply.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonObject reply = new JsonParser().parse(result).getAsJsonObject();
                int errNO = reply.get("errNO").getAsInt();
                // A non-zero errNO shows that code in a toast and opens nothing.
                if (errNO != 0) {
                    ToastUtils.showToast(MyApp.getInstance().getString(R.string.requestErrorMaohao) + errNO, Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent();
                // The reply's data object is turned into a Save and passed under the key save.
                intent.putExtra("save", new Gson().fromJson(reply.get("data"), Save.class));
                intent.setComponent(new ComponentName(MyApp.getInstance(), ShareActivity.class));
                // Starting an activity from the application context rather than an activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance().startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        payBinding = (FragmentPayBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_pay, container, false);
        // Only needed when the no-argument constructor was used.
        if (activity == null) {
            activity = (SaveActivity) getActivity();
        }
        //支付界面Presenter
        payPresenter = new SavePayPresenter(this, activity);

        // Both steps use payBinding, so they must follow the inflate above.
        setPriceText();
        bindClickListeners();

        return payBinding.getRoot();
    }

    /**
     * 提示用户未登录(需要登录才可以支付结婚登记)
     */
    public void showLoginRequired(){
        ToastUtils.showToast(getString(R.string.loginFirst), Toast.LENGTH_SHORT);
    }

    /**
     * 提示用户正在请求支付
     */
    public void showPayingMessage(){
        ToastUtils.showToast(getString(R.string.requestingPay), Toast.LENGTH_SHORT);
    }

    /**
     * 显示结婚登记成功的对话框
     */
    public void showSaveSuccessDialog(){
        // A new dialog is built on each call, with the borderless style.
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_No_Border);
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_save_success, null, true);
        dialog.setContentView(dialogView);
        // Outside touches do nothing, but the back key still cancels the dialog, which also runs
        // PayCancelListener.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnCancelListener(new PayCancelListener(this));
        // The confirm button cancels rather than dismisses, so it reaches the same cancel listener
        // as the back key.
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new DismissDialogClickListener(this, dialog));

        dialog.show();
    }

    @Override
    public void onStart(){
        // Runs on every start, including when the user comes back to this step.
        activity.hidePreview();
        super.onStart();
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.imv_alipay:
                payBinding.rdbAlipay.setChecked(true);
                payBinding.rdbWechatpay.setChecked(false);
                break;
            case R.id.imv_wechatpay:
                payBinding.rdbWechatpay.setChecked(true);
                payBinding.rdbAlipay.setChecked(false);
                break;
            case R.id.btn_pay:
                if(payBinding.rdbAlipay.isChecked()){
                    // Level 0 is written to the shared save before the presenter is asked to pay;
                    // with neither option checked the click does nothing.
                    activity.getSave().setLevel(0);
                    payPresenter.pay();
                }else if(payBinding.rdbWechatpay.isChecked()){
                }
                break;
        }
    }
}

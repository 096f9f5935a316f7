/*
 * Shows the launch screen. onCreate starts the heartbeat and SplashLoader. showFirstUseLayout
 * shows a guide whose button opens login, and showSplashDrawable or showSplashImage shows a
 * picture and posts message 0 to SplashHandler after splashDelayMs. onDestroy drops pending
 * messages 0 and 1. openMain and openLogin both finish this activity after starting the next one.
 */
package cn.seltarix.bcmarry.view.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.binding.SplashFirstuseBinding;
import cn.seltarix.bcmarry.binding.SplashNormalBinding;
import cn.seltarix.bcmarry.presenter.SplashLoader;

/**
 * 欢迎界面
 * 第一次使用时显示引导布局，否则显示欢迎图片
 */
public class SplashActivity extends Activity implements View.OnClickListener {
	// 欢迎界面显示时长
	private final long splashDelayMs = 3000;
	private final long guideDelayMs = 2000;
	// 第一次使用
	private SplashFirstuseBinding firstUseBinding;
	// 非第一次使用
	private SplashNormalBinding normalBinding;
	// 欢迎界面数据加载器
	private SplashLoader presenter;
	// 处理欢迎界面显示后事件
	private SplashHandler handler;
	// 标记是否显示了默认欢迎图片
	private boolean isSplashDone;

	/**
	 * 初始化加载器和处理器
	 */
	private void initPresenters() {
		presenter = new SplashLoader(this, this);
		handler = new SplashHandler(this);
	}

	/**
	 * 进入主页面
	 */
	final void openMain() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, MainActivity.class));
		startActivity(intent);
		finish();
	}

	/**
	 * 打开登录页面
	 */
	final void openLogin() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, LoginActivity.class));
		startActivity(intent);
		finish();
	}

	/**
	 * 显示默认欢迎图片
	 */
	final void showSplashImage() {
		// showSplashImage uses normalBinding without setting a content view, so showSplashDrawable
		// must have run first.
		this.isSplashDone = true;
		normalBinding.webView.setVisibility(View.GONE);
		normalBinding.contentView
				.setBackgroundResource(R.mipmap.splash_normal);
		normalBinding.contentView.setVisibility(View.VISIBLE);
		// Message 0 reaches SplashHandler after 3000 ms unless onDestroy removes it first.
		handler.sendEmptyMessageDelayed(0, splashDelayMs);
	}

	/**
	 * 显示新用户界面
	 */
	public void showFirstUseLayout() {
		firstUseBinding = DataBindingUtil.setContentView(this,
				R.layout.activity_splash_firstuse);
		firstUseBinding.btnFinishSplash.setOnClickListener(this);
	}

	/**
	 * 显示传入的欢迎图片
	 * 
	 * @param drawable
	 */
	public void showSplashDrawable(Drawable drawable) {
		// Each call replaces the content view and creates a new binding.
		normalBinding = DataBindingUtil.setContentView(this,
				R.layout.activity_splash_normal);
		normalBinding.webView.setVisibility(View.GONE);
		// A null drawable leaves the layout's own background in place.
		if (drawable != null) {
			normalBinding.contentView.setBackgroundDrawable(drawable);
		}
		normalBinding.contentView.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(0, splashDelayMs);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish_splash:
			// openLogin also finishes this activity, so pressing back from login does not return
			// to the guide.
			openLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 创建活动
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		MyApp.getInstance().startHeartBeat();
		initPresenters();
		// 显示欢迎界面
		presenter.showSplash();
	}

	/**
	 * 销毁活动
	 */
	@Override
	protected void onDestroy() {
		// Pending messages are removed so the handler does not act on a destroyed activity.
		handler.removeMessages(1);
		handler.removeMessages(0);
		super.onDestroy();
	}

}

/*
 * Application subclass that holds app-wide state: a static instance, weakly held activities,
 * shared parameter maps, a bitmap cache sized in KB, the logged-in user, and links to the screens
 * that show counts and badges. onCreate stores the instance, starts and binds the heartbeat
 * service, builds the image cache and makes sure the app directory exists. Screens register
 * through the setters. The show, dispatch and refresh methods pass counts on to whichever screens
 * are set and skip any that are null. logout clears the stored users, opens the login screen in a
 * new task and finishes every activity still held.
 */
package cn.seltarix.bcmarry.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.LruCache;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.bean.Version;
import cn.seltarix.bcmarry.request.VersionUpdater;
import cn.seltarix.bcmarry.service.HeartBeatService;
import cn.seltarix.bcmarry.service.UploadTopicPhotoService;
import cn.seltarix.bcmarry.ui.save.HomeFragment;
import cn.seltarix.bcmarry.ui.save.MeFragment;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.view.activity.LoginActivity;
import cn.seltarix.bcmarry.view.activity.MainActivity;
import cn.seltarix.bcmarry.view.activity.SpaceActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 自己的Application代理
 */
public class MyApp extends Application {
	
	
	private static MyApp instance;
	
	/**
	 * Returns the instance that onCreate stored. If none is set yet, it creates a MyApp with new
	 * and keeps it.
	 */
	public static MyApp getInstance() {
		if (instance == null) {
			instance = new MyApp();
		}
		return instance;
	}
	// Weakly held, so a destroyed activity is let go of.
	private Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
	//application级别的map，保存一些不方便序列化的数据，供全局参数使用
	private Map<String, String> stringParams = new HashMap<String, String>();
	/**
	 * Handed out directly by getIntStringMap, so callers change this map in place.
	 */
	private Map<Integer, String> intStringMap = new HashMap<Integer, String>();

	/**
	 * Set by HeartBeatConnection once the bind connects, and cleared by stopHeartBeat.
	 */
	HeartBeatService heartBeatService;
	/**
	 * Set by UploadServiceConnection once the bind connects. Until then startUpload has no service
	 * to call.
	 */
	UploadTopicPhotoService uploadService;
	/**
	 * Non-null from startHeartBeat until stopHeartBeat. It is the guard that stops the service
	 * being bound twice.
	 */
	private HeartBeatConnection heartBeatConnection;
	private UploadServiceConnection uploadConnection;
	private Intent uploadIntent;
	private Intent heartBeatIntent;
	private User user;
	private Display display;
	private int displayWidth;
	private int displayHeight;
	private Dialog loadingDialog;
	private LruCache<Integer, Bitmap> imageCache;
	private HomeFragment marriedCountListener;
	private MainActivity mainActivity;
	private SpaceActivity spaceActivity;
	private MeFragment screenHandler;
	private VersionUpdater apkUpdater;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void initImageCache() {
		// The cache gets a fourteenth of the heap limit in KB, matching how BitmapCache counts
		// sizes. For example, a 256 MB heap gives 262144 / 14 = 18724 KB.
		final int MEM_CACHE_DIVIDER = 14;
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / MEM_CACHE_DIVIDER;
		imageCache = new BitmapCache(this, cacheSize);

	}

	/**
	 * Called from onTerminate. Stops the heartbeat and drops the references to the main screens.
	 */
	private void release() { // 释放资源

		stopHeartBeat();
		mainActivity = null;
		marriedCountListener = null;
	}

	/**
	 * 更新消息计数的方法
	 * @param count 消息数量
	 */
	public void showAllMarriedCount(int count) {
		if (marriedCountListener != null) {
			LogUtils.logDebug("MyApp  showAllMarryedCount");
			marriedCountListener.setMessageCount(count);
		}
	}

	/**
	 * 登录页面和个人页面计数
	 * @param topicCount 话题数量
	 * @param collectCount 收藏数量
	 * @param joinCount 参与数量
	 */
	public void dispatchScreenSize(int topicCount, int collectCount,
			int joinCount) {
		if (screenHandler != null) {
			screenHandler.updateCounts(topicCount, collectCount, joinCount);
		}
	}

	/**
	 * 增加活动请求
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 显示加载对话框
	 * @param context 上下文context
	 * @param msg 提示消息
	 * @param canceledOnTouchOutside  点击外部是否取消
	 */
	public void showLoading(Context context, String msg,
			boolean canceledOnTouchOutside) {
		// Any earlier dialog is cancelled first, so only one loading dialog is held at a time.
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}

		loadingDialog = new Dialog(context, R.style.Dialog_No_Border);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_loading, null, true);
		// 设置布局
		loadingDialog.setContentView(v);
		loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		// Looked up after setContentView because the TextView exists only in the inflated layout.
		TextView loadingMsgTV = (TextView) loadingDialog
				.findViewById(R.id.tv_loading);
		loadingMsgTV.setText(msg);
		loadingDialog.show();
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 检查自动更新
	 * @param entity 版本实体类
	 */
	public void checkUpdate(Version entity) {
		// The updater and its toast listener are built once and reused for later checks.
		if (apkUpdater == null) {
			apkUpdater = new VersionUpdater(this, null);
			apkUpdater.setListener(new ApkDownloadListener(this));
		}
		apkUpdater.checkUpdate(entity);
	}

	public void setScreenHandler(MeFragment sizeHandler) {
		screenHandler = sizeHandler;

	}

	public void setMarriedCountListener(HomeFragment marriedCountListener) {
		this.marriedCountListener = marriedCountListener;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void setSpaceActivity(SpaceActivity spaceActivity) {
		this.spaceActivity = spaceActivity;
	}

	/**
	 * 保存自动登录信息
	 */
	public void saveAutoLogin(boolean auto) {
		// The flag is stored as 1 or 0 through setIsFistTimeUse.
		new MarryDbHelper(this).setIsFistTimeUse(auto ? 1 : 0);

	}

	public int getDisplayWidth(Activity context) {
		// The width is read once and cached, with zero meaning not yet read, so the Activity
		// passed in is used only on the first call. The display object is shared with
		// getDisplayHeight.
		if (displayWidth == 0) {
			if (display == null) {
				display = context.getWindowManager().getDefaultDisplay();
			}
			displayWidth = display.getWidth();
			return displayWidth;
		} else {
			return displayWidth;
		}
	}

	public Map<String, String> getStringParams() {
		return stringParams;
	}

	public void showMarriedCount(int count) {
		if (marriedCountListener != null) {
			marriedCountListener.updateNewsBadge(count);
		}
	}

	public int getDisplayHeight(Activity context) {

		// Same caching as getDisplayWidth, and it reuses the display that method fetched, if any.
		if (displayHeight == 0) {
			if (display == null) {
				display = context.getWindowManager().getDefaultDisplay();
			}
			displayHeight = display.getHeight();
			return displayHeight;
		} else {
			return displayHeight;
		}
	}

	public Map<Integer, String> getIntStringMap() {
		return intStringMap;
	}
	
	public LruCache<Integer, Bitmap> getImageCache() {
		return imageCache;
	}

	public User getLoginUser() {
		// Loads the user from the database on the first call and caches it. After setUser(null),
		// the next call loads it again.
		if (user == null) {
			user = new MarryDbHelper(this).getLoginUser();
		}

		return user;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void startHeartBeat() {
		// While a connection exists, repeat calls do nothing. startService keeps the service
		// running, and bindService with BIND_AUTO_CREATE hands the service to HeartBeatConnection.
		if (heartBeatConnection == null) {
			heartBeatConnection = new HeartBeatConnection(this);

			heartBeatIntent = new Intent();
			heartBeatIntent.setComponent(new ComponentName(this,
					HeartBeatService.class));
			startService(heartBeatIntent);
			bindService(heartBeatIntent, heartBeatConnection,
					Context.BIND_AUTO_CREATE);

		}
	}

	/**
	 * 启动上传话题图片服务
	 */
	public void startUpload() {
		// The first call starts and binds the service, and the connection runs the first upload
		// once bound. A later call before then leaves its topic to that upload.
		if (uploadConnection == null) {
			uploadConnection = new UploadServiceConnection(this);

			uploadIntent = new Intent();
			uploadIntent.setComponent(new ComponentName(this,
					UploadTopicPhotoService.class));
			startService(uploadIntent);
			bindService(uploadIntent, uploadConnection,
					Context.BIND_AUTO_CREATE);

		} else if (uploadService != null) {
			uploadService.startUpload();
		}

	}

	/**
	 * 停止心跳服务
	 */
	public void stopHeartBeat() {
		// Each step is skipped for a part that was never set. All three fields are then nulled, so
		// a later startHeartBeat binds again from scratch.
		if (heartBeatService != null) {
			heartBeatService.stop();
		}
		if (heartBeatConnection != null) {
			unbindService(heartBeatConnection);
		}
		if (heartBeatIntent != null) {
			stopService(heartBeatIntent);
		}
		heartBeatService = null;
		heartBeatConnection = null;
		heartBeatIntent = null;
	}

	/**
	 * 刷新视图
	 */
	public void refreshViews() {
		// 更新圈子未读消息数量
		if (null != mainActivity) {
			mainActivity.updateCircleBadge();
		}
		
		if (null != screenHandler) {
			screenHandler.saveStateToBundle();
		}
		
		if (spaceActivity != null) {
			spaceActivity.updateCircleNewsBadge();
		}

	}

	/**
	 * 关闭加载对话框
	 */
	public void dismissLoading() {
		// Only a dialog that is still showing gets cancelled. One the user has already dismissed
		// stays referenced until the next showLoading replaces it.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	/**
	 * 判断用户是否已经登录
	 */
	public boolean isLoggedIn() {
		return new MarryDbHelper(this).isFirstTImeUse();

	}

	/**
	 * 注销用户
	 */
	public void logout() {
		// Clears the stored users and the cached user, so getLoginUser reloads from the database.
		new MarryDbHelper(this).logoutUsers();
		setUser(null);
		Intent loginIntent = new Intent();
		Bundle b = new Bundle();
		b.putBoolean("isErrLogout", true);
		loginIntent.putExtras(b);
		// NEW_TASK is needed because the activity is started from the Application context, not
		// from an Activity.
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		loginIntent.setComponent(new ComponentName(this, LoginActivity.class));
		startActivity(loginIntent);
		// Every registered activity not yet let go of is finished.
		Iterator<Activity> iter = activities.iterator();
		while (iter.hasNext()) {
			Activity activity = iter.next();
			activity.finish();
		}
	}

	/**
	 * 创建本应用启动时调用
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.logDebug("MyAPP onCreate");
		LogUtils.logDebug(getCacheDir().getAbsolutePath());
		// Stores the application context as the instance that getInstance returns.
		instance = (MyApp) this.getApplicationContext();
		startHeartBeat();
		initImageCache();
		FileUtils.ensureDirectory(FileUtils.getAppDirectory(this, null));
		
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Iterator<Activity> iter = activities.iterator();

		while (iter.hasNext()) {
			Activity activity = iter.next();
			activity.finish();
		}
		release();
		// Ends the process after the held activities are finished and the heartbeat is released.
		System.exit(0);
	}

}

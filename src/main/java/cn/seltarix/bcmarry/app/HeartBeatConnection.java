/*
 * Links MyApp to the heartbeat service. On connect it reads the service from the binder, stores it
 * in MyApp and starts it. A disconnect is only logged.
 */
package cn.seltarix.bcmarry.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.seltarix.bcmarry.service.HeartBeatBinder;
import cn.seltarix.bcmarry.util.LogUtils;

class HeartBeatConnection implements ServiceConnection {
	final MyApp app;

	HeartBeatConnection(MyApp app) {
		super();
		this.app = app;
	}

	// 连接上服务后获取服务实例对象并调用其中的方法
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// 获取服务的操作对象
		app.heartBeatService = ((HeartBeatBinder) service).getService();

		LogUtils.logDebug("心跳包服务连接成功");
		// The service is started here because the service object exists only after the bind has
		// connected.
		app.heartBeatService.start();

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		LogUtils.logDebug("心跳包服务连接失败");
	}

}

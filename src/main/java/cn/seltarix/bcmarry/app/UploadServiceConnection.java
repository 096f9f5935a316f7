/*
 * Links MyApp to the topic photo upload service. On connect it stores the service in MyApp and
 * runs its first upload. A disconnect is only logged.
 */
package cn.seltarix.bcmarry.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.seltarix.bcmarry.service.UploadBinder;
import cn.seltarix.bcmarry.util.LogUtils;

class UploadServiceConnection implements ServiceConnection {
	final MyApp app;

	UploadServiceConnection(MyApp app) {
		super();
		this.app = app;
	}

	// 连接上服务后获取服务实例对象并调用其中的方法
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// 获取服务的操作对象
		app.uploadService= ((UploadBinder) service).getService();
		LogUtils.logDebug("上传话题图片服务连接成功");
		// This is the upload for the first startUpload call, which had no service to call at the
		// time.
		app.uploadService.startUpload();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		LogUtils.logDebug("上传话题图片服务连接失败");
	}

}

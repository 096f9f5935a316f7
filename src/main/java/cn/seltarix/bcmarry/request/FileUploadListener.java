package cn.seltarix.bcmarry.request;

/**
 * 上传任务监听器
 */
public interface FileUploadListener {

	/**
	 * 上传出错
	 */
	void onError(int errNO, String errMsg);
	/**
	 * 上传成功
	 */
	void onComplete();
}

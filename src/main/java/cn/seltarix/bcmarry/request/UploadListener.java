package cn.seltarix.bcmarry.request;

/**
 * 上传任务监听器
 */
public interface UploadListener {

	/**
	 * 上传进度
	 * @param uploadedSize 已上传的大小
	 */
	void onProgress(long uploadedSize);
	/**
	 * 上传出错
	 */
	void onError(int errNO, String errMsg);
	/**
	 * 上传成功
	 */
	void onComplete();
	/**
	 * 上传文件参数，长度
	 */
	void onFileLength(long fileLength);
}

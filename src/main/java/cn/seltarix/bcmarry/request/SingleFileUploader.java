/*
 * Starts single-file uploads through ThumbnailUploader and reports each outcome to the listener
 * registered for it. Listeners are stored by modeFlag. FileUploadHandler turns the uploader's
 * messages into notifyComplete or notifyError, and each of these removes the listener, so it is
 * called at most once.
 */
package cn.seltarix.bcmarry.request;

import android.content.Context;

import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.upload.ThumbnailUploader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 单个文件上传管理
 */
public class SingleFileUploader {

	private Context context;
	private MarryDbHelper database;
	private ThumbnailUploader uploader;
	private FileUploadHandler handler;
	/**
	 * Keyed by modeFlag; a second upload with the same flag replaces the earlier listener, which
	 * then gets no result.
	 */
	private Map<String, FileUploadListener> callbacks;
	
	public SingleFileUploader(Context context){
		this.context = context;
		callbacks = new HashMap<String, FileUploadListener>();
		handler = new FileUploadHandler(this);
	}
	
	final void notifyComplete(String fileTag){
		FileUploadListener callback = callbacks.remove(fileTag);
		if(callback!=null) callback.onComplete();
	}
	
	final void notifyError(String fileTag, int errNO, String errMsg){
		FileUploadListener callback = callbacks.remove(fileTag);
		if(callback!=null) callback.onError(errNO, errMsg);
	}
	
	/**
	 * 开始上传
	 * @param fileType 文件类型
	 * @param savePosition 保存位置
	 * @param file 上传的File
	 */
	public void upload(String modeFlag, int groupID, String fileType, int userID, String savePosition, File file, FileUploadListener callback){
		// Created lazily on the first upload.
		if(uploader==null) uploader = new ThumbnailUploader(context);
		if(database==null) database = new MarryDbHelper(context);
		// Registered before the upload starts, so that even a fast result finds its listener.
		callbacks.put(modeFlag, callback);
		uploader.upload(file, savePosition, groupID, fileType, userID, modeFlag, handler);
	}
}

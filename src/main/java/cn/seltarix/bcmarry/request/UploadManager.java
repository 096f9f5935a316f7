/*
 * Starts file uploads through FileUploader, records non-portrait uploads in MarryDbHelper, and
 * routes results to per-upload listeners keyed by fileTag. UploadHandler receives the uploader's
 * messages and calls the notify methods. Completion and errors remove the listener, while progress
 * and file length leave it in place. A static counter tracks running uploads across all instances:
 * upload raises it, and UploadHandler or cancelAll lower it.
 */
package cn.seltarix.bcmarry.request;

import android.content.Context;
import android.graphics.Bitmap;

import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.upload.FileUploader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传管理器
 */
public class UploadManager {

	private Context context;
	private MarryDbHelper database;
	private FileUploader uploader;
	private UploadHandler handler;
	private Map<String, UploadListener> callbacks;
	// 正在上传个数
	static int uploadCount = 0;
	
	public UploadManager(Context context){
		this.context = context;
		callbacks = new HashMap<String, UploadListener>();
	}
	
	final void notifyComplete(String fileTag){
		UploadListener callback = callbacks.remove(fileTag);
		if(callback!=null) callback.onComplete();
	}
	
	final void notifyError(String fileTag, int errNO, String errMsg){
		UploadListener callback = callbacks.remove(fileTag);
		if(callback!=null) callback.onError(errNO, errMsg);
	}
	
	final void notifyUploadProgress(String fileTag, long uploadedSize){
		UploadListener callback = callbacks.get(fileTag);
		if(callback!=null) callback.onProgress(uploadedSize);
	}
	
	final void notifyFileLength(String fileTag, long fileLength){
		UploadListener callback = callbacks.get(fileTag);
		if(callback!=null) callback.onFileLength(fileLength);
	}
	
	/**
	 * Needs uploader to be set. The handler is created in upload only after the uploader, so calls
	 * coming from UploadHandler find it present.
	 */
	final boolean isTaskBusy(){
		return uploader.isCancelled();
	}
	
	/**
	 * 开始上传
	 * @param fileTag 标识本次上传
	 * @param file 上传的File
	 * @param saveID 所属存档的ID
	 * @param fileType 文件类型
	 * @param saveType 存档类型
	 */
	public void upload(String action, String fileTag, Bitmap thumbnail, File file, String saveID, 
			String fileType, int saveType, int audioTime, int videoTime, 
			UploadListener callback){
		if(uploader==null) uploader = new FileUploader(context);
		if(database==null) database = new MarryDbHelper(context);
		if(handler==null) handler = new UploadHandler(this);
		// 用户名
		User user = database.getLoginUser();
		String userName = user.getUserName();
		int userID = user.getUserID();
		String userToken = user.getUserToken();
		
		// Head portraits skip the upload-record table entirely.
		if(!fileType.equals("headPortrait")){
			// -1 means no record matches this user, type, path and length.
			int isUploading = database.findUploadId(userName, fileType, file.getAbsolutePath(), file.length());
			if(isUploading == -1){
				// If record is not in database, insert.
				database.insertUploadRecord(userName, "", file.getName(), fileType, "", file.getAbsolutePath(), file.length(), 0L, 0, "");
			}else {
				// If record is in database already, update uploaded to 0.
				database.updateUploaded(0, isUploading);
			}
		}
		
		// A reused fileTag replaces the older listener, and the count rises once per call whatever
		// the tag.
		callbacks.put(fileTag, callback);
		uploadCount++;
		uploader.upload(thumbnail, file, saveID, fileType,  saveType, audioTime, videoTime, userName, userID, userToken, fileTag, action, handler);
	}
	
	/**
	 * 当前是否有任务正在上传
	 */
	public boolean isUploading(){
		// False before this instance's first upload, even if the static count is above zero
		// because of another instance.
		return uploader!=null&&uploadCount>0;
 	}
	
	/**
	 * 停止所有上传任务
	 */
	public void cancelAll(){
		if(uploader!=null) {
			uploader.cancel();
			// Zeroed for all instances, since the count is static.
			uploadCount = 0;
			// With the listeners dropped, later messages for cancelled uploads reach no one.
			callbacks.clear();
		}
	}
	
	/**
	 * 当前上传的个数
	 */
	public int getUploadCount(){
		return uploadCount;
	}
}

/*
 * Records one file upload's progress as a mutable bean. It holds a source ID, file name, local
 * path, file type, an HDFS path, an int Hadoop upload field, the total length, the uploaded length
 * and a paused flag. It has no logic, so nothing keeps uploadedLength within 0 to allLength.
 * Unlike Topic and TopicComment, it does not implement Serializable.
 */
package cn.seltarix.bcmarry.bean;

public class UploadLog {
	private String sourceID;
	private String fileName;
	private String fileLocalPath;
	private String fileType;
	private String hdfsPath;
	private int uploadToHadoop;
	private long uploadedLength;// 其实就是断点位置
	private long allLength;
	private boolean isStop;// 是否被暂停上传

	/**
	 * Leaves both lengths at 0, isStop false, uploadToHadoop 0 and every string null.
	 */
	public UploadLog() {

	}

	/**
	 * Takes allLength before uploadedLength, the reverse of the field declaration order. Both are
	 * long, so swapping them compiles and stores the total as the resume point.
	 */
	public UploadLog(String sourceID, String fileName, String fileLocalPath,
			String fileType, String hdfsPath, int uploadToHadoop,
			long allLength, long uploadedLength, boolean isStop) {
		this.sourceID = sourceID;
		this.fileName = fileName;
		this.fileLocalPath = fileLocalPath;
		this.fileType = fileType;
		this.hdfsPath = hdfsPath;
		this.uploadToHadoop = uploadToHadoop;
		this.uploadedLength = uploadedLength;
		this.allLength = allLength;
		this.isStop = isStop;
	}

	public long getAllLength() {
		return allLength;
	}

	public String getFileLocalPath() {
		return fileLocalPath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public String getHdfsPath() {
		return hdfsPath;
	}

	public String getSourceID() {
		return sourceID;
	}

	public int getUploadToHadoop() {
		return uploadToHadoop;
	}

	public long getUploadedLength() {
		return uploadedLength;
	}

	public boolean isStop() {
		return isStop;
	}

	public void setAllLength(long allLength) {
		this.allLength = allLength;
	}

	public void setFileLocalPath(String fileLocalPath) {
		this.fileLocalPath = fileLocalPath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setHdfsPath(String hdfsPath) {
		this.hdfsPath = hdfsPath;
	}

	public void setIsStop(boolean isStop) {
		this.isStop = isStop;
	}

	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}

	public void setUploadToHadoop(int uploadToHadoop) {
		this.uploadToHadoop = uploadToHadoop;
	}

	public void setUploadedLength(long uploadedLength) {
		this.uploadedLength = uploadedLength;
	}

}

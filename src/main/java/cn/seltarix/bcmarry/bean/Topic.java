/*
 * Holds one topic record as a mutable, Serializable bean. It carries IDs, text, two time strings
 * stored unparsed, counters, the poster's nickname and head portrait URL, a list of PhotoItem and
 * a list of TopicComment. It also has nine fixed photo slots, each with a local path, a URL and an
 * int upload flag. Every method stores or returns one field, so no value is validated, derived or
 * kept in step with another. The nine slot fields, topicPhotos and isUploadCompleted are
 * independent, and lists are shared by reference both into and out of the object.
 */
package cn.seltarix.bcmarry.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field, or changing a non-private method or constructor, changes
 * that value, and streams written before the change then fail to deserialize.
 */
public class Topic implements Serializable {
	private int topicID;
	private int userID;
	/**
	 * Both times are kept as plain strings; this class never parses or compares them, so their
	 * format is whatever the producer supplies.
	 */
	private String timeStamp;
	private String lastUpdateTime;
	private String topicText;
	/**
	 * Starts as an empty list, so a default-constructed Topic can be appended to without a null
	 * check. The full constructor and setTopicPhotos replace it with the caller's reference, which
	 * may be null.
	 */
	private ArrayList<PhotoItem> topicPhotos = new ArrayList<PhotoItem>();
	/**
	 * Follows the same default and replacement rule as topicPhotos; because TopicComment is
	 * Serializable, serializing a Topic also writes every comment held in this list.
	 */
	private ArrayList<TopicComment> topicComments = new ArrayList<TopicComment>();
	/**
	 * These counters and type values are plain ints with no range checks, and a
	 * default-constructed Topic has all of them at zero. Nothing here changes commentCount when
	 * topicComments grows or shrinks.
	 */
	private int canCommentType;
	private int commentCount;
	private int wishCount;
	private int readCount;
	private int commentPower;
	private String nickName;
	private String headPortraitUrl;
	/**
	 * Each of the nine slots spreads over three parallel fields: a local path here, a URL in the
	 * next group and an int upload flag in the group after that. The class does not tie slots to
	 * entries of topicPhotos or to each other, so any mapping between slot number and list index
	 * is kept outside this class.
	 */
	private String firstPhotoLocalPath;
	private String secondPhotoLocalPath;
	private String thirdPhotoLocalPath;
	private String fourthPhotoLocalPath;
	private String fifthPhotoLocalPath;
	private String sixthPhotoLocalPath;
	private String seventhPhotoLocalPath;
	private String eighthPhotoLocalPath;
	private String ninthPhotoLocalPath;
	private String firstPhotoUrl;
	private String secondPhotoUrl;
	private String thirdPhotoUrl;
	private String fourthPhotoUrl;
	private String fifthPhotoUrl;
	private String sixthPhotoUrl;
	private String seventhPhotoUrl;
	private String eighthPhotoUrl;
	private String ninthPhotoUrl;
	/**
	 * These are the per-slot upload flags; on a default-constructed Topic all nine start at zero,
	 * the same as the topic-level flag below.
	 */
	private int firstPhotoIsUploadComplet;
	private int secondPhotoIsUploadComplet;
	private int thirdPhotoIsUploadComplet;
	private int fourthPhotoIsUploadComplet;
	private int fifthPhotoIsUploadComplet;
	private int sixthPhotoIsUploadComplet;
	private int seventhPhotoIsUploadComplet;
	private int eighthPhotoIsUploadComplet;
	private int ninthPhotoIsUploadComplet;

	private int isUploadCompleted=0;//这个话题是否全部上传成功了,默认初始化为 0
	
	/**
	 * Leaves both lists empty, every int at zero and every string null; the rest is filled through
	 * setters.
	 */
	public Topic() {

	}

	/**
	 * Assigns each argument to the field of the same name with no checks. After the scalar fields,
	 * the parameters run as nine local paths, then nine URLs, then nine per-slot flags, then the
	 * topic-level flag. Swapping two same-typed arguments therefore compiles and silently mixes
	 * slots. The two lists are stored as given, not copied, so later changes the caller makes to
	 * them show up in this Topic.
	 */
	public Topic(int topicID, int userID, String timeStamp,
			String lastUpdateTime, String topicText,
			ArrayList<PhotoItem> topicPhotos,
			ArrayList<TopicComment> topicComments, int canCommentType,
			int commentCount, int wishCount, int readCount, int commentPower,
			String nickName, String headPortraitUrl,
			String firstPhotoLocalPath, String secondPhotoLocalPath,
			String thirdPhotoLocalPath, String fourthPhotoLocalPath,
			String fifthPhotoLocalPath, String sixthPhotoLocalPath,
			String seventhPhotoLocalPath, String eighthPhotoLocalPath,
			String ninthPhotoLocalPath,String firstPhotoUrl,
			String secondPhotoUrl, String thirdPhotoUrl, String fourthPhotoUrl,
			String fifthPhotoUrl, String sixthPhotoUrl, String seventhPhotoUrl,
			String eighthPhotoUrl, String ninthPhotoUrl,int firstPhotoIsUploadComplet,
			int secondPhotoIsUploadComplet, int thirdPhotoIsUploadComplet, int fourthPhotoIsUploadComplet,
			int fifthPhotoIsUploadComplet, int sixthPhotoIsUploadComplet, int seventhPhotoIsUploadComplet,
			int eighthPhotoIsUploadComplet, int ninthPhotoIsUploadComplet,
			int isUploadCompleted) {
		this.topicID = topicID;
		this.userID = userID;
		this.timeStamp = timeStamp;
		this.lastUpdateTime = lastUpdateTime;
		this.topicText = topicText;
		// These assignments replace the default empty lists; a null argument leaves the field
		// null, unlike the default constructor.
		this.topicPhotos = topicPhotos;
		this.topicComments = topicComments;
		this.canCommentType = canCommentType;
		this.commentCount = commentCount;
		this.wishCount = wishCount;
		this.readCount = readCount;
		this.commentPower = commentPower;
		this.nickName = nickName;
		this.headPortraitUrl = headPortraitUrl;
		this.firstPhotoLocalPath = firstPhotoLocalPath;
		this.secondPhotoLocalPath = secondPhotoLocalPath;
		this.thirdPhotoLocalPath = thirdPhotoLocalPath;
		this.fourthPhotoLocalPath = fourthPhotoLocalPath;
		this.fifthPhotoLocalPath = fifthPhotoLocalPath;
		this.sixthPhotoLocalPath = sixthPhotoLocalPath;
		this.seventhPhotoLocalPath = seventhPhotoLocalPath;
		this.eighthPhotoLocalPath = eighthPhotoLocalPath;
		this.ninthPhotoLocalPath = ninthPhotoLocalPath;
		
		this.firstPhotoUrl = firstPhotoUrl;
		this.secondPhotoUrl = secondPhotoUrl;
		this.thirdPhotoUrl = thirdPhotoUrl;
		this.fourthPhotoUrl = fourthPhotoUrl;
		this.fifthPhotoUrl = fifthPhotoUrl;
		this.sixthPhotoUrl = sixthPhotoUrl;
		this.seventhPhotoUrl = seventhPhotoUrl;
		this.eighthPhotoUrl = eighthPhotoUrl;
		this.ninthPhotoUrl = ninthPhotoUrl;
		
		this.firstPhotoIsUploadComplet = firstPhotoIsUploadComplet;
		this.secondPhotoIsUploadComplet = secondPhotoIsUploadComplet;
		this.thirdPhotoIsUploadComplet = thirdPhotoIsUploadComplet;
		this.fourthPhotoIsUploadComplet = fourthPhotoIsUploadComplet;
		this.fifthPhotoIsUploadComplet = fifthPhotoIsUploadComplet;
		this.sixthPhotoIsUploadComplet = sixthPhotoIsUploadComplet;
		this.seventhPhotoIsUploadComplet = seventhPhotoIsUploadComplet;
		this.eighthPhotoIsUploadComplet = eighthPhotoIsUploadComplet;
		this.ninthPhotoIsUploadComplet = ninthPhotoIsUploadComplet;
		
		// Stored exactly as passed; it is not checked against the nine per-slot flags assigned
		// just above.
		this.isUploadCompleted = isUploadCompleted;
	}
	
	public int getCanCommentType() {
		return canCommentType;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getCommentPower() {
		return commentPower;
	}

	public int getEighthPhotoIsUploadComplet() {
		return eighthPhotoIsUploadComplet;
	}

	public String getEighthPhotoLocalPath() {
		return eighthPhotoLocalPath;
	}

	public String getEighthPhotoUrl() {
		return eighthPhotoUrl;
	}

	public int getFifthPhotoIsUploadComplet() {
		return fifthPhotoIsUploadComplet;
	}

	public String getFifthPhotoLocalPath() {
		return fifthPhotoLocalPath;
	}

	public String getFifthPhotoUrl() {
		return fifthPhotoUrl;
	}

	public int getFirstPhotoIsUploadComplet() {
		return firstPhotoIsUploadComplet;
	}

	public String getFirstPhotoLocalPath() {
		return firstPhotoLocalPath;
	}

	public String getFirstPhotoUrl() {
		return firstPhotoUrl;
	}

	public int getFourthPhotoIsUploadComplet() {
		return fourthPhotoIsUploadComplet;
	}

	public String getFourthPhotoLocalPath() {
		return fourthPhotoLocalPath;
	}

	public String getFourthPhotoUrl() {
		return fourthPhotoUrl;
	}

	public String getHeadPortraitUrl() {
		return headPortraitUrl;
	}

	/**
	 * Returns only the stored flag; it is not computed from the nine per-slot flags, so it can
	 * read 0 while every slot reads otherwise, or the reverse.
	 */
	public int getIsUploadCompleted() {
		return isUploadCompleted;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getNickName() {
		return nickName;
	}

	public int getNinthPhotoIsUploadComplet() {
		return ninthPhotoIsUploadComplet;
	}

	public String getNinthPhotoLocalPath() {
		return ninthPhotoLocalPath;
	}

	public String getNinthPhotoUrl() {
		return ninthPhotoUrl;
	}
	
	public int getReadCount() {
		return readCount;
	}
	
	public int getSecondPhotoIsUploadComplet() {
		return secondPhotoIsUploadComplet;
	}
	
	public String getSecondPhotoLocalPath() {
		return secondPhotoLocalPath;
	}

	public String getSecondPhotoUrl() {
		return secondPhotoUrl;
	}

	public int getSeventhPhotoIsUploadComplet() {
		return seventhPhotoIsUploadComplet;
	}

	public String getSeventhPhotoLocalPath() {
		return seventhPhotoLocalPath;
	}

	public String getSeventhPhotoUrl() {
		return seventhPhotoUrl;
	}

	public int getSixthPhotoIsUploadComplet() {
		return sixthPhotoIsUploadComplet;
	}

	public String getSixthPhotoLocalPath() {
		return sixthPhotoLocalPath;
	}

	public String getSixthPhotoUrl() {
		return sixthPhotoUrl;
	}

	public int getThirdPhotoIsUploadComplet() {
		return thirdPhotoIsUploadComplet;
	}

	public String getThirdPhotoLocalPath() {
		return thirdPhotoLocalPath;
	}

	public String getThirdPhotoUrl() {
		return thirdPhotoUrl;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	
	/**
	 * Returns the live list, not a copy. Adding or removing comments through it changes this Topic
	 * directly, and also changes any other holder of the same list.
	 */
	public ArrayList<TopicComment> getTopicComments() {
		return topicComments;
	}

	public int getTopicID() {
		return topicID;
	}

	/**
	 * Returns the field itself, like getTopicComments, so edits to the returned list are edits to
	 * this Topic's photos.
	 */
	public ArrayList<PhotoItem> getTopicPhotos() {
		return topicPhotos;
	}

	public String getTopicText() {
		return topicText;
	}

	public int getUserID() {
		return userID;
	}
	
	public int getWishCount() {
		return wishCount;
	}
	public void setCanCommentType(int canCommentType) {
		this.canCommentType = canCommentType;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setCommentPower(int commentPower) {
		this.commentPower = commentPower;
	}

	public void setEighthPhotoIsUploadComplet(int eighthPhotoIsUploadComplet) {
		this.eighthPhotoIsUploadComplet = eighthPhotoIsUploadComplet;
	}

	public void setEighthPhotoLocalPath(String eighthPhotoLocalPath) {
		this.eighthPhotoLocalPath = eighthPhotoLocalPath;
	}

	public void setEighthPhotoUrl(String eighthPhotoUrl) {
		this.eighthPhotoUrl = eighthPhotoUrl;
	}

	public void setFifthPhotoIsUploadComplet(int fifthPhotoIsUploadComplet) {
		this.fifthPhotoIsUploadComplet = fifthPhotoIsUploadComplet;
	}

	public void setFifthPhotoLocalPath(String fifthPhotoLocalPath) {
		this.fifthPhotoLocalPath = fifthPhotoLocalPath;
	}

	public void setFifthPhotoUrl(String fifthPhotoUrl) {
		this.fifthPhotoUrl = fifthPhotoUrl;
	}

	public void setFirstPhotoIsUploadComplet(int firstPhotoIsUploadComplet) {
		this.firstPhotoIsUploadComplet = firstPhotoIsUploadComplet;
	}
	
	public void setFirstPhotoLocalPath(String firstPhotoLocalPath) {
		this.firstPhotoLocalPath = firstPhotoLocalPath;
	}
	
	public void setFirstPhotoUrl(String firstPhotoUrl) {
		this.firstPhotoUrl = firstPhotoUrl;
	}
	
	public void setFourthPhotoIsUploadComplet(int fourthPhotoIsUploadComplet) {
		this.fourthPhotoIsUploadComplet = fourthPhotoIsUploadComplet;
	}

	public void setFourthPhotoLocalPath(String fourthPhotoLocalPath) {
		this.fourthPhotoLocalPath = fourthPhotoLocalPath;
	}

	public void setFourthPhotoUrl(String fourthPhotoUrl) {
		this.fourthPhotoUrl = fourthPhotoUrl;
	}

	public void setHeadPortraitUrl(String headPortraitUrl) {
		this.headPortraitUrl = headPortraitUrl;
	}

	/**
	 * Sets the topic-level flag only; the nine per-slot flags keep whatever they held.
	 */
	public void setIsUploadCompleted(int isUploadCompleted) {
		this.isUploadCompleted = isUploadCompleted;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNinthPhotoIsUploadComplet(int ninthPhotoIsUploadComplet) {
		this.ninthPhotoIsUploadComplet = ninthPhotoIsUploadComplet;
	}

	public void setNinthPhotoLocalPath(String ninthPhotoLocalPath) {
		this.ninthPhotoLocalPath = ninthPhotoLocalPath;
	}

	public void setNinthPhotoUrl(String ninthPhotoUrl) {
		this.ninthPhotoUrl = ninthPhotoUrl;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public void setSecondPhotoIsUploadComplet(int secondPhotoIsUploadComplet) {
		this.secondPhotoIsUploadComplet = secondPhotoIsUploadComplet;
	}

	public void setSecondPhotoLocalPath(String secondPhotoLocalPath) {
		this.secondPhotoLocalPath = secondPhotoLocalPath;
	}

	public void setSecondPhotoUrl(String secondPhotoUrl) {
		this.secondPhotoUrl = secondPhotoUrl;
	}

	public void setSeventhPhotoIsUploadComplet(int seventhPhotoIsUploadComplet) {
		this.seventhPhotoIsUploadComplet = seventhPhotoIsUploadComplet;
	}

	public void setSeventhPhotoLocalPath(String seventhPhotoLocalPath) {
		this.seventhPhotoLocalPath = seventhPhotoLocalPath;
	}

	public void setSeventhPhotoUrl(String seventhPhotoUrl) {
		this.seventhPhotoUrl = seventhPhotoUrl;
	}

	public void setSixthPhotoIsUploadComplet(int sixthPhotoIsUploadComplet) {
		this.sixthPhotoIsUploadComplet = sixthPhotoIsUploadComplet;
	}

	public void setSixthPhotoLocalPath(String sixthPhotoLocalPath) {
		this.sixthPhotoLocalPath = sixthPhotoLocalPath;
	}

	public void setSixthPhotoUrl(String sixthPhotoUrl) {
		this.sixthPhotoUrl = sixthPhotoUrl;
	}

	public void setThirdPhotoIsUploadComplet(int thirdPhotoIsUploadComplet) {
		this.thirdPhotoIsUploadComplet = thirdPhotoIsUploadComplet;
	}

	public void setThirdPhotoLocalPath(String thirdPhotoLocalPath) {
		this.thirdPhotoLocalPath = thirdPhotoLocalPath;
	}

	public void setThirdPhotoUrl(String thirdPhotoUrl) {
		this.thirdPhotoUrl = thirdPhotoUrl;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	/**
	 * Stores the given reference as is; a null argument makes later getTopicComments calls return
	 * null instead of an empty list.
	 */
	public void setTopicComments(ArrayList<TopicComment> topicComments) {
		this.topicComments = topicComments;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	/**
	 * Stores the given reference as is; passing null makes getTopicPhotos return null afterwards.
	 */
	public void setTopicPhotos(ArrayList<PhotoItem> topicPhotos) {
		this.topicPhotos = topicPhotos;
	}

	public void setTopicText(String topicText) {
		this.topicText = topicText;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}
	
	public void setWishCount(int wishCount) {
		this.wishCount = wishCount;
	}
	
}

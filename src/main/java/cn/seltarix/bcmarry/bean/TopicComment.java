/*
 * Holds one comment on a topic as a mutable, Serializable bean. It has comment and topic IDs, a
 * time string, sender and receiver user IDs and nicknames, a master user ID, the text, a head
 * portrait URL, and int fields such as type, isFollow, isRead, masterIsRead and isHideName. Each
 * method reads or writes one field with no checks, so the meaning and range of the int fields are
 * kept by callers.
 */
package cn.seltarix.bcmarry.bean;

import java.io.Serializable;

/**
 * Like Topic, it declares no serialVersionUID, so changing fields or non-private members changes
 * the computed value and breaks reading older serialized comments.
 */
public class TopicComment implements Serializable {
	private int commentID;
	private int topicID;
	private String commentTime;
	private int isFollow;
	private int type;
	private int userIDFrom;
	private int userIDTo;
	private int masterUserID;
	private String nickNameFrom;
	private String nickNameTo;
	private String commentText;
	private String headPortraitUrl;
	private int isRead;
	private int masterIsRead;
	private int isHideName;
	
	/**
	 * Leaves every int at zero and every string null.
	 */
	public TopicComment() {

	}

	/**
	 * The parameter order differs from the field order: isFollow comes before commentTime. The
	 * compiler catches swapping that int and String, but not swapping the adjacent int IDs or the
	 * two nickname strings.
	 */
	public TopicComment(int commentID, int topicID, int isFollow,
			String commentTime, int type, int userIDFrom, int userIDTo,
			int masterUserID, String nickNameFrom, String nickNameTo,
			String commentText, String headPortraitUrl, int isRead, int masterIsRead, int isHideName) {
		this.commentID = commentID;
		this.topicID = topicID;
		this.commentTime = commentTime;
		this.isFollow = isFollow;
		this.type = type;
		this.userIDFrom = userIDFrom;
		this.userIDTo = userIDTo;
		this.masterUserID = masterUserID;
		this.nickNameFrom = nickNameFrom;
		this.nickNameTo = nickNameTo;
		this.commentText = commentText;
		this.headPortraitUrl = headPortraitUrl;
		this.isRead = isRead;
		this.masterIsRead = masterIsRead;
		this.isHideName = isHideName;
	}

	public int getCommentID() {
		return commentID;
	}

	public String getCommentText() {
		return commentText;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getHeadPortraitUrl() {
		return headPortraitUrl;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public int getIsHideName() {
		return isHideName;
	}

	public int getIsRead() {
		return isRead;
	}

	public int getMasterIsRead() {
		return masterIsRead;
	}

	public int getMasterUserID() {
		return masterUserID;
	}

	public String getNickNameFrom() {
		return nickNameFrom;
	}

	public String getNickNameTo() {
		return nickNameTo;
	}

	public int getTopicID() {
		return topicID;
	}

	public int getType() {
		return type;
	}

	public int getUserIDFrom() {
		return userIDFrom;
	}

	public int getUserIDTo() {
		return userIDTo;
	}

	public void setCommentID(int commentID) {
		this.commentID = commentID;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public void setHeadPortraitUrl(String headPortraitUrl) {
		this.headPortraitUrl = headPortraitUrl;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public void setIsHideName(int isHideName) {
		this.isHideName = isHideName;
	}
	
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setMasterIsRead(int masterIsRead) {
		this.masterIsRead = masterIsRead;
	}

	public void setMasterUserID(int masterUserID) {
		this.masterUserID = masterUserID;
	}

	public void setNickNameFrom(String nickNameFrom) {
		this.nickNameFrom = nickNameFrom;
	}

	public void setNickNameTo(String nickNameTo) {
		this.nickNameTo = nickNameTo;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserIDFrom(int userIDFrom) {
		this.userIDFrom = userIDFrom;
	}

	public void setUserIDTo(int userIDTo) {
		this.userIDTo = userIDTo;
	}

	
}

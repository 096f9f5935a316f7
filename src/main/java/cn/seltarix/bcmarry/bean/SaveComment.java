/*
 * Holds one comment tied to a save record through a saveID string, along with sender and receiver
 * ids and nicknames, the text, a time string, three read states and an anonymity flag. It is a
 * plain mutable Serializable bean, filled by the full constructor or by setters and read through
 * getters, with no validation or derived values. Implementing Serializable lets it be written out
 * inside Save's saveComments list when a Save is serialized, and Save.toString prints each element
 * through this class's toString.
 */
package cn.seltarix.bcmarry.bean;

import java.io.Serializable;

public class SaveComment implements Serializable {
    //评论
    private int commentID;
    /**
     * type is a bare int; no constant or check here defines its allowed values.
     */
    private int type; // 消息类型
    /**
     * commentTime is a String, unlike the long times in Save, so nothing here parses or orders
     * comments by time.
     */
    private String commentTime;//评论时间
    private String commentText;//评论内容
    /**
     * Nothing checks that a comment with this saveID actually sits in the saveComments list of the
     * Save with the same id.
     */
    private String saveID;//存款id
    /**
     * Users are identified here by int ids, while Save names its people by user-name Strings; this
     * class keeps no link between the two.
     */
    private int firstUserID; //存款人1
    private int secondUserID; // 存款人2
    private int userIDFrom;//评论人
    private int userIDTo;//被评论人
    private String nickNameFrom;//评论人昵称
    private String nickNameTo;//被评论人昵称
    private String headPortraitUrl;//评论人头像
    /**
     * Three separate read flags are kept, one per party; setting one leaves the others unchanged.
     */
    private int isRead; // 评论人已读状态
    private int firstSaveMasterIsRead;  //存款人1已读状态
    private int secondSaveMasterIsRead; // 存款人2已读状态
    /**
     * isHideName is only stored; nickNameFrom and headPortraitUrl are still returned by getters
     * and printed by toString whatever its value.
     */
    private int isHideName; // 是否匿名显示

    /**
     * Leaves all String fields null and all int fields zero.
     */
    public SaveComment() {
    }

    /**
     * The parameter order differs from the field order, with headPortraitUrl placed before
     * userIDFrom. Adjacent int parameters such as userIDFrom and userIDTo still compile when
     * swapped, so match arguments to this signature by position.
     */
    public SaveComment(int commentID, int type, String commentTime, String commentText, String saveID, int firstUserID, int secondUserID, String headPortraitUrl, int userIDFrom, int userIDTo, String nickNameFrom, String nickNameTo, int isRead, int firstSaveMasterIsRead, int secondSaveMasterIsRead, int isHideName) {
        this.commentID = commentID;
        this.type = type;
        this.commentTime = commentTime;
        this.commentText = commentText;
        this.saveID = saveID;
        this.firstUserID = firstUserID;
        this.secondUserID = secondUserID;
        this.headPortraitUrl = headPortraitUrl;
        this.userIDFrom = userIDFrom;
        this.userIDTo = userIDTo;
        this.nickNameFrom = nickNameFrom;
        this.nickNameTo = nickNameTo;
        this.isRead = isRead;
        this.firstSaveMasterIsRead = firstSaveMasterIsRead;
        this.secondSaveMasterIsRead = secondSaveMasterIsRead;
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

    public int getFirstSaveMasterIsRead() {
        return firstSaveMasterIsRead;
    }

    public int getFirstUserID() {
        return firstUserID;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public int getIsHideName() {
        return isHideName;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getNickNameFrom() {
        return nickNameFrom;
    }

    public String getNickNameTo() {
        return nickNameTo;
    }

    public String getSaveID() {
        return saveID;
    }

    public int getSecondSaveMasterIsRead() {
        return secondSaveMasterIsRead;
    }

    public int getSecondUserID() {
        return secondUserID;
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

    public void setFirstSaveMasterIsRead(int firstSaveMasterIsRead) {
        this.firstSaveMasterIsRead = firstSaveMasterIsRead;
    }

    public void setFirstUserID(int firstUserID) {
        this.firstUserID = firstUserID;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public void setIsHideName(int isHideName) {
        this.isHideName = isHideName;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setNickNameFrom(String nickNameFrom) {
        this.nickNameFrom = nickNameFrom;
    }

    public void setNickNameTo(String nickNameTo) {
        this.nickNameTo = nickNameTo;
    }

    public void setSaveID(String saveID) {
        this.saveID = saveID;
    }

    public void setSecondSaveMasterIsRead(int secondSaveMasterIsRead) {
        this.secondSaveMasterIsRead = secondSaveMasterIsRead;
    }

    public void setSecondUserID(int secondUserID) {
        this.secondUserID = secondUserID;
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

    @Override
    public String toString() {
        // Prints every field, with Strings in single quotes so a null shows as 'null';
        // Save.toString calls this once for each element when it prints its saveComments list.
        return "SaveComment{" +
                "commentID=" + commentID +
                ", type=" + type +
                ", commentTime='" + commentTime + '\'' +
                ", commentText='" + commentText + '\'' +
                ", saveID='" + saveID + '\'' +
                ", firstUserID=" + firstUserID +
                ", secondUserID=" + secondUserID +
                ", userIDFrom=" + userIDFrom +
                ", userIDTo=" + userIDTo +
                ", nickNameFrom='" + nickNameFrom + '\'' +
                ", nickNameTo='" + nickNameTo + '\'' +
                ", headPortraitUrl='" + headPortraitUrl + '\'' +
                ", isRead=" + isRead +
                ", firstSaveMasterIsRead=" + firstSaveMasterIsRead +
                ", secondSaveMasterIsRead=" + secondSaveMasterIsRead +
                ", isHideName=" + isHideName +
                '}';
    }
}

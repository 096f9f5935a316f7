/*
 * Holds one save record as a plain mutable bean: the two people's user names, passwords and full
 * names, an oath text, and media references for a group photo, a finger photo, audio and video. It
 * also holds payment details, identifier, hash and block-number strings, and counters. Fields are
 * filled either all at once by the long constructor or one by one through setters, and read back
 * unchanged through matching getters; no method validates or derives anything. It implements
 * Serializable so it can be written out together with its list of SaveComment objects, while the
 * in-memory video frame is transient and left out. toString renders every field but masks both
 * passwords.
 */
package cn.seltarix.bcmarry.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Mutable and unsynchronized: nothing guards concurrent access, so an instance shared between
 * threads needs outside locking.
 */
public class Save implements Serializable {
    /**
     * The numeric id is separate from the string saveID; no code here links the two or checks that
     * either is set.
     */
    private int id;
    private String saveID;//存款ID
    private int saveType;//存款类型
    private String userName;
    private String firstUserName;//存款人1
    private String secondUserName;//存款人2
    /**
     * Passwords are kept in plain String fields exactly as given; getters return them unmasked,
     * and only toString hides them.
     */
    private String firstPassWord;
    private String secondPassWord;
    private String firstFullName;//对应存款人1
    private String secondFullName;//对应存款人2

    /**
     * Starts as an empty ArrayList, so an instance built with the no-arg constructor has a
     * non-null list; the full constructor and setSaveComments replace it with the passed
     * reference, which may be null.
     */
    private List<SaveComment> saveComments = new ArrayList<>();//存款评论

    /**
     * Durations and times carry no unit in this class; whatever the caller stores is returned
     * unchanged by the getters.
     */
    private int audioTime;//语音时长
    private int videoTime;//视频时长
    private long saveTime;//存款时间
    private long unSaveTime;//扣款时间
    private long timeStamp;//时间戳
    private String oath;//存款誓词
    /**
     * Visibility flags are plain ints, not booleans; no setter limits them to particular values,
     * so every reader must agree on the encoding.
     */
    private int isOathVisible;//誓词是否可见

    /**
     * Each media item keeps a remote URL and a local path side by side; the class neither keeps
     * them consistent nor checks that either exists.
     */
    private String groupPhotoUrl;
    private String groupPhotoLocalPath;
    private int isGroupPhotoVisible;//合照是否可见

    private String fingerPhotoUrl;
    private String fingerPhotoLocalPath;
    private int isFingerPhotoVisible;//对戒是否可见

    private String audioUrl;
    private String audioLocalPath;
    private int isAudioVisible;//语音是否可见

    /**
     * These flags are only stored; getUserName and the full-name getters return their values
     * regardless of them, so any hiding happens in callers.
     */
    private int isUserNameVisible;//用户ID是否可见
    private int isFullNameVisible;//全名是否可见

    /**
     * transient keeps this Bitmap out of Java serialization, since android.graphics.Bitmap is not
     * Serializable and writing it would throw NotSerializableException; after deserialization it
     * reads back as null until a caller sets it again.
     */
    private transient Bitmap videoBitmap;//视频截图
    private String videoUrl;
    private String videoLocalPath;
    private String videoBitmapUrl;
    private String videoBitmapLocalPath;
    private int isVideoVisible;//视频是否可见

    /**
     * isPay is stored independently of payTotal, payType and payOrderNO; setting one never updates
     * the others.
     */
    private int isPay;//存款是否支付
    /**
     * payTotal is a float, so an amount such as 0.1 is held as a binary approximation and printed
     * with Java's float formatting.
     */
    private float payTotal;
    private String payType;
    private String payOrderNO;

    private int level;
    /**
     * bcID, hash and blockNO are opaque strings here; no format or relation between them is
     * checked.
     */
    private String bcID;
    private String hash;
    private String blockNO;

    /**
     * delFlag is only stored and printed; nothing in this class hides or drops a record because of
     * its value.
     */
    private int delFlag;//删除标记

    /**
     * wishCount and commentCount are stored counts; commentCount is not derived from
     * saveComments.size() and can differ from it.
     */
    private int wishCount;
    private int commentCount;

    /**
     * Leaves every reference field null except saveComments, and every numeric field at zero, so
     * getters return these defaults until setters run.
     */
    public Save() {
    }

    /**
     * Assigns every field from a positional list whose order differs from the field order:
     * unSaveTime and timeStamp come right after saveID, and payOrderNO precedes payType. Because
     * both of those are Strings, swapping them still compiles, so match arguments to this
     * signature by position.
     */
    public Save(int id, String saveID, long unSaveTime, long timeStamp, int audioTime, int videoTime, String userName, String firstUserName, int saveType, String firstFullName, String firstPassWord, String secondUserName, String secondFullName, String secondPassWord, long saveTime, String oath, int isUserNameVisible, int isFullNameVisible, int isOathVisible, String groupPhotoUrl, String groupPhotoLocalPath, int isGroupPhotoVisible, String fingerPhotoUrl, String fingerPhotoLocalPath, int isFingerPhotoVisible,
                String audioUrl, String audioLocalPath, int isAudioVisible, String videoUrl, String videoLocalPath, String videoBitmapUrl, String videoBitmapLocalPath, int isVideoVisible, int isPay, float payTotal, String payOrderNO, String payType, int level, String bcID, String hash, String blockNO, int delFlag, Bitmap videoBitmap, int wishCount, int commentCount, List<SaveComment> saveComments) {
        this.id = id;
        this.saveID = saveID;
        this.userName = userName;
        this.timeStamp = timeStamp;
        this.unSaveTime = unSaveTime;
        this.audioTime = audioTime;
        this.videoTime = videoTime;
        this.firstUserName = firstUserName;
        this.payOrderNO = payOrderNO;
        this.saveType = saveType;
        this.firstFullName = firstFullName;
        this.firstPassWord = firstPassWord;
        this.isUserNameVisible = isUserNameVisible;
        this.isFullNameVisible = isFullNameVisible;
        this.secondUserName = secondUserName;
        this.secondFullName = secondFullName;
        this.secondPassWord = secondPassWord;
        this.saveTime = saveTime;
        this.oath = oath;
        // Stores the caller's list reference, not a copy; later changes to that list show up here,
        // and passing null replaces the default empty list with null.
        this.saveComments = saveComments;
        this.isOathVisible = isOathVisible;
        this.groupPhotoUrl = groupPhotoUrl;
        this.groupPhotoLocalPath = groupPhotoLocalPath;
        this.isGroupPhotoVisible = isGroupPhotoVisible;
        this.fingerPhotoUrl = fingerPhotoUrl;
        this.fingerPhotoLocalPath = fingerPhotoLocalPath;
        this.isFingerPhotoVisible = isFingerPhotoVisible;
        this.audioUrl = audioUrl;
        this.audioLocalPath = audioLocalPath;
        this.isAudioVisible = isAudioVisible;
        this.videoUrl = videoUrl;
        this.videoLocalPath = videoLocalPath;
        this.videoBitmapUrl = videoBitmapUrl;
        this.videoBitmapLocalPath = videoBitmapLocalPath;
        this.isVideoVisible = isVideoVisible;
        this.isPay = isPay;
        this.payTotal = payTotal;
        this.payType = payType;
        this.level = level;
        this.bcID = bcID;
        this.hash = hash;
        this.blockNO = blockNO;
        this.delFlag = delFlag;
        // The bitmap lives in memory only; because the field is transient it does not survive
        // serialization.
        this.videoBitmap = videoBitmap;
        this.wishCount = wishCount;
        this.commentCount = commentCount;
    }

    public String getAudioLocalPath() {
        return audioLocalPath;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getBcID() {
        return bcID;
    }

    public String getBlockNO() {
        return blockNO;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getFingerPhotoLocalPath() {
        return fingerPhotoLocalPath;
    }

    public String getFingerPhotoUrl() {
        return fingerPhotoUrl;
    }

    public String getFirstFullName() {
        return firstFullName;
    }

    /**
     * Returns the stored password text unmasked, unlike toString.
     */
    public String getFirstPassWord() {
        return firstPassWord;
    }

    public String getFirstUserName() {
        return firstUserName;
    }

    public String getGroupPhotoLocalPath() {
        return groupPhotoLocalPath;
    }

    public String getGroupPhotoUrl() {
        return groupPhotoUrl;
    }

    public String getHash() {
        return hash;
    }

    public int getId() {
        return id;
    }

    public int getIsAudioVisible() {
        return isAudioVisible;
    }

    public int getIsFingerPhotoVisible() {
        return isFingerPhotoVisible;
    }

    public int getIsFullNameVisible() {
        return isFullNameVisible;
    }

    public int getIsGroupPhotoVisible() {
        return isGroupPhotoVisible;
    }

    public int getIsOathVisible() {
        return isOathVisible;
    }

    public int getIsPay() {
        return isPay;
    }

    public int getIsUserNameVisible() {
        return isUserNameVisible;
    }

    public int getIsVideoVisible() {
        return isVideoVisible;
    }

    public int getLevel() {
        return level;
    }

    public String getOath() {
        return oath;
    }

    public String getPayOrderNO() {
        return payOrderNO;
    }

    public float getPayTotal() {
        return payTotal;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Returns the internal list itself, so a caller adding or removing comments changes this
     * record directly; it returns null if null was set.
     */
    public List<SaveComment> getSaveComments() {
        return saveComments;
    }

    public String getSaveID() {
        return saveID;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public int getSaveType() {
        return saveType;
    }

    public String getSecondFullName() {
        return secondFullName;
    }

    public String getSecondPassWord() {
        return secondPassWord;
    }

    public String getSecondUserName() {
        return secondUserName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getUnSaveTime() {
        return unSaveTime;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns null on an instance that came back from deserialization, until setVideoBitmap is
     * called again.
     */
    public Bitmap getVideoBitmap() {
        return videoBitmap;
    }

    public String getVideoBitmapLocalPath() {
        return videoBitmapLocalPath;
    }

    public String getVideoBitmapUrl() {
        return videoBitmapUrl;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWishCount() {
        return wishCount;
    }

    public void setAudioLocalPath(String audioLocalPath) {
        this.audioLocalPath = audioLocalPath;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setBcID(String bcID) {
        this.bcID = bcID;
    }

    public void setBlockNO(String blockNO) {
        this.blockNO = blockNO;
    }

    /**
     * Changing this count does not touch saveComments, and changing saveComments does not change
     * this count.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setFingerPhotoLocalPath(String fingerPhotoLocalPath) {
        this.fingerPhotoLocalPath = fingerPhotoLocalPath;
    }

    public void setFingerPhotoUrl(String fingerPhotoUrl) {
        this.fingerPhotoUrl = fingerPhotoUrl;
    }

    public void setFirstFullName(String firstFullName) {
        this.firstFullName = firstFullName;
    }

    public void setFirstPassWord(String firstPassWord) {
        this.firstPassWord = firstPassWord;
    }

    public void setFirstUserName(String firstUserName) {
        this.firstUserName = firstUserName;
    }

    public void setGroupPhotoLocalPath(String groupPhotoLocalPath) {
        this.groupPhotoLocalPath = groupPhotoLocalPath;
    }

    public void setGroupPhotoUrl(String groupPhotoUrl) {
        this.groupPhotoUrl = groupPhotoUrl;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAudioVisible(int isAudioVisible) {
        this.isAudioVisible = isAudioVisible;
    }

    public void setIsFingerPhotoVisible(int isFingerPhotoVisible) {
        this.isFingerPhotoVisible = isFingerPhotoVisible;
    }

    public void setIsFullNameVisible(int isFullNameVisible) {
        this.isFullNameVisible = isFullNameVisible;
    }

    public void setIsGroupPhotoVisible(int isGroupPhotoVisible) {
        this.isGroupPhotoVisible = isGroupPhotoVisible;
    }

    public void setIsOathVisible(int isOathVisible) {
        this.isOathVisible = isOathVisible;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setIsUserNameVisible(int isUserNameVisible) {
        this.isUserNameVisible = isUserNameVisible;
    }

    public void setIsVideoVisible(int isVideoVisible) {
        this.isVideoVisible = isVideoVisible;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOath(String oath) {
        this.oath = oath;
    }

    public void setPayOrderNO(String payOrderNO) {
        this.payOrderNO = payOrderNO;
    }

    public void setPayTotal(float payTotal) {
        this.payTotal = payTotal;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Keeps the given reference; a null argument makes getSaveComments return null and toString
     * print saveComments=null.
     */
    public void setSaveComments(List<SaveComment> saveComments) {
        this.saveComments = saveComments;
    }

    public void setSaveID(String saveID) {
        this.saveID = saveID;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setSecondFullName(String secondFullName) {
        this.secondFullName = secondFullName;
    }

    public void setSecondPassWord(String secondPassWord) {
        this.secondPassWord = secondPassWord;
    }

    public void setSecondUserName(String secondUserName) {
        this.secondUserName = secondUserName;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUnSaveTime(long unSaveTime) {
        this.unSaveTime = unSaveTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoBitmap(Bitmap videoBitmap) {
        this.videoBitmap = videoBitmap;
    }

    public void setVideoBitmapLocalPath(String videoBitmapLocalPath) {
        this.videoBitmapLocalPath = videoBitmapLocalPath;
    }

    public void setVideoBitmapUrl(String videoBitmapUrl) {
        this.videoBitmapUrl = videoBitmapUrl;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWishCount(int wishCount) {
        this.wishCount = wishCount;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all fields, with String values wrapped in single quotes, so a
        // null String prints as 'null' with quotes. Each password prints as '***' when set and as
        // bare null when unset; for example, firstPassWord "abc" gives firstPassWord='***'.
        // saveComments goes through List.toString, which calls SaveComment.toString on each
        // element, and videoBitmap uses Bitmap's own toString.
        return "Save{" +
                "id=" + id +
                ", saveID='" + saveID + '\'' +
                ", saveType=" + saveType +
                ", userName='" + userName + '\'' +
                ", firstUserName='" + firstUserName + '\'' +
                ", secondUserName='" + secondUserName + '\'' +
                ", firstPassWord=" + (firstPassWord == null ? "null" : "'***'") +
                ", secondPassWord=" + (secondPassWord == null ? "null" : "'***'") +
                ", firstFullName='" + firstFullName + '\'' +
                ", secondFullName='" + secondFullName + '\'' +
                ", saveComments=" + saveComments +
                ", audioTime=" + audioTime +
                ", videoTime=" + videoTime +
                ", saveTime=" + saveTime +
                ", unSaveTime=" + unSaveTime +
                ", timeStamp=" + timeStamp +
                ", oath='" + oath + '\'' +
                ", isOathVisible=" + isOathVisible +
                ", groupPhotoUrl='" + groupPhotoUrl + '\'' +
                ", groupPhotoLocalPath='" + groupPhotoLocalPath + '\'' +
                ", isGroupPhotoVisible=" + isGroupPhotoVisible +
                ", fingerPhotoUrl='" + fingerPhotoUrl + '\'' +
                ", fingerPhotoLocalPath='" + fingerPhotoLocalPath + '\'' +
                ", isFingerPhotoVisible=" + isFingerPhotoVisible +
                ", audioUrl='" + audioUrl + '\'' +
                ", audioLocalPath='" + audioLocalPath + '\'' +
                ", isAudioVisible=" + isAudioVisible +
                ", isUserNameVisible=" + isUserNameVisible +
                ", isFullNameVisible=" + isFullNameVisible +
                ", videoBitmap=" + videoBitmap +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoLocalPath='" + videoLocalPath + '\'' +
                ", videoBitmapUrl='" + videoBitmapUrl + '\'' +
                ", videoBitmapLocalPath='" + videoBitmapLocalPath + '\'' +
                ", isVideoVisible=" + isVideoVisible +
                ", isPay=" + isPay +
                ", payTotal=" + payTotal +
                ", payType='" + payType + '\'' +
                ", payOrderNO='" + payOrderNO + '\'' +
                ", level=" + level +
                ", bcID='" + bcID + '\'' +
                ", hash='" + hash + '\'' +
                ", blockNO='" + blockNO + '\'' +
                ", delFlag=" + delFlag +
                ", wishCount=" + wishCount +
                ", commentCount=" + commentCount +
                '}';
    }
}

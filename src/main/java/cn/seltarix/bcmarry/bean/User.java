/*
 * Holds one user's account, profile and counter data as a data-binding observable that can also be
 * serialized. It is filled either all at once through the long constructor or field by field
 * through setters. Some setters call notifyPropertyChanged with a fixed integer id after storing
 * the value, so bound views refresh. The rest (birthday, sex, timestamp, follow fields and most
 * counters) only store the value. Getters only read and never notify.
 */
package cn.seltarix.bcmarry.bean;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and a User serialized before such a change then fails to
 * deserialize.
 */
public class User extends BaseObservable implements Serializable{

    private int userID;
    /**
     * Kept as an int rather than a boolean, so callers compare it with numbers; nothing here
     * limits its range.
     */
    private int isFollow;
    private int followID;
    private String userName;
    private String nickName;
    private String passWord;
    private String phone;
    private String userToken;
    private String lastLoginTime;
    private String timeStamp;
    private String lastUpdateTime;
    private int sex;
    private String headPortraitUrl;
    private String saveID;
    private int saveNewsCount;
    private String birthday;
    private int circleNewsCount;
    private int topicCount;
    private int followCount;
    private int fansCount;
    /**
     * Read through isRememberUserName() and isRememberPassWord() but written through
     * setIsRememberUserName and setIsRememberPassWord, which also notify observers.
     */
    private boolean isRememberUserName;
    private boolean isRememberPassWord;


    /**
     * Leaves every int at 0, every String at null and both flags false, for callers that fill the
     * object through setters.
     */
    public User() {
    }

    /**
     * The parameter order differs from the field order, so positional callers must follow this
     * signature. For example, sex is the 4th argument and birthday the 5th, and timeStamp is the
     * 11th with lastLoginTime the 12th. Fields are assigned directly, so no observer is notified
     * during construction.
     */
    public User(int userID, int isFollow, int followID, int sex, String birthday, String userName, String nickName, String passWord, String phone, String userToken, String timeStamp, String lastLoginTime, String lastUpdateTime, String headPortraitUrl, String saveID, int saveNewsCount, int circleNewsCount, int topicCount, int followCount, int fansCount, boolean isRememberUserName, boolean isRememberPassWord) {
        this.userID = userID;
        this.isFollow = isFollow;
        this.followID = followID;
        this.userName = userName;
        this.nickName = nickName;
        this.passWord = passWord;
        this.phone = phone;
        this.userToken = userToken;
        this.lastLoginTime = lastLoginTime;
        this.timeStamp = timeStamp;
        this.lastUpdateTime = lastUpdateTime;
        this.sex = sex;
        this.headPortraitUrl = headPortraitUrl;
        this.saveID = saveID;
        this.saveNewsCount = saveNewsCount;
        this.birthday = birthday;
        this.circleNewsCount = circleNewsCount;
        this.topicCount = topicCount;
        this.followCount = followCount;
        this.fansCount = fansCount;
        this.isRememberUserName = isRememberUserName;
        this.isRememberPassWord = isRememberPassWord;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCircleNewsCount() {
        return circleNewsCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFollowID() {
        return followID;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getPhone() {
        return phone;
    }

    public String getSaveID() {
        return saveID;
    }

    public int getSaveNewsCount() {
        return saveNewsCount;
    }

    public int getSex() {
        return sex;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isRememberUserName() {
        return isRememberUserName;
    }

    public boolean isRememberPassWord() {
        return isRememberPassWord;
    }

    /**
     * Stores the value without notifying observers, as do the setters for circle news count, fans,
     * follows, follow id, isFollow, sex, timestamp and topic count. A bound view shows their new
     * values only after some other notification.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCircleNewsCount(int circleNewsCount) {
        this.circleNewsCount = circleNewsCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFollowID(int followID) {
        this.followID = followID;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
        // Each notifying setter assigns the field before calling notifyPropertyChanged, so a
        // listener that reacts by calling the getter already sees the new value; swapping the two
        // lines would hand it the old one.
        notifyPropertyChanged(2);
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsRememberPassWord(boolean isRememberPassWord) {
        this.isRememberPassWord = isRememberPassWord;
        notifyPropertyChanged(9);
    }

    public void setIsRememberUserName(boolean isRememberUserName) {
        this.isRememberUserName = isRememberUserName;
        notifyPropertyChanged(10);
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
        notifyPropertyChanged(3);
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        notifyPropertyChanged(4);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        notifyPropertyChanged(5);
    }

    /**
     * The password is kept as a plain field, so it is part of the serialized form of the object
     * like every other field.
     */
    public void setPassWord(String passWord) {
        this.passWord = passWord;
        notifyPropertyChanged(7);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        notifyPropertyChanged(8);
    }

    public void setSaveID(String saveID) {
        this.saveID = saveID;
        notifyPropertyChanged(12);
    }

    public void setSaveNewsCount(int saveNewsCount) {
        this.saveNewsCount = saveNewsCount;
        notifyPropertyChanged(13);
    }

    /**
     * Sex is a bare int whose meaning is not defined here; no validation is done.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public void setUserID(int userID) {
        this.userID = userID;
        notifyPropertyChanged(18);
    }

    public void setUserName(String userName) {
        this.userName = userName;
        notifyPropertyChanged(19);
    }

    /**
     * The token is stored as given; nothing here checks for null or empty values.
     */
    public void setUserToken(String userToken) {
        this.userToken = userToken;
        notifyPropertyChanged(20);
    }


}

/*
 * Describes one release of an app as a data-binding observable: package, app name, download url,
 * version name and number, update log and time stamp. Most setters store the value and then call
 * notifyPropertyChanged with a fixed integer id, while setTimeStamp only stores. toString renders
 * every field in one line.
 */
package cn.seltarix.bcmarry.bean;

import android.databinding.BaseObservable;

public class Version extends BaseObservable {


    private String packageName;
    private String appName;
    private String url;
    private String versionName;
    private int versionCode;
    private String updateLog;
    private String timeStamp;

    public Version() {
    }

    /**
     * versionName comes before url in this signature, unlike in the field list, so positional
     * callers must follow this order. Fields are assigned directly, so no observer is notified.
     */
    public Version(String packageName, String appName, String versionName, String url, int versionCode, String updateLog, String timeStamp) {


        this.packageName = packageName;
        this.appName = appName;
        this.versionName = versionName;
        this.url = url;
        this.versionCode = versionCode;
        this.updateLog = updateLog;
        this.timeStamp = timeStamp;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        // Returns the numeric version as stored; callers comparing releases should use this int
        // rather than parsing versionName.
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
        notifyPropertyChanged(1);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
        notifyPropertyChanged(6);
    }

    /**
     * Unlike the other setters it does not notify observers, so a binding on the time stamp
     * refreshes only on some other notification.
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        notifyPropertyChanged(15);
    }

    public void setUrl(String url) {
        this.url = url;
        notifyPropertyChanged(16);
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        notifyPropertyChanged(21);
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
        notifyPropertyChanged(22);
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and versionCode is not, and a null string
        // prints as null. For example, packageName "a" and versionCode 3 produce
        // Version{packageName='a', ..., versionCode=3, ...}.
        return "Version{" +
                "packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", url='" + url + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", updateLog='" + updateLog + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                '}';
    }
}

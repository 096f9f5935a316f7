/*
 * Checks for and installs a new app build. requestVersion posts the package name and reports the
 * reply, or a locally built error, to callback. checkUpdate takes a Version, registers a
 * download-complete receiver, deletes any old APK and enqueues the download through
 * DownloadManager. The downloading flag guards against a second start, and problems are reported
 * through listener. queryProgress polls the enqueued job, and install hands the saved APK to the
 * system installer.
 */
package cn.seltarix.bcmarry.request;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Version;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.net.callback.StatusCallback;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.HttpUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdater {
    private DownloadManager downloadManager;
    DownloadHandler handler;
    StatusCallback listener;
    private BroadcastReceiver receiver;
    private DownloadManager.Query query;

    private final String url;

    /**
     * Static, so it holds the id of the most recently enqueued download across all instances; it
     * is set in startDownload.
     */
    static long downloadId;

    ResultCallback callback;

    private Context context;
    /**
     * Set to true before the first download starts; while it is true, checkUpdate only sends the
     * downloading message.
     */
    boolean downloading;

    public VersionUpdater(Context context, ResultCallback callback) {
        this.url = "http://" + HttpUtils.HOST + ":11011/BCMarry/getNewVersion";
        this.context = context;
        this.callback = callback;
    }

    // Download progress in percent
    int queryProgress(long downloadId) {
        // Needs download() to have run first, because downloadManager is only set there. Integer
        // math truncates: 512 of 2048 bytes gives 51200 / 2048 = 25. When no row matches, the
        // result stays 0.
        int result = 0;
        if (this.query == null) {
            this.query = new DownloadManager.Query();
        }
        this.query.setFilterById(new long[]{downloadId});
        Cursor cursor = this.downloadManager.query(this.query);
        if (cursor.moveToFirst()) {
            result = Integer.valueOf((int) ((cursor.getLong(cursor.getColumnIndex("bytes_so_far")) * 100) / cursor.getLong(cursor.getColumnIndex("total_size")))).intValue();
        }
        cursor.close();
        return result;
    }

    private long download(String url, String destinationPath, Context context) {
        // destinationPath must contain a slash, because everything before the last one is created
        // as the directory; for .../apk/nirvana.apk that is .../apk.
        File file = new File(destinationPath.substring(0, destinationPath.lastIndexOf("/")));
        if (!file.exists()) {
            file.mkdirs();
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 0 is DownloadManager.Request.VISIBILITY_VISIBLE; the call is guarded to API 11 and
            // up, where the method exists.
            request.setNotificationVisibility(0);
        }
        request.setDestinationUri(Uri.fromFile(new File(destinationPath)));
        // Fetched on the first download and reused afterwards, including by queryProgress.
        if (this.downloadManager == null) {
            this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return this.downloadManager.enqueue(request);
    }

    /**
     * Called by VersionCallback on failure; the package name sits under data so the reply
     * identifies the request it answers.
     */
    void reportVersionError(String packageName) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            json.put("errNO", -1).put("errMsg", "请求失败").put("action", "getNewVersion");
            data.put("packageName", packageName);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callback.onResult(json.toString());
    }

    private void startDownload(Version version) {
        downloadId = download(version.getUrl(), getApkPath(), getContext());
        // Posts an empty message with what 0 to the handler after 100 ms; checkUpdate creates that
        // handler before calling here.
        this.handler.sendEmptyMessageDelayed(0, 100);
    }

    private Context getContext() {
        return this.context;
    }

    private boolean isValidUrl(String url) {
        // Plain substring test, so both http and https URLs pass.
        return !StringUtil.isEmpty(url) && url.contains("http");
    }

    private String getApkPath() {
        return FileUtils.getAppDirectory(this.context, "apk") + "/nirvana.apk";
    }

    /**
     * Must follow registerReceiver2, because Android throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    final void unregister() {
        getContext().unregisterReceiver(this.receiver);
    }

    private void registerReceiver2() {
        if (this.receiver == null) {
            this.receiver = new DownloadCompleteReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        getContext().registerReceiver(this.receiver, filter);
    }

    public void install() {
        Uri apkUri = Uri.fromFile(new File(getApkPath()));
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK is required when an activity is started from a non-activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }

    public void checkUpdate(Version version) {
        String disUrl = version.getUrl();
        if (isValidUrl(disUrl)) {
            if (this.handler == null) {
                this.handler = new DownloadHandler(this);
            }
            // Order matters: the receiver is registered and the old APK removed before the new
            // download is enqueued to the same path.
            if (!this.downloading) {
                this.downloading = true;
                registerReceiver2();
                new File(getApkPath()).delete();
                startDownload(version);
            } else if (this.listener != null) {
                this.listener.onMessage(this.context.getString(R.string.downloading));
            }
        } else if (this.listener != null) {
            // An empty or non-http URL is reported only if a listener has been set; otherwise the
            // call does nothing.
            this.listener.onMessage(this.context.getString(R.string.apkUrlErr));
        }
    }

    public void setListener(StatusCallback listener) {
        this.listener = listener;
    }

    public void requestVersion(String packageName) {
        List params = new ArrayList();
        Map map = new HashMap();
        map.put("key", "packageName");
        map.put("value", packageName);
        params.add(map);
        HttpUtils.postForm(this.url, params, new VersionCallback(this, packageName));
    }
}

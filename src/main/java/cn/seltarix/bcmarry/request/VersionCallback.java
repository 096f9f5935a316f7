/*
 * Completes the getNewVersion request for VersionUpdater. Success forwards the server body to its
 * callback, and an IOException calls reportVersionError with the package name kept from
 * requestVersion.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

import java.io.IOException;

class VersionCallback implements FailureCallback {
    final VersionUpdater owner;
    final String packageName;

    VersionCallback(VersionUpdater owner, String packageName) {
        this.owner = owner;
        this.packageName = packageName;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        this.owner.reportVersionError(this.packageName);
    }

    @Override
    public void onSuccess(String result) {
        this.owner.callback.onResult(result);
    }
}

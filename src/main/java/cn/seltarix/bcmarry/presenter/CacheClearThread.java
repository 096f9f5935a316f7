/*
 * Empties the app directory off the UI thread and recreates it, then posts message 0 so
 * SettingHandler refreshes the cache size and dismisses the loading dialog.
 */
package cn.seltarix.bcmarry.presenter;

import cn.seltarix.bcmarry.util.FileUtils;

/**
 * 清除缓存的线程类
 */

class CacheClearThread extends Thread {
    final SettingPresenter presenter;

    CacheClearThread(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        super.run();
        FileUtils.deleteDirectory(FileUtils.getAppDirectory(presenter.activity, null));
        FileUtils.ensureDirectory(FileUtils.getAppDirectory(presenter.activity, null));
        presenter.handler.sendEmptyMessage(0);
    }
}

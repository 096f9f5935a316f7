/*
 * Runs the heartbeat loop and owns the state shared with HeartBeatThread and HeartBeatHandler: the
 * running flag, database helper, socket fields and message handler. onCreate must run before
 * start, because the thread posts to messageHandler and the handler uses the static dataSync set
 * there.
 */
package cn.seltarix.bcmarry.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.presenter.HeartBeatResultHandler;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;

import java.net.Socket;
import java.net.SocketAddress;

public class HeartBeatService extends Service {

    Socket socket;
    SocketAddress socketAddress;
    /**
     * Volatile because the loop thread reads it while start and stop write it from the caller's
     * thread.
     */
    volatile boolean running = true;
    MarryDbHelper syncHelper;
    HeartBeatHandler messageHandler;
    static HeartBeatResultHandler dataSync;
    private Thread heartBeatThread;
    private boolean started = false;

    final void logout(){
        MyApp myApp = MyApp.getInstance();
        myApp.logout();
    }

    public void start() {
        running = true;
        // A new thread is made only when none exists or the last one ended; after a stop, an old
        // thread still finishing its pass simply continues.
        if (heartBeatThread == null || !heartBeatThread.isAlive()) {
            heartBeatThread = new HeartBeatThread(this);
        }

        if (!heartBeatThread.isAlive()) {
            heartBeatThread.start();
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new HeartBeatBinder(this, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        syncHelper = new MarryDbHelper(this);
        messageHandler = new HeartBeatHandler(this);
        dataSync = new HeartBeatResultHandler(this);
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}

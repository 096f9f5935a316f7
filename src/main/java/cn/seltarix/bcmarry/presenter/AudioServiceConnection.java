/*
 * Receives the bound AudioService: on connect it casts the binder to AudioBinder and stores the
 * service in the owner's audioService field, which stays null until then. A disconnect changes
 * nothing.
 */
package cn.seltarix.bcmarry.presenter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.seltarix.bcmarry.service.AudioBinder;

class AudioServiceConnection implements ServiceConnection {
    final SaveRecorder owner;

    AudioServiceConnection(SaveRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AudioBinder audioBinder = (AudioBinder) service;
        owner.audioService = audioBinder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}

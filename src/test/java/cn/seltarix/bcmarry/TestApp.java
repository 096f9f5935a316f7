package cn.seltarix.bcmarry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;

import java.security.Permission;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.service.AudioService;
import cn.seltarix.bcmarry.service.HeartBeatService;
import cn.seltarix.bcmarry.service.UploadTopicPhotoService;

/**
 * The app under the Robolectric host. Robolectric calls onTerminate after every test, which a device never does, and
 * MyApp.onTerminate ends the process with System.exit, which would end the test JVM: the host refuses that one exit.
 * Robolectric starts no service on bindService: the host creates the app's services and hands on their binders.
 */
public class TestApp extends MyApp {

    static {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement frame : new Throwable().getStackTrace()) {
                    if (frame.getClassName().equals(MyApp.class.getName()) && frame.getMethodName().equals("onTerminate")) {
                        throw new SecurityException("the host keeps the process");
                    }
                }
            }
        });
    }

    @Override
    public void onCreate() {
        for (Class<? extends Service> type : java.util.Arrays.asList(HeartBeatService.class, UploadTopicPhotoService.class,
                AudioService.class)) {
            Intent intent = new Intent(this, type);
            Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, type),
                    service.onBind(intent));
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        try {
            super.onTerminate();
        } catch (SecurityException kept) {
            // the activities are finished and the services released; only the process exit was refused
        }
    }
}

// Stand-in of the freight platform's location SDK: keep-alive, posting its foreground notification.
package com.hdgq.locationlib.keeplive;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.util.Log;

import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;

public class KeepLive {
    public static final String CHANNEL_ID = "keep_live";
    public static final int NOTIFICATION_ID = 13691;

    public enum RunMode { ENERGY, ROGUE }

    /** Posts the notification on its own channel, then reports the work as running. */
    public static void startWork(Application application, RunMode runMode,
                                 ForegroundNotification notification, KeepLiveService service) {
        NotificationManager manager = application.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "keep live", NotificationManager.IMPORTANCE_LOW));
        // Only the notification is posted; no service is started or kept in the foreground.
        manager.notify(NOTIFICATION_ID, new Notification.Builder(application, CHANNEL_ID)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getDescription())
                .setSmallIcon(notification.getIconRes())
                .setOngoing(true)
                .build());
        // The run mode reaches only this log line, while the library uses it to choose how hard it
        // keeps the process alive.
        Log.i("KeepLive", "startWork " + runMode + " notification=" + notification.getTitle());
        service.onWorking();
    }
}

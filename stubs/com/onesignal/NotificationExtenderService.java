/*
 * Stand-in for the OneSignal SDK (see OneSignal): the service that gets each notification, as
 * JSON in the "json" extra of its start intent, and lets the app show it its own way.
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NotificationExtenderService extends Service {
    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private static final String CHANNEL = "push";
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private OSNotificationPayload payload;

    /**
     * Returns true when the app has shown the notification itself, or chose not to show it.
     */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            payload = new OSNotificationPayload(new JSONObject(intent.getStringExtra("json")));
        } catch (JSONException e) {
            throw new IllegalArgumentException("notification is not JSON", e);
        }
        if (!onNotificationProcessing(new OSNotificationReceivedResult(payload))) {
            displayNotification(new OverrideSettings());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Posts the notification being processed, with the title and body it carries.
     */
    public OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setSmallIcon(getApplicationInfo().icon);
        if (overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        int id = nextId.getAndIncrement();
        manager.notify(id, builder.build());
        OneSignal.notificationReceived(new OSNotification(payload));
        return new OSNotificationDisplayedResult(id);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

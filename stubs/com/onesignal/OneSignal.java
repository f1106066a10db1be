/*
 * Stand-in for the OneSignal push SDK, which no package registry serves. It keeps the handlers the
 * app registers, makes the device's push id once and keeps it, and hands a tapped notification to
 * the opened handler. No push server is reached: notifications arrive as the start intent of the
 * app's NotificationExtenderService.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.UUID;

public final class OneSignal {
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface IdsAvailableHandler {
        /**
         * The SDK's callback also gets a registration id.
         */
        void idsAvailable(String userId);
    }

    private static Context appContext;
    private static NotificationOpenedHandler openedHandler;
    private static NotificationReceivedHandler receivedHandler;

    private OneSignal() {
    }

    /**
     * Takes no app id and, unlike the SDK, registers with no server.
     */
    public static void init(Context context, NotificationOpenedHandler opened, NotificationReceivedHandler received) {
        appContext = context.getApplicationContext();
        openedHandler = opened;
        receivedHandler = received;
    }

    /**
     * Hands the device's push id to the handler; the id is made on the first call and kept.
     */
    public static void idsAvailable(IdsAvailableHandler handler) {
        SharedPreferences preferences = appContext.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", null);
        if (userId == null) {
            // A local random UUID, where the SDK's id comes from OneSignal's servers.
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("userId", userId).apply();
        }
        handler.idsAvailable(userId);
    }

    /**
     * A tap on a notification whose JSON is given: title, body and additionalData.
     */
    public static void handleNotificationOpen(JSONObject json) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenResult(new OSNotification(new OSNotificationPayload(json))));
        }
    }

    static void notificationReceived(OSNotification notification) {
        if (receivedHandler != null) {
            receivedHandler.notificationReceived(notification);
        }
    }
}

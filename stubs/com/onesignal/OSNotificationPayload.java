/* Stand-in for the OneSignal SDK (see OneSignal): what a notification carries. */
package com.onesignal;

import org.json.JSONObject;

/**
 * The SDK's payload has many more fields.
 */
public class OSNotificationPayload {
    public final String title;
    public final String body;
    public final JSONObject additionalData;

    OSNotificationPayload(JSONObject json) {
        title = json.optString("title");
        body = json.optString("body");
        additionalData = json.optJSONObject("additionalData");
    }
}

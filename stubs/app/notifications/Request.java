/*
 * Stand-in for the Marketing Cloud SDK's push message, under the name the code gives it
 * (app.notifications.Request; Salesforce's NotificationMessage, closed).
 */
package app.notifications;

import java.util.Map;

public final class Request {
    private final int requestCode;
    private final String title;
    private final String alert;
    private final Map<String, String> customKeys;

    public Request(int requestCode, String title, String alert, Map<String, String> customKeys) {
        this.requestCode = requestCode;
        this.title = title;
        this.alert = alert;
        this.customKeys = customKeys;
    }

    public int requestCode() {
        return requestCode;
    }

    public String title() {
        return title;
    }

    public String alert() {
        return alert;
    }

    public Map<String, String> customKeys() {
        return customKeys;
    }
}

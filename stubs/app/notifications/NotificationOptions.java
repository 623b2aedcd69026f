/*
 * Stand-in for the Marketing Cloud SDK's notification customisation options, under the name the code gives them
 * (app.notifications.NotificationOptions; Salesforce's NotificationCustomizationOptions, closed).
 */
package app.notifications;

public final class NotificationOptions {
    public final NotificationHelper.BuilderProvider builderProvider;

    private NotificationOptions(NotificationHelper.BuilderProvider builderProvider) {
        this.builderProvider = builderProvider;
    }

    public static NotificationOptions create(NotificationHelper.BuilderProvider provider) {
        return new NotificationOptions(provider);
    }
}

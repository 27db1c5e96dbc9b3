/*
 * Tags a reminder intent as being for a vehicle or for a credential.
 */
package au.gov.sa.my.notifications;

public class NotificationTypes {
    public enum NotificationType {
        VEHICLE,
        CREDENTIAL
    }
}

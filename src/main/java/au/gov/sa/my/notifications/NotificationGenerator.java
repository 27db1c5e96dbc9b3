/*
 * Builds the PendingIntents that ExpiryAlarmScheduler hands to AlarmManager, along with the
 * notifications they carry. Each broadcast intent targets NotificationDispatcher and holds a
 * complete Notification plus a NotificationType. Its request code comes from UniqueIdSupplier,
 * keyed by item and delivery time, so each item and reminder time gets its own PendingIntent. The
 * notification text counts the days from delivery to expiry. Tapping it opens a web page, or for a
 * credential, its barcode link or the credential list.
 */
package au.gov.sa.my.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.DateTexts;
import au.gov.sa.my.connectivity.ResourceMapper;
import au.gov.sa.my.network.models.Constants;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.Vehicle;
import au.gov.sa.my.ui.activities.CredentialListActivity;

import com.google.common.base.Preconditions;

import java.util.Date;

public class NotificationGenerator {
    private final Context context;
    private final UniqueIdSupplier uniqueIdSupplier;

    public NotificationGenerator(Context context, UniqueIdSupplier uniqueIdSupplier) {
        this.context = Preconditions.checkNotNull(context, "Argument 'context' cannot be null.");
        this.uniqueIdSupplier = Preconditions.checkNotNull(uniqueIdSupplier, "Argument 'uniqueIdSupplier' cannot be null.");
    }

    /**
     * Returns a broadcast PendingIntent for one vehicle reminder; calling again with the same
     * vehicle and date yields one that matches the earlier PendingIntent, which cancelVehicle
     * relies on.
     */
    public PendingIntent createVehiclePendingIntent(Vehicle vehicle, Date deliveryDate) {
        Preconditions.checkNotNull(vehicle, "Argument 'vehicle' cannot be null.");
        Preconditions.checkNotNull(deliveryDate, "Argument 'deliveryDate' cannot be null.");

        // The category takes part in PendingIntent matching; create and cancel both go through
        // this method, so they always agree on it.
        Intent intent = new Intent(context, NotificationDispatcher.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("notification", buildVehicleNotification(vehicle, deliveryDate));
        intent.putExtra("notificationType", NotificationTypes.NotificationType.VEHICLE);

        // Extras are ignored when PendingIntents are matched, so the request code is what keeps
        // alarms apart; with a shared code, each set would replace the previous alarm.
        // FLAG_UPDATE_CURRENT swaps in the new extras for an existing match, and FLAG_IMMUTABLE
        // stops the intent from being changed once it is sent.
        return PendingIntent.getBroadcast(
                context,
                uniqueIdSupplier.getVehicleId(vehicle, deliveryDate),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Works like createVehiclePendingIntent, but the request code is keyed by credential title
     * through getCredentialId.
     */
    public PendingIntent createCredentialPendingIntent(Credential credential, Date deliveryDate) {
        Preconditions.checkNotNull(credential, "Argument 'credential' cannot be null.");
        Preconditions.checkNotNull(deliveryDate, "Argument 'deliveryDate' cannot be null.");

        Intent intent = new Intent(context, NotificationDispatcher.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("notification", buildCredentialNotification(credential, deliveryDate));
        intent.putExtra("notificationType", NotificationTypes.NotificationType.CREDENTIAL);

        return PendingIntent.getBroadcast(
                context,
                uniqueIdSupplier.getCredentialId(credential, deliveryDate),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Notification buildVehicleNotification(Vehicle vehicle, Date deliveryDate) {
        String title = context.getString(R.string.notification_vehicle_expiry_title);
        String message = buildVehicleMessage(vehicle, deliveryDate);

        // Tapping opens BOAT_REGISTRATION_URL for boats and VEHICLE_REGO_ALT_URL for all others.
        Intent intent = new Intent(Intent.ACTION_VIEW, vehicle.isBoat()
                ? AppConstants.BOAT_REGISTRATION_URL
                : AppConstants.VEHICLE_REGO_ALT_URL);

        // setWhen shows the scheduled delivery time rather than the moment the alarm actually
        // fired. The content intent uses request code 0, so taps on the same URL reuse one
        // PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
        Notification notification = new NotificationCompat.Builder(context, NotificationDispatcher.CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setColor(Color.parseColor(ResourceMapper.colourHex(Constants.Colour.PURPLE)))
                .setSmallIcon(R.drawable.cred_car)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setWhen(deliveryDate.getTime())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();

        // The flag is set on the built object and asks for the notification light where the device
        // supports one.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        return notification;
    }

    private Notification buildCredentialNotification(Credential credential, Date deliveryDate) {
        // The title's format string takes the credential type name as its argument.
        String title = context.getString(R.string.notification_credential_expiry_title, credential.getTypeName());
        String message = buildCredentialMessage(credential, deliveryDate);

        // Without a barcode, tapping opens CredentialListActivity; otherwise the barcode string is
        // parsed as a URI and viewed.
        Intent intent = credential.getBarcode() == null
                ? new Intent(context, CredentialListActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(credential.getBarcode()));

        // getDisplayColour must be a string that Color.parseColor accepts, such as "#RRGGBB", or
        // building throws IllegalArgumentException.
        Notification notification = new NotificationCompat.Builder(context, NotificationDispatcher.CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setColor(Color.parseColor(credential.getDisplayColour()))
                .setSmallIcon(ResourceMapper.iconDrawable(credential.getIcon().type()))
                .setAutoCancel(true)
                .setShowWhen(true)
                .setWhen(deliveryDate.getTime())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();

        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        return notification;
    }

    private String buildVehicleMessage(Vehicle vehicle, Date deliveryDate) {
        // A daysLeft of 0 picks the today text and 1 picks the tomorrow text; any other value,
        // negatives included, uses the x-days text with daysLeft as its last argument after
        // nickname and plate.
        int daysLeft = DateTexts.daysBetween(deliveryDate, vehicle.getExpiryDate());

        if (daysLeft == 0) {
            return context.getString(R.string.notification_vehicle_expiry_message_today,
                    vehicle.getNickname(), vehicle.getPlate());
        } else if (daysLeft == 1) {
            return context.getString(R.string.notification_vehicle_expiry_message_tomorrow,
                    vehicle.getNickname(), vehicle.getPlate());
        } else  {
            return context.getString(R.string.notification_vehicle_expiry_message_x_days,
                    vehicle.getNickname(), vehicle.getPlate(), daysLeft);
        }
    }

    private String buildCredentialMessage(Credential credential, Date deliveryDate) {
        // Uses the same three cases as buildVehicleMessage, but the credential texts carry only
        // the day count.
        int daysLeft = DateTexts.daysBetween(deliveryDate, credential.getExpiryDate());

        if (daysLeft == 0) {
            return context.getString(R.string.credential_expiry_message_today);
        } else if (daysLeft == 1) {
            return context.getString(R.string.credential_expiry_message_tomorrow);
        } else  {
            return context.getString(R.string.credential_expiry_message_x_days, daysLeft);
        }
    }
}

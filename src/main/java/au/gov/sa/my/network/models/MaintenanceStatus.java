/*
 * Maps the JSON fields maintenance and description onto inProgress and message.
 */
package au.gov.sa.my.network.models;

import com.google.gson.annotations.SerializedName;

public class MaintenanceStatus {
    @SerializedName("maintenance")
    public boolean inProgress;

    @SerializedName("description")
    public String message;
}

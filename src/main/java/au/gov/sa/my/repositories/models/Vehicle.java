/*
 * Immutable vehicle registration record made through its Builder. isCurrent and getExpiryText
 * derive expiry state from getExpiryDate against the current time, and getExpiryText hands the
 * date and an expired flag to DateTexts for formatting. Builder.build defaults a null nickname to
 * the plate before the value is built.
 */
package au.gov.sa.my.repositories.models;

import android.os.Parcelable;

import au.gov.sa.my.connectivity.DateTexts;

import com.google.auto.value.AutoValue;

import java.util.Date;
import java.util.List;

@AutoValue
public abstract class Vehicle implements Parcelable
{
    public abstract String getRegistrationNumber();

    public abstract String getPlate();

    public abstract String getBodyType();
    public abstract String getNickname();
    public abstract String getMake();
    public abstract String getColour();
    public abstract String getCtpInsurer();
    public abstract boolean isPrimary();
    public abstract boolean isBoat();
    public abstract String getRegisteredConfiguration();
    public abstract String getRegisteredGvmGcm();
    public abstract String getManufacturerGvmGcm();
    public abstract List<String> getWarnings();
    public abstract Date getExpiryDate();

    public boolean isCurrent()
    {
        // A null expiry counts as not current; an expiry equal to now or later is current, and
        // only a strictly earlier date is past.
        return getExpiryDate() != null && !getExpiryDate().before(new Date());
    }

    public String getExpiryText()
    {
        // The expired flag is the negation of isCurrent, so a null expiry is passed as a null date
        // flagged as expired.
        return DateTexts.formatExpiry(getExpiryDate(), !isCurrent());
    }

    public static Builder builder()
    {
        return new $AutoValue_Vehicle.VehicleBuilder();
    }

    @AutoValue.Builder
    public static abstract class Builder
    {
        public abstract Builder setRegistrationNumber(String value);

        abstract String getRegistrationNumber();

        public abstract Builder setPlate(String value);

        /**
         * Builder getters read values already set on this builder, which build uses to choose the
         * nickname.
         */
        abstract String getPlate();

        abstract String getNickname();

        public abstract Builder setBodyType(String value);

        public abstract Builder setNickname(String value);

        public abstract Builder setMake(String value);

        public abstract Builder setColour(String value);

        public abstract Builder setCtpInsurer(String value);

        public abstract Builder setPrimary(boolean value);

        public abstract Builder setBoat(boolean value);

        public abstract Builder setRegisteredConfiguration(String value);

        public abstract Builder setRegisteredGvmGcm(String value);

        public abstract Builder setManufacturerGvmGcm(String value);

        public abstract Builder setWarnings(List<String> value);

        public abstract Builder setExpiryDate(Date value);

        abstract Vehicle buildVehicle();

        public Vehicle build()
        {
            // Runs before buildVehicle so the adjusted nickname is part of the built value.
            if(getNickname() == null)
            {
                setNickname(getPlate());
            }

            // Called last, so the value it builds sees the nickname set above.
            return buildVehicle();
        }
    }
}

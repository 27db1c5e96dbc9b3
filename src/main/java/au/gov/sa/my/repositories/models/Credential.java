/*
 * Immutable credential value whose accessors are abstract and backed by its AutoValue class, made
 * through a Builder that presets pinned to true, visible to false and renewable to true.
 * getDisplayColour, getDaysUntilExpiry and getImageBitmap derive display values from those
 * properties. issueDate is a plain public field, not an AutoValue property, so it is left out of
 * AutoValue equality and reaches the value only when Builder.build copies it onto the object that
 * buildCredential returns.
 */
package au.gov.sa.my.repositories.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.util.Base64;

import au.gov.sa.my.connectivity.ResourceMapper;
import au.gov.sa.my.network.models.Constants;
import au.gov.sa.my.network.models.DisplayIcon;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

@AutoValue
public abstract class Credential implements Parcelable
{
    //region Enums / Constants

    private static final Pattern COLOUR_PATTERN = Pattern.compile("^#([0-9a-fA-F]{8}|[0-9a-fA-F]{6})$");

    //endregion

    //region Fields

    public Date issueDate;

    //endregion

    //region Properties

    public abstract String getTitle();
    public abstract String getSubtitle();
    public abstract Date getExpiryDate();
    public abstract DisplayStatus.DisplayState getDisplayState();

    public abstract String getHolderName();
    public abstract String getDocumentNumber();
    public abstract String getIssuer();

    public abstract String getImageBase64();
    public abstract String getBarcode();

    public abstract String getReferenceNumber();

    public abstract String getStatusText();
    public abstract String getSecondaryTitle();

    public abstract ImmutableList<CredentialOverviewItem> getOverviewItems();
    public abstract ImmutableList<CredentialDetailItem> getDetailItems();
    public abstract Integer getSortOrder();

    public abstract boolean isPinned();
    public abstract String getTypeName();
    public abstract String getTypeCode();

    public abstract DisplayIcon getIcon();

    public abstract String getColourHex();

    /**
     * Returns colour value from Colour enum, or a hex code, specifies primary branding colour for credential
     */
    public String getDisplayColour()
    {
        // Only ACTIVE uses the credential's own colour; CANCELLED and EXPIRED both get the EXPIRED
        // colour, whatever colourHex holds.
        if (getDisplayState() == DisplayStatus.DisplayState.ACTIVE)
        {
            String colour = getColourHex();
            // Accepts '#' followed by exactly 6 or 8 hex digits, so "#1A2B3C" and "#FF1A2B3C" are
            // returned unchanged, while "#1A2B" or a plain word falls through to the colour-name
            // lookup.
            if (COLOUR_PATTERN.matcher(colour).matches())
            {
                return colour;
            }
            else
            {
                // Any other text is taken as a colour name, parsed into Constants.Colour and
                // turned into a hex string by ResourceMapper.
                return ResourceMapper.colourHex(Constants.Colour.parseColour(colour));
            }
        }
        else
        {
            return ResourceMapper.colourHex(Constants.Colour.EXPIRED);
        }
    }

    public abstract String getQrPayload();

    public abstract boolean isRenewable();
    public abstract boolean isVisible();

    //endregion

    //region Methods

    public Long getDaysUntilExpiry()
    {
        // A missing expiry gives null rather than a count, so callers must allow for null.
        if(getExpiryDate() == null)
        {
            return null;
        }

        // Measured against the current clock, so the result can change from one call to the next.
        long diff = getExpiryDate().getTime() - new Date().getTime();
        // TimeUnit.convert truncates toward zero: 36 hours left gives 1, 12 hours past expiry
        // gives 0, and 36 hours past gives -1.
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    public Bitmap getImageBitmap()
    {
        if(getImageBase64() == null)
        {
            return null;
        }

        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] imageBytes = Base64.decode(getImageBase64(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    //endregion

    //region Builder

    public static Builder builder()
    {
        // These three primitives would otherwise have to be set before build, because an AutoValue
        // builder rejects unset primitive properties; callers can still override them.
        return new $$AutoValue_Credential.Builder()
                .setPinned(true)
                .setVisible(false)
                .setRenewable(true);
    }

    @AutoValue.Builder
    public static abstract class Builder
    {
        //region Fields

        private Date issueDate;

        //endregion

        //region Builder Methods

        public Builder setIssueDate(Date date)
        {
            // Kept only in the builder until build copies it across; if it is never set, the
            // credential's issueDate stays null.
            this.issueDate = date;
            return this;
        }

        //endregion

        //region Builder Properties

        public abstract Builder setTitle(String title);
        public abstract Builder setSubtitle(String subtitle);
        public abstract Builder setExpiryDate(Date date);
        public abstract Builder setDisplayState(DisplayStatus.DisplayState displayState);

        public abstract Builder setHolderName(String holderName);
        public abstract Builder setDocumentNumber(String documentNumber);
        public abstract Builder setIssuer(String issuer);

        public abstract Builder setImageBase64(String imageBase64);
        public abstract Builder setBarcode(String barcode);

        public abstract Builder setReferenceNumber(String referenceNumber);

        public abstract Builder setStatusText(String statusText);
        public abstract Builder setSecondaryTitle(String secondaryTitle);

        public abstract Builder setSortOrder(Integer sortOrder);

        /**
         * AutoValue collection builder: addOverviewItem appends through it, so the built list
         * keeps the order of the calls.
         */
        public abstract ImmutableList.Builder<CredentialOverviewItem> getOverviewItemsBuilder();
        public Builder addOverviewItem(CredentialOverviewItem item)
        {
            getOverviewItemsBuilder().add(item);
            return this;
        }

        public abstract ImmutableList.Builder<CredentialDetailItem> getDetailItemsBuilder();
        public Builder addDetailItem(CredentialDetailItem item)
        {
            getDetailItemsBuilder().add(item);
            return this;
        }

        public abstract Builder setPinned(boolean pinned);
        public abstract Builder setRenewable(boolean renewable);
        public abstract Builder setVisible(boolean visible);
        public abstract Builder setTypeName(String name);
        public abstract Builder setTypeCode(String code);

        public abstract Builder setIcon(DisplayIcon icon);

        public abstract Builder setColourHex(String colourHex);

        public abstract Builder setQrPayload(String qrPayload);

        //endregion

        //region Methods

        abstract Credential buildCredential();

        public Credential build()
        {
            Credential credential = buildCredential();
            // Must follow buildCredential, because issueDate is not passed through the AutoValue
            // constructor and this assignment is its only way onto the value.
            credential.issueDate = this.issueDate;
            return credential;
        }

        //endregion
    }

    //endregion
}

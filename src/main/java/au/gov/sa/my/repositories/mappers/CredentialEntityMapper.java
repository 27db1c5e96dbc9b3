package au.gov.sa.my.repositories.mappers;

import au.gov.sa.my.model.KeyValue;
import au.gov.sa.my.model.Licence;
import au.gov.sa.my.model.Metadata;
import au.gov.sa.my.network.models.Constants;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.CredentialDetailItem;
import au.gov.sa.my.repositories.models.CredentialDisplay.DisplayState;
import au.gov.sa.my.repositories.models.CredentialOverviewItem;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Converts between stored Licence entities and Credential models.
 */
public class CredentialEntityMapper {

    public static Credential toCredential(Licence licence) {
        return toCredentialBuilder(licence).build();
    }

    /**
     * Returns the builder so callers can set more fields before build. The issue date comes from
     * the entity's updatedAt.
     */
    public static Credential.Builder toCredentialBuilder(Licence licence) {
        Credential.Builder builder = Credential.builder()
                .setTitle(licence.getId())
                .setTypeName(licence.getName())
                .setTypeCode(licence.getType())
                .setIcon(Constants.Icon.parseIcon(licence.getDisplayIcon()))
                .setColourHex(licence.getColour())
                .setExpiryDate(licence.getExpiry())
                .setDisplayState(DisplayState.parse(licence.getDisplay()))
                .setHolderName(licence.getDisplayDescription())
                .setDocumentNumber(licence.getHolderName())
                .setIssuer(licence.getAddress())
                .setImageBase64(licence.getPhoto())
                .setBarcode(licence.getRenewUrl())
                .setReferenceNumber(licence.getBrandLogo())
                .setStatusText(licence.getConditions())
                .setSortOrder(licence.getTimeout())
                .setPinned(licence.isLocked())
                .setSecondaryTitle(licence.getAttribute())
                .setQrPayload(licence.getConditionsPrefix())
                .setIssueDate(licence.getUpdatedAt());

        for (KeyValue i : licence.getOverview()) {
            builder.addOverviewItem(au.gov.sa.my.repositories.models.CredentialOverviewItem.create(i.getTitle(), i.getContent()));
        }

        // Same Locale.ENGLISH upper-casing and valueOf rule as the network mapper: an unknown
        // stored type throws IllegalArgumentException.
        for (Metadata i : licence.getDetails()) {
            builder.addDetailItem(au.gov.sa.my.repositories.models.CredentialDetailItem.create(
                    au.gov.sa.my.repositories.models.CredentialDetailItem.Type.valueOf(i.getType().toUpperCase(Locale.ENGLISH)),
                    i.getTitle(), i.getContent(), i.getMoreInfo(), i.getDescription(), i.getLookup()));
        }

        return builder;
    }

    /**
     * Creates a new entity on each call. updatedAt is stamped with the current time, which
     * toCredentialBuilder later reads back as the issue date.
     */
    public static Licence toEntity(Credential c) {
        Licence l = new Licence();
        l.setId(c.getTitle());
        l.setType(c.getTypeCode());
        // Stored as the enum constant's name and read back with DisplayState.parse.
        l.setDisplay(c.getDisplayState().name());
        l.setDisplayDescription(c.getHolderName());
        l.setHolderName(c.getDocumentNumber());
        l.setAddress(c.getIssuer());
        l.setExpiry(c.getExpiryDate());
        l.setPhoto(c.getImageBase64());
        l.setRenewUrl(c.getBarcode());
        l.setBrandLogo(c.getReferenceNumber());
        l.setConditions(nonEmptyConditions(c));
        l.setLocked(c.isPinned());
        l.setAttribute(c.getSecondaryTitle());
        l.setConditionsPrefix(c.getQrPayload());
        l.setUpdatedAt(new Date());

        // The icon is saved by persistenceKey and read back with parseIcon. A null icon throws
        // here.
        l.setDisplayIcon(c.getIcon().persistenceKey());
        l.setColour(c.getColourHex());
        l.setName(c.getTypeName());
        // Without a sort order, the timeout field keeps the new entity's default.
        if (c.getSortOrder() != null) {
            l.setTimeout(c.getSortOrder());
        }

        // Items are appended to the entity's own lists in model order.
        Iterator<CredentialOverviewItem> iterator = c.getOverviewItems().iterator();
        while (iterator.hasNext()) {
            CredentialOverviewItem i = iterator.next();
            l.getOverview().add(toOverviewItemEntity(i));
        }

        Iterator<CredentialDetailItem> iterator2 = c.getDetailItems().iterator();
        while (iterator2.hasNext()) {
            CredentialDetailItem i = iterator2.next();
            l.getDetails().add(toDetailItemEntity(i));
        }

        return l;
    }

    private static Metadata toDetailItemEntity(CredentialDetailItem i) {
        Metadata m = new Metadata();
        m.setTitle(i.getLabel());
        m.setContent(i.getValue());
        // Saved with toString and read back by upper-casing and valueOf, so toString must match a
        // constant name apart from letter case.
        m.setType(i.getType().toString());
        m.setMoreInfo(i.getTooltip());
        m.setDescription(i.getUri());
        m.setLookup(i.getAttributes());
        return m;
    }

    private static KeyValue toOverviewItemEntity(CredentialOverviewItem i) {
        KeyValue kv = new KeyValue();
        kv.setTitle(i.getLabel());
        kv.setContent(i.getValue());
        return kv;
    }

    /**
     * Empty status text is saved as null, as in the network mapper.
     */
    private static String nonEmptyConditions(Credential c) {
        return c.getStatusText() == null || c.getStatusText().length() == 0 ? null : c.getStatusText();
    }

}

/*
 * Converts credentials between the domain Credential model and the stored Licence entity, with its
 * KeyValue attribute rows and Metadata detail rows. toCredentialBuilder and toEntity use the same
 * field pairs in opposite directions, and both copy overview and detail items in list order. The
 * issue date is the exception, since toEntity stamps the time of saving. Field names on the two
 * sides don't match, so these pairings are the only record of which entity field holds which
 * value.
 */
package au.gov.sa.my.repositories.mappers;

import au.gov.sa.my.model.KeyValue;
import au.gov.sa.my.model.Licence;
import au.gov.sa.my.model.Metadata;
import au.gov.sa.my.network.models.Constants;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.CredentialDetailItem;
import au.gov.sa.my.repositories.models.DisplayStatus.DisplayState;
import au.gov.sa.my.repositories.models.CredentialOverviewItem;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class CredentialEntityMapper {

    /**
     * For callers that need only what the entity holds.
     */
    public static Credential toCredential(Licence licence) {
        return toCredentialBuilder(licence).build();
    }

    /**
     * Returns the builder unbuilt, so a caller can set values the entity does not hold, such as
     * subtitle or visibility, before build.
     */
    public static Credential.Builder toCredentialBuilder(Licence licence) {
        Credential.Builder builder = Credential.builder()
                .setTitle(licence.getId())
                .setTypeName(licence.getTitle())
                .setTypeCode(licence.getType())
                .setIcon(Constants.Icon.parseIcon(licence.getCode()))
                .setColourHex(licence.getExtra())
                .setExpiryDate(licence.getExpiry())
                .setDisplayState(DisplayState.parse(licence.getStatus()))
                .setHolderName(licence.getHolder())
                .setDocumentNumber(licence.getRegNumber())
                .setIssuer(licence.getIssuer())
                .setImageBase64(licence.getNotes())
                .setBarcode(licence.getReference())
                .setReferenceNumber(licence.getSerial())
                .setStatusText(licence.getReason())
                .setSortOrder(licence.getCount())
                .setPinned(licence.isLocked())
                .setSecondaryTitle(licence.getCategory())
                .setQrPayload(licence.getDescription())
                .setIssueDate(licence.getIssued());

        // Attribute pairs become overview items in stored order, key as label and value as
        // content.
        for (KeyValue i : licence.getAttributes()) {
            builder.addOverviewItem(au.gov.sa.my.repositories.models.CredentialOverviewItem.create(i.getKey(), i.getValue()));
        }

        // The stored kind is uppercased with Locale.ENGLISH so the enum lookup does not depend on
        // the device locale. A kind with no matching ItemType makes valueOf throw
        // IllegalArgumentException, and the whole conversion fails.
        for (Metadata i : licence.getMetadata()) {
            builder.addDetailItem(au.gov.sa.my.repositories.models.CredentialDetailItem.create(
                    au.gov.sa.my.repositories.models.CredentialDetailItem.ItemType.valueOf(i.getKind().toUpperCase(Locale.ENGLISH)),
                    i.getLabel(), i.getName(), i.getUri(), i.getDescription(), i.getMap()));
        }

        return builder;
    }

    /**
     * Builds a fresh Licence from the credential; nothing is persisted here, and no subtitle or
     * visibility is written.
     */
    public static Licence toEntity(Credential c) {
        Licence l = new Licence();
        l.setId(c.getTitle());
        l.setType(c.getTypeCode());
        l.setStatus(c.getDisplayState().name());
        l.setHolder(c.getHolderName());
        l.setRegNumber(c.getDocumentNumber());
        l.setIssuer(c.getIssuer());
        l.setExpiry(c.getExpiryDate());
        l.setNotes(c.getImageBase64());
        l.setReference(c.getBarcode());
        l.setSerial(c.getReferenceNumber());
        // Empty status text is stored as null, so both empty and missing text read back as null.
        l.setReason(nonEmptyConditions(c));
        l.setLocked(c.isPinned());
        l.setCategory(c.getSecondaryTitle());
        l.setDescription(c.getQrPayload());
        // The credential's issue date is not copied: the moment of conversion is stored instead,
        // and toCredentialBuilder later reads that time back.
        l.setIssued(new Date());

        // persistenceKey is the icon's stored form, which toCredentialBuilder passes to parseIcon.
        l.setCode(c.getIcon().persistenceKey());
        l.setExtra(c.getColourHex());
        l.setTitle(c.getTypeName());
        // A null sort order leaves the entity's own default count in place.
        if (c.getSortOrder() != null) {
            l.setCount(c.getSortOrder());
        }

        Iterator<CredentialOverviewItem> iterator = c.getOverviewItems().iterator();
        while (iterator.hasNext()) {
            CredentialOverviewItem i = iterator.next();
            l.getAttributes().add(toOverviewItemEntity(i));
        }

        Iterator<CredentialDetailItem> iterator2 = c.getDetailItems().iterator();
        while (iterator2.hasNext()) {
            CredentialDetailItem i = iterator2.next();
            l.getMetadata().add(toDetailItemEntity(i));
        }

        return l;
    }

    private static Metadata toDetailItemEntity(CredentialDetailItem i) {
        Metadata m = new Metadata();
        m.setLabel(i.getLabel());
        m.setName(i.getValue());
        // The type's toString is stored and read back through valueOf on its uppercased form.
        m.setKind(i.getType().toString());
        m.setUri(i.getUri());
        m.setDescription(i.getTooltip());
        m.setMap(i.getAttributes());
        return m;
    }

    private static KeyValue toOverviewItemEntity(CredentialOverviewItem i) {
        KeyValue kv = new KeyValue();
        kv.setKey(i.getLabel());
        kv.setValue(i.getValue());
        return kv;
    }

    /**
     * Treats empty text like missing: "" gives null, and any non-empty text is returned as it is.
     */
    private static String nonEmptyConditions(Credential c) {
        return c.getStatusText() == null || c.getStatusText().length() == 0 ? null : c.getStatusText();
    }

}

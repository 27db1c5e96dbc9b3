/*
 * Builds domain Credential objects from the CredentialDetails network model. Both public methods
 * fill the same fields from the same source fields; toCredentialWithFlag also sets visibility.
 * Source fields pair by position rather than by name: for example, displayDescription becomes the
 * holder name and renewURL the barcode. The issue date is the time of mapping, and overview and
 * detail lists are copied in source order.
 */
package au.gov.sa.my.repositories.mappers;

import au.gov.sa.my.network.models.Constants;
import au.gov.sa.my.network.models.CredentialDetailItem;
import au.gov.sa.my.network.models.CredentialDetails;
import au.gov.sa.my.network.models.CredentialOverviewItem;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.DisplayStatus.DisplayState;

import java.util.Date;
import java.util.Locale;

public class CredentialMapper {

    /**
     * Visibility is left at the builder's default here.
     */
    public static Credential toCredential(CredentialDetails s) {
        Credential.Builder builder = Credential.builder()
                .setTitle(s.id)
                .setSubtitle(s.ota)
                .setTypeName(s.name)
                .setTypeCode(s.type)
                .setIcon(Constants.Icon.parseIcon(s.displayIcon))
                .setColourHex(s.colour)
                .setExpiryDate(s.expiry)
                .setDisplayState(DisplayState.parse(s.display))
                .setHolderName(s.displayDescription)
                .setDocumentNumber(s.holderName)
                .setIssuer(s.address)
                .setImageBase64(s.photo)
                .setBarcode(s.renewURL)
                .setReferenceNumber(s.brandLogo)
                .setStatusText(nonEmptyConditions(s))
                .setSortOrder(s.timeout)
                .setPinned(s.locked)
                .setSecondaryTitle(s.attribute)
                .setQrPayload(s.conditionsPrefix)
                .setIssueDate(new Date());

        // Each overview entry becomes one item, its title as label and its content as value.
        for (CredentialOverviewItem i : s.overview) {
            builder.addOverviewItem(au.gov.sa.my.repositories.models.CredentialOverviewItem.create(i.title, i.content));
        }

        // Detail types are uppercased with Locale.ENGLISH before valueOf, so a type sent in
        // lowercase still matches its constant. An unknown type throws IllegalArgumentException,
        // and no credential is built.
        for (CredentialDetailItem i : s.details) {
            builder.addDetailItem(au.gov.sa.my.repositories.models.CredentialDetailItem.create(
                    au.gov.sa.my.repositories.models.CredentialDetailItem.ItemType.valueOf(i.type.toUpperCase(Locale.ENGLISH)),
                    i.title, i.content, i.moreInfo, i.description, i.lookup));
        }

        return builder.build();
    }

    /**
     * Same mapping as toCredential, with visibility taken from isVisible; the two field lists have
     * to change together to stay alike.
     */
    public static Credential toCredentialWithFlag(CredentialDetails s, boolean isVisible) {
        Credential.Builder builder = Credential.builder()
                .setVisible(isVisible)
                .setTitle(s.id)
                .setSubtitle(s.ota)
                .setTypeName(s.name)
                .setTypeCode(s.type)
                .setIcon(Constants.Icon.parseIcon(s.displayIcon))
                .setColourHex(s.colour)
                .setExpiryDate(s.expiry)
                .setDisplayState(DisplayState.parse(s.display))
                .setHolderName(s.displayDescription)
                .setDocumentNumber(s.holderName)
                .setIssuer(s.address)
                .setImageBase64(s.photo)
                .setBarcode(s.renewURL)
                .setReferenceNumber(s.brandLogo)
                .setStatusText(nonEmptyConditions(s))
                .setSortOrder(s.timeout)
                .setPinned(s.locked)
                .setSecondaryTitle(s.attribute)
                .setQrPayload(s.conditionsPrefix)
                .setIssueDate(new Date());

        for (CredentialOverviewItem i : s.overview) {
            builder.addOverviewItem(au.gov.sa.my.repositories.models.CredentialOverviewItem.create(i.title, i.content));
        }

        for (CredentialDetailItem i : s.details) {
            builder.addDetailItem(au.gov.sa.my.repositories.models.CredentialDetailItem.create(
                    au.gov.sa.my.repositories.models.CredentialDetailItem.ItemType.valueOf(i.type.toUpperCase(Locale.ENGLISH)),
                    i.title, i.content, i.moreInfo, i.description, i.lookup));
        }

        return builder.build();
    }

    /**
     * Empty conditions text becomes null, so the credential never carries an empty status string.
     */
    private static String nonEmptyConditions(CredentialDetails s) {
        return s.conditions == null || s.conditions.length() == 0 ? null : s.conditions;
    }

}

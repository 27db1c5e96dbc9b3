/*
 * Converts a network CredentialType into the domain CredentialType, turning each add-schema entry
 * into one domain add-schema item in source order.
 */
package au.gov.sa.my.repositories.mappers;

import au.gov.sa.my.network.models.Constants;
import au.gov.sa.my.network.models.CredentialAddSchema;
import au.gov.sa.my.repositories.models.CredentialType;

public class CredentialTypeMapper {
    /**
     * Fields pair by position rather than by name: the source name becomes the type id, type the
     * display name, colour the description and description the help link.
     */
    public static CredentialType toCredentialType(au.gov.sa.my.network.models.CredentialType source) {
        CredentialType.Builder builder = CredentialType.builder()
                .setTypeId(source.name)
                .setName(source.type)
                .setDescription(source.colour)
                .setIcon(Constants.Icon.parseIcon(source.displayIcon))
                .setCategory(source.category)
                .setHelpUrl(source.description)
                .setAvailable(source.featured);

        // Every item gets the credential type's type as its label, not a per-field value. The
        // placeholder is the info link as a string, or null when there is none, and the last three
        // values come from the entry's validation block.
        for (CredentialAddSchema schema : source.addSchema) {
            builder.addAddSchema(
                au.gov.sa.my.repositories.models.CredentialAddSchema
                .builder()
                .setLabel(source.type)
                .setHint(schema.name)
                .setInputType(schema.example)
                .setPattern(schema.description)
                .setPlaceholder(schema.infolink != null ? schema.infolink.toString() : null)
                .setErrorMessage(schema.mapping)
                .setValidationRegex(schema.validation.type)
                .setRequired(schema.validation.required)
                .setDefaultValue(schema.validation.regex)
                .build());
        }

        return builder.build();
    }
}

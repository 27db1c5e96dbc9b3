/*
 * Describes a credential type that can be added, with raw icon and colour strings and the schema
 * of fields it needs.
 */
package au.gov.sa.my.network.models;

import java.util.List;

public class CredentialType {

    public String type;

    public String category;

    public String name;

    public String description;

    public String displayIcon;

    public String colour;

    public boolean featured;

    public List<CredentialAddSchema> addSchema;
}

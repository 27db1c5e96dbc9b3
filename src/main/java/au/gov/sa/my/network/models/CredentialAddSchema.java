/*
 * Describes one input field for adding a credential: its name, description, example, info link,
 * mapping, and validation made of a required flag, a regex and a type.
 */
package au.gov.sa.my.network.models;

import java.net.URI;

public class CredentialAddSchema {

    public String name;

    public String description;

    public String example;

    public URI infolink;

    public String mapping;

    public CredentialValidation validation;

    public class CredentialValidation {

        public Boolean required;

        public String regex;

        public String type;

    }

}

/*
 * Holds a credential's display and holder data as public fields, including its icon and colour as
 * raw strings, its expiry, lists of detail and overview items, and state flags. toString prints
 * only name, type and holderName.
 */
package au.gov.sa.my.network.models;

import java.util.Date;
import java.util.List;

public class CredentialDetails {

    public String id;

    public String type;

    public String name;

    public String display;

    public String displayIcon;

    public String displayDescription;

    public String ota;

    public String address;

    public String conditions;

    public String photo;

    public String holderName;

    public String colour;

    public Date expiry;

    public String renewURL;

    public String attribute;

    public boolean active;

    public List<CredentialDetailItem> details;

    public List<CredentialOverviewItem> overview;

    public String conditionsPrefix;

    public String brandLogo;

    public boolean locked;

    public boolean refreshed;

    /**
     * A boxed Integer, so it stays null when absent rather than defaulting to 0.
     */
    public Integer timeout;

    @Override
    public String toString() {
        return "CredentialDetails{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", holderName='" + holderName + '\'' +
                '}';
    }
}

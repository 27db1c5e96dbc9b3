/*
 * Holds a title and content pair; the empty constructor leaves both null.
 */
package au.gov.sa.my.network.models;

public class CredentialOverviewItem {

    public String title;
    public String content;

    public CredentialOverviewItem() {

    }

    public CredentialOverviewItem(String title, String content) {
        this.title = title;
        this.content = content;
    }
}

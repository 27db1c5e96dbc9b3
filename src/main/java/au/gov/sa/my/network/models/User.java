/*
 * Holds a user's names, email, push tags, and sets of notification methods and types as public
 * fields.
 */
package au.gov.sa.my.network.models;

import java.util.List;
import java.util.Set;

public class User {
    public String first_name;
    public String last_name;
    public String email;

    public List<String> push_tags;

    public Set<String> notificationMethods;
    public Set<String> notificationTypes;
}

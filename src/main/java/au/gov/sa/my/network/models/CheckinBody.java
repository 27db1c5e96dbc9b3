/*
 * Carries a plan id, a person's first and last names, and a business name and address as public
 * fields; the no-argument constructor leaves all five null for later assignment.
 */
package au.gov.sa.my.network.models;

public class CheckinBody {

    public String planId;

    public String firstName;

    public String lastName;

    public String businessName;

    public String businessAddress;


    public CheckinBody() {

    }

    public CheckinBody(String planId, String firstName, String lastName, String businessName, String businessAddress) {
        this.planId = planId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.businessName = businessName;
        this.businessAddress = businessAddress;
    }
}

/*
 * Fills a MessageView with the current check-in's venue, display name and formatted time, all read
 * from CheckinManager each time the held value changes.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.network.models.CheckinDetails;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.MessageView;

import java.text.SimpleDateFormat;

public class CheckinPresenter extends DefaultingValue<Object> {
    /**
     * Every method ignores its argument; an instance is passed to the superclass constructor.
     */
    private static class NoOpCheckinView implements MessageView {
        @Override public void showVenueName(String value) {}
        @Override public void showCheckinTime(String value) {}
        @Override public void showDisplayName(String value) {}
    }

    private final CheckinManager repository;

    @Override
    protected void onValueChanged(Object object) {
        // The cast assumes every value is a MessageView; a value of any other type throws
        // ClassCastException.
        bindDetails((MessageView) object);
    }

    public CheckinPresenter(CheckinManager repository) {
        super(new NoOpCheckinView());
        this.repository = repository;
    }

    /**
     * The check-in time is formatted for showCheckinTime. A new SimpleDateFormat is made on each
     * call and uses the default locale and time zone.
     */
    protected void bindDetails(MessageView view) {
        // A null result from getCheckinDetails throws NullPointerException at the first field
        // read.
        CheckinDetails details = repository.getCheckinDetails();
        view.showVenueName(details.venueName);
        view.showDisplayName(details.displayName);
        view.showCheckinTime(new SimpleDateFormat("d MMM yyyy h:mma").format(details.checkinTime));
    }
}

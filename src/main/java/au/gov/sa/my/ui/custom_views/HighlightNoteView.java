/*
 * Inflates a note layout into this frame and exposes setters for its title and body text, a switch
 * between an upper and a lower vertical bar, and one listener. A click on the inner button goes
 * through notifyButtonClicked to that listener, which receives this note view rather than the
 * button.
 */
package au.gov.sa.my.ui.custom_views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.gov.sa.my.R;

/**
 * Custom view for a single highlight note
 */
public class HighlightNoteView extends FrameLayout {

    /**
     * Receives the note view itself, so one listener can serve several notes and tell them apart.
     */
    public interface ButtonClickedListener {
        void onButtonClicked(HighlightNoteView view);
    }

    private View upperBar;
    private View lowerBar;
    private TextView titleView;
    private TextView descriptionView;

    private boolean upperBarVisible;

    private ButtonClickedListener listener;

    public HighlightNoteView(Context context) {
        super(context);
        initViews();
    }

    public void setButtonClickedListener(ButtonClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the upper vertical bar and hides the lower one.
     */
    public void showUpperBar() {
        upperBarVisible = true;
        // INVISIBLE rather than GONE keeps the hidden bar's space, so the note's layout does not
        // shift when the bar switches.
        upperBar.setVisibility(View.VISIBLE);
        lowerBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the lower vertical bar and hides the upper one
     */
    public void showLowerBar() {
        upperBarVisible = false;
        upperBar.setVisibility(View.INVISIBLE);
        lowerBar.setVisibility(View.VISIBLE);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setBodyText(CharSequence text) {
        descriptionView.setText(text);
    }

    private void initViews() {
        // Inflating with this as root makes the layout's views children, so the lookups below
        // search them; every other method uses the fields found here.
        inflate(getContext(), R.layout.highlight_note, this);

        upperBar = findViewById(R.id.upper_vertical_bar);
        lowerBar = findViewById(R.id.lower_vertical_bar);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);

        findViewById(R.id.button).setOnClickListener(this::notifyButtonClicked);
    }

    private void notifyButtonClicked(View v) {
        // Clicks that arrive before a listener is set, or after it is set to null, are dropped.
        if (listener != null) {
            listener.onButtonClicked(this);
        }
    }
}

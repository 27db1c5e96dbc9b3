package au.gov.sa.my.ui.custom_views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import au.gov.sa.my.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Simple view for the multi-vehicle selection menu.
 * Provides a click listener that triggers for icon or label.
 */
public class MultiVehicleSelectionItem extends FrameLayout {

    private View.OnClickListener clickListener;

    @BindView(R.id.icon) protected ImageView iconView;
    @BindView(R.id.label) protected TextView labelView;

    public MultiVehicleSelectionItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.multi_vehicle_selection_item, this);
        ButterKnife.bind(this);

        // Both children report to the same listener and pass this item rather than the tapped
        // child, so callers see a single click source.
        iconView.setOnClickListener(this::notifyIconClicked);
        labelView.setOnClickListener(this::notifyLabelClicked);
    }

    private void notifyIconClicked(View v) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    private void notifyLabelClicked(View v) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    public void setIcon(int drawable) {
        iconView.setImageResource(drawable);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    /**
     * Assigns the click listener.
     * @param listener listener to be notified when the element is clicked.
     *                 This could be the icon view or the label view
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Kept locally and not passed to super, so taps on the frame outside the icon and label
        // report nothing. Null silences both children.
        this.clickListener = listener;
    }
}

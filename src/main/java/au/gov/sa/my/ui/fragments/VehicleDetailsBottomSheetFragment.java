/*
 * A bottom-sheet dialog showing one Vehicle's nickname, icon, detail list and registration expiry.
 * It lets the user rename the vehicle, remove it when it is not primary, or open a renewal page.
 * The vehicle travels in the arguments. onCreate reads it and injects the VehiclePresenter.
 * setupDialog inflates and binds the views, then hands the presenter this view and the vehicle.
 * The presenter answers through the VehicleView methods: showVehicle, progress, errors, onRemoved,
 * onNicknameSaved and close. onDestroyView detaches from the presenter and unbinds, and removal
 * and rename results go to the VehicleActionListener given to newInstance.
 */
package au.gov.sa.my.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.DateTexts;
import au.gov.sa.my.connectivity.VehicleIconMapper;
import au.gov.sa.my.di2.VehicleDetailsComponent;
import au.gov.sa.my.repositories.models.Vehicle;
import au.gov.sa.my.ui.adapters.VehicleDetailsListAdapter;
import au.gov.sa.my.ui.contracts.VehicleView;
import au.gov.sa.my.ui.presenters.VehiclePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Date;

import javax.inject.Inject;

public class VehicleDetailsBottomSheetFragment extends BottomSheetDialogFragment implements VehicleView {

    public interface VehicleActionListener {
        void onVehicleRemoved(Vehicle vehicle);

        void onNicknameChanged(Vehicle vehicle);
    }

    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.txt_vehicle_nickname)
    TextView txtName;

    @BindView(R.id.img_vehicle_icon)
    ImageView imgIcon;

    @BindView(R.id.vehicle_details_renew_area)
    View renewArea;

    @BindView(R.id.vehicle_details_expiry_status)
    TextView expiryStatusHolder;

    @BindView(R.id.vehicle_details_expiry_date)
    TextView expiryDateHolder;

    @BindView(R.id.vehicle_details_renew_button_expired)
    Button renewButtonExpired;

    @BindView(R.id.vehicle_details_renew_button_not_expired)
    Button renewButtonNotExpired;

    @BindView(R.id.lst_vehicle_details)
    RecyclerView vehicleDetailsListView;

    /**
     * Created in setupDialog, so showVehicle needs setupDialog to have run.
     */
    VehicleDetailsListAdapter adapter;

    @Inject
    VehiclePresenter presenter;

    /**
     * Also created in setupDialog. showProgress and hideProgress rely on it.
     */
    ProgressDialog progressDialog;

    private Vehicle vehicle;
    /**
     * Set only through setActionListener. It is not saved in the arguments, so a fragment
     * recreated by the system starts with it null.
     */
    private VehicleActionListener listener;
    private Unbinder unbinder;


    /**
     * vehicle must be non-null because isPrimary() is called here. A primary vehicle stores
     * deletable=false, so setupDialog adds no remove menu for it.
     */
    public static VehicleDetailsBottomSheetFragment newInstance(Vehicle vehicle,
                                                                VehicleActionListener listener) {
        VehicleDetailsBottomSheetFragment fragment = new VehicleDetailsBottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("vehicle", vehicle);
        bundle.putBoolean("deletable", !vehicle.isPrimary());
        fragment.setArguments(bundle);
        fragment.setActionListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The vehicle is read only when getArguments() is non-null. Otherwise it stays null and setupDialog
        // hands null to the presenter.
        if (getArguments() != null) {
            vehicle = getArguments().getParcelable("vehicle");
        }
        // presenter is null until this injection runs. setupDialog and onDestroyView() both call it.
        VehicleDetailsComponent
            .builder()
            .setApplicationComponent(DigitalPassApplication.from(getActivity()).getUserComponent())
            .build()
            .inject(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view that setupDialog gave the presenter, before unbind sets the bound view
        // fields to null.
        presenter.setValue(null);
        unbinder.unbind();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated without a parent. After dialog.setContentView, view.getParent() is the sheet
        // container that BottomSheetBehavior.from needs, so that order must hold.
        View view = View.inflate(getContext(), R.layout.fragment_vehicle_details_bottom_sheet, null);
        // unbinder is null until setupDialog runs, and onDestroyView() unbinds it. A second unbind() throws
        // "Bindings already cleared."
        unbinder = ButterKnife.bind(this, view);
        dialog.setContentView(view);

        boolean deletable = getArguments().getBoolean("deletable");
        // The menu, and so onToolbarItemClicked, exists only for non-primary vehicles.
        if (deletable) {
            toolbar.inflateMenu(R.menu.menu_vehicle_rego_detail);
            toolbar.setOnMenuItemClickListener(this::onToolbarItemClicked);
        }

        adapter = new VehicleDetailsListAdapter(getActivity());
        vehicleDetailsListView.setAdapter(adapter);
        vehicleDetailsListView.setLayoutManager(
            new LinearLayoutManager(getActivity())
        );

        // The collapsed sheet is half the display height. On a display 1920 px tall, for example,
        // the peek height is 960 px.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        if (behavior != null) {
            Point point = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(point);
            behavior.setPeekHeight(point.y / 2);
        }

        // The dialog cannot be cancelled by the user, so it stays up until the presenter calls
        // hideProgress.
        progressDialog = new ProgressDialog(getActivity(), R.style.LightDialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

        // The presenter gets its view before the vehicle, so anything it shows in response to
        // setVehicle has somewhere to go.
        presenter.setValue(this);
        presenter.setVehicle(vehicle);
    }

    private boolean onToolbarItemClicked(MenuItem menuItem) {
        // Returning false for other items leaves them to default handling. Removal only happens
        // after the confirm dialog's positive button.
        switch (menuItem.getItemId()) {
            case R.id.menu_remove:
                new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.vehicle_details_delete_prompt_title)
                    .setMessage(R.string.vehicle_details_delete_prompt_message)
                    .setPositiveButton(R.string.dialog_remove, this::onDeleteConfirmed)
                    .setNegativeButton(R.string.dialog_cancel, VehicleDetailsBottomSheetFragment::ignoreDialogClick)
                    .show();
                return true;
            default:
                return false;
        }
    }

    private void onDeleteConfirmed(DialogInterface dialog, int i) {
        removeVehicle();
    }

    @OnClick(R.id.btn_edit)
    public void onBtnEdit_Click() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View alertDialog = inflater.inflate(R.layout.dialog_edit_text, null, false);

        // The field starts with the nickname currently on screen.
        final EditText edittext = alertDialog.findViewById(R.id.txt_text);
        edittext.setText(txtName.getText().toString());
        new AlertDialog.Builder(getActivity())
            .setTitle("Set Nickname")
            .setView(alertDialog)
            .setPositiveButton("Save", (dialog, which) -> saveNickname(edittext, dialog, which))
            .setNegativeButton("Cancel", VehicleDetailsBottomSheetFragment::onNicknameCancelled)
            .show();
    }

    private void saveNickname(EditText edittext, DialogInterface dialog, int i) {
        // The text is sent as typed, with no trimming, and an empty string goes through too. The
        // label is updated at once, without waiting for onNicknameSaved.
        String nickname = edittext.getText().toString();
        presenter.updateNickname(nickname);
        txtName.setText(nickname);
    }

    /**
     * The cancel button only closes this prompt, and the sheet stays open.
     */
    private static void onNicknameCancelled(DialogInterface dialog, int i) {
        dialog.cancel();
    }

    private void removeVehicle() {
        presenter.removeVehicle();
    }

    public void setActionListener(VehicleActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showVehicle(Vehicle vehicle) {
        txtName.setText(vehicle.getNickname());
        // A null resource id leaves whatever icon the layout already shows.
        Integer resId = VehicleIconMapper.iconForStoredVehicle(vehicle);
        if (resId != null) {
            imgIcon.setImageResource(resId);
        }
        adapter.setVehicle(vehicle);
        updateExpiryStatus(vehicle.getExpiryDate());
    }


    @Override
    public void showProgress(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showNoInternetError(VehicleView.RetryListener listener) {
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.vehicle_details_no_internet_error_title)
            .setMessage(R.string.vehicle_details_no_internet_error_message)
            .setPositiveButton(R.string.dialog_ok, this::onNoInternetOk)
            .setNegativeButton(R.string.dialog_retry, (dialog, which) -> onNoInternetRetry(listener, dialog, which))
            .show();
    }

    private void onNoInternetOk(DialogInterface dialog, int i) {
        dismiss();
    }

    private static void onNoInternetRetry(RetryListener retryListener,
                                          DialogInterface dialog,
                                          int i) {
        retryListener.onRetry();
    }

    @Override
    public void showServerError(RetryListener listener) {
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.vehicle_details_server_error_title)
            .setMessage(R.string.vehicle_details_server_error_message)
            .setPositiveButton(R.string.dialog_ok, this::onServerErrorOk)
            .setNegativeButton(R.string.dialog_retry, (dialog, which) -> onServerErrorRetry(listener, dialog, which)
            )
            .show();
    }

    private void onServerErrorOk(DialogInterface dialog, int i) {
        dismiss();
    }

    private static void onServerErrorRetry(RetryListener listener,
                                           DialogInterface dialog,
                                           int i) {
        listener.onRetry();
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void onRemoved() {
        // Reports the vehicle read from the arguments. Needs setActionListener to have been
        // called.
        listener.onVehicleRemoved(vehicle);
    }

    /**
     * Same precondition as onRemoved. The reported vehicle is the one from the arguments.
     */
    @Override
    public void onNicknameSaved() {
        // Not the vehicle last passed to showVehicle.
        listener.onNicknameChanged(vehicle);
    }

    /**
     * Both renew buttons land here. isBoat alone picks the URL, regardless of expiry.
     */
    @OnClick({R.id.vehicle_details_renew_button_expired, R.id.vehicle_details_renew_button_not_expired})
    public void onRenewButtonClicked() {
        // vehicle comes from the arguments, so this needs a non-null vehicle there.
        Intent intent = new Intent(Intent.ACTION_VIEW,
            vehicle.isBoat() ? AppConstants.BOAT_REGISTRATION_URL : AppConstants.VEHICLE_REGO_ALT_URL);
        getContext().startActivity(intent);
    }

    /**
     * Expired means no date, or a date strictly before now. A date one day past gives the expired
     * text, the date, the expired colours and the expired button. A date equal to now is not
     * before now, so it counts as current.
     */
    private void updateExpiryStatus(Date expiryDate) {
        // An unknown expiry date is treated as expired
        boolean isExpired = (expiryDate == null || expiryDate.before(new Date()));
        if (expiryDate == null) {
            expiryStatusHolder.setText(R.string.vehicle_details_expiry_status_expired_unknown_date);
            expiryDateHolder.setText(null);
        } else {
            expiryStatusHolder.setText(isExpired ? R.string.vehicle_details_expiry_status_expired_known_date : R.string.vehicle_details_expiry_status_not_expired);
            expiryDateHolder.setText(DateTexts.formatDate(expiryDate));
        }

        // The date line is hidden when there is no date, and its text has already been cleared
        // above.
        expiryDateHolder.setVisibility((expiryDate == null) ? View.GONE : View.VISIBLE);
        appBarLayout.setBackgroundColor(isExpired
            ? ContextCompat.getColor(getContext(), R.color.vehicleRegoExpired)
            : ContextCompat.getColor(getContext(), R.color.vehicleRego));
        renewArea.setBackgroundColor(isExpired
            ? ContextCompat.getColor(getContext(), R.color.vehicleRegoExpiredLight)
            : ContextCompat.getColor(getContext(), R.color.vehicleRegoLight));

        // Exactly one of the two renew buttons is visible. Both go to onRenewButtonClicked.
        renewButtonExpired.setVisibility(isExpired ? View.VISIBLE : View.GONE);
        renewButtonNotExpired.setVisibility(isExpired ? View.GONE : View.VISIBLE);
    }

    /**
     * The AlertDialog closes itself on any button tap, so nothing more is needed here.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int i) {
    }
}

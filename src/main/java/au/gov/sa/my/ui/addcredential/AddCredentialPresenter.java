/*
 * Adds either a credential or a vehicle registration and drives the dialogs around that work.
 * addCredential picks the path. Vehicle registrations go to addVehicleRegistration, which looks
 * the plate up through VehicleApi and then adds a single match directly, lets the user pick among
 * several in MultiVehicleSelectionDialog, or reports that none was found. Every other type goes to
 * saveCredential and CredentialRepository. Both paths share one ProgressDialog, show it before the
 * request and hide it on each outcome. Success ends in onCredentialAdded or onVehicleAdded;
 * failures are mapped by error code to info, verify or retry dialogs, and retry reruns the same
 * path with the same input.
 */
package au.gov.sa.my.ui.addcredential;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.network.ServerException.ErrorCode;
import au.gov.sa.my.network.api.VehicleApi;
import au.gov.sa.my.network.models.Vehicle;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.CredentialType;
import au.gov.sa.my.ui.activities.ViewCredentialActivity;
import au.gov.sa.my.ui.custom_views.MultiVehicleSelectionDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class AddCredentialPresenter {
    /**
     * Receives the result of a successful add: an Intent for ViewCredentialActivity after a
     * credential, or null after a vehicle registration, so implementations must accept null.
     */
    public interface CredentialAddedListener {
        void accept(Intent viewCredentialIntent);
    }

    /**
     * Used for every dialog, toast and Intent built here, and to start the verify activity.
     */
    private final Context context;
    private final VehicleApi vehicleApi;
    private final VehicleRepository vehicleRepository;
    private final CredentialRepository credentialRepository;
    private final ExpiryAlarmScheduler notifier;
    /**
     * Asked only after a failure that is not a ServerException, to choose between the no-internet
     * retry dialog and the generic server-error retry dialog.
     */
    private final AccountChecker connectivity;

    /**
     * Created lazily and reused by both progress methods, which only swap its message; it stays
     * null until the first show.
     */
    private ProgressDialog progressDialog;
    /**
     * Optional; when it is null, a success still shows a toast and schedules alarms, but nothing
     * receives an Intent.
     */
    private CredentialAddedListener listener;

    public AddCredentialPresenter(Context context,
                                  ExpiryAlarmScheduler notifier,
                                  VehicleApi vehicleApi,
                                  CredentialRepository credentialRepository,
                                  VehicleRepository vehicleRepository,
                                  AccountChecker connectivity) {
        this.context = context;
        this.notifier = notifier;
        this.vehicleApi = vehicleApi;
        this.vehicleRepository = vehicleRepository;
        this.credentialRepository = credentialRepository;
        this.connectivity = connectivity;
    }

    public void setListener(CredentialAddedListener listener) {
        this.listener = listener;
    }

    /**
     * A null type is logged and ignored. Only the type name VEHICLE_REGISTRATION takes the vehicle
     * path, reading the plate from the PLATE key. A missing key passes a null plate on to the
     * lookup, and details itself must be non-null on that path.
     */
    public void addCredential(CredentialType type, Map<String, String> details) {
        if (type == null) {
            timber.log.Timber.wtf("Attempted to add credential with null credential type");
            return;
        }

        if ("VEHICLE_REGISTRATION".equals(type.getName())) {
            String plate = details.get("PLATE");
            addVehicleRegistration(plate);
        } else {
            saveCredential(type.getName(), details);
        }
    }

    /**
     * The progress dialog is hidden before either outcome is handled, so no result dialog appears
     * while the progress dialog is still up.
     */
    private void saveCredential(String typeId, Map<String, String> details) {
        showAddCredentialProgress();
        credentialRepository.addCredential(typeId, details, new au.gov.sa.my.repositories.Callback<Credential>() {
            @Override
            public void onSuccess(Credential result) {
                hideProgress();
                onCredentialAdded(result);
            }

            @Override
            public void onError(Throwable error) {
                hideProgress();

                // Server errors are told apart by code: an unverified token offers the verify
                // page, not-found and already-exists are final and only get an OK dialog, and any
                // other code gets a retry.
                if (error instanceof ServerException) { //handle server specific errors
                    ServerException serverException = (ServerException) error;
                    ErrorCode errorCode = serverException.getCode();

                    if (errorCode == ErrorCode.UnverifiedToken) {
                        showNotVerifiedDialog();

                    } else if (errorCode == ErrorCode.CredentialNotFound) {
                        showInfoDialog(R.string.dialog_title_licence_not_found, R.string.dialog_message_licence_not_found);

                    } else if (errorCode == ErrorCode.CredentialAlreadyExists) {
                        showInfoDialog(R.string.dialog_title_credential_exists, R.string.dialog_message_credential_exists);

                    } else {
                        // Retry calls saveCredential again with the same type and details, which
                        // shows the progress dialog again before resending.
                        showRetryDialog(R.string.dialog_title_server_error, R.string.dialog_message_server_error, (dialog, which) -> {
                            saveCredential(typeId, details);
                        });
                    }

                } else if (!connectivity.hasNetworkConnection()) { //handle network errors
                    showRetryDialog(R.string.dialog_title_no_internet, R.string.dialog_message_no_internet, (dialog, which) -> {
                        saveCredential(typeId, details);
                    });

                } else { //handle any other errors
                    showRetryDialog(R.string.dialog_title_server_error, R.string.dialog_message_server_error, (dialog, which) -> {
                        saveCredential(typeId, details);
                    });
                }
            }
        });
    }

    /**
     * Wraps the callback-based Retrofit lookup in a Single and chains three steps into one
     * Completable: hiding the progress, choosing the next step by match count, and the add itself.
     * Every failure along the way, including the repository add and the selection dialog,
     * therefore lands in the single onErrorResumeNext handler.
     */
    private void addVehicleRegistration(String plate) {
        showAddVehicleProgress();

        // The chain is subscribed on the io scheduler, so the enqueue call is issued off the main
        // thread. observeOn(mainThread) comes after the flatMapCompletable, so it governs the
        // error handler and what follows, not the success steps before it.
        Single.create((SingleEmitter<List<Vehicle>> emitter) -> {
            vehicleApi.checkVehicles(plate).enqueue(new Callback<List<Vehicle>>() {
                @Override
                public void onResponse(Call<List<Vehicle>> call, Response<List<Vehicle>> response) {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply becomes a ServerException built from the status code and
                        // error body; its code later decides which dialog the error handler shows.
                        emitter.onError(new ServerException(response.code(), response.errorBody()));
                    } else {
                        emitter.onSuccess(response.body());
                    }
                }

                @Override
                public void onFailure(Call<List<Vehicle>> call, Throwable throwable) {
                    emitter.onError(throwable);
                }
            });
        }).flatMapCompletable(vehicles -> {
            return Completable.fromRunnable(this::hideProgress) //hide previous dialog
                    .andThen(Single.fromCallable(() -> {
                        switch (vehicles.size()) { //either show vehicle chooser dialog, add the vehicle immediately or show rego not found dialog
                            case 0:
                                return Completable.fromAction(() -> {
                                    showInfoDialog(R.string.dialog_title_rego_not_found, R.string.dialog_message_rego_not_found);
                                });
                            case 1:
                                return addVehicle(vehicles.get(0));
                            default:
                                return chooseVehicle(vehicles); //wait until the user has taken an action on the dialog
                        }
                    }))
                    .flatMapCompletable(completable -> completable);
        }).observeOn(AndroidSchedulers.mainThread()) //listen in UI thread
                .onErrorResumeNext(error -> {
            // Hides the progress first, because a failed plate lookup arrives before the success
            // path's hideProgress has run.
            return Completable.fromAction(() -> {
                hideProgress();
                // Codes are handled as in saveCredential, but with plate-specific ones:
                // PlateAlreadyAdded and PlateNotFound only get an OK dialog, and PlateNotFound
                // uses the same text as the zero-match case.
                if (error instanceof ServerException) { //handle server specific errors
                    ServerException serverException = (ServerException) error;
                    ErrorCode errorCode = serverException.getCode();

                    if (errorCode == ErrorCode.UnverifiedToken) {
                        showNotVerifiedDialog();

                    } else if (errorCode == ErrorCode.PlateAlreadyAdded) {
                        showInfoDialog(R.string.dialog_title_rego_exists, R.string.dialog_message_rego_exists);

                    } else if (errorCode == ErrorCode.PlateNotFound) {
                        showInfoDialog(R.string.dialog_title_rego_not_found, R.string.dialog_message_rego_not_found);

                    } else {
                        showRetryDialog(R.string.dialog_title_server_error, R.string.dialog_message_server_error, (dialog, which) -> {
                            // Retry restarts the whole flow from the plate lookup, not from the
                            // failed step. A repository failure after a pick therefore shows the
                            // chooser again if the plate still has several matches.
                            addVehicleRegistration(plate);
                        });
                    }

                } else if (!connectivity.hasNetworkConnection()) { //handle network errors
                    showRetryDialog(R.string.dialog_title_no_internet, R.string.dialog_message_no_internet, (dialog, which) -> {
                        addVehicleRegistration(plate);
                    });

                } else { //handle any other errors
                    showRetryDialog(R.string.dialog_title_server_error, R.string.dialog_message_server_error, (dialog, which) -> {
                        addVehicleRegistration(plate);
                    });
                }
            });
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Completes only after the repository reports success and onVehicleAdded has run; a repository
     * error is passed on so that the caller's error handler picks the dialog.
     */
    private Completable addVehicle(Vehicle vehicle) {
        return Completable.create(emitter -> {
            vehicleRepository.addVehicle(vehicle.getPlate(), vehicle.getVehicleHash(), new au.gov.sa.my.repositories.Callback<au.gov.sa.my.repositories.models.Vehicle>() {
                @Override
                public void onSuccess(au.gov.sa.my.repositories.models.Vehicle result) {
                    onVehicleAdded(result);
                    emitter.onComplete();
                }

                @Override
                public void onError(Throwable error) {
                    emitter.onError(error);
                }
            });
        });
    }

    /**
     * Pairs the user's pick with addVehicle; a selection error skips the add and goes to the same
     * error handler.
     */
    private Completable chooseVehicle(List<Vehicle> vehicles) {
        return selectVehicles(vehicles).flatMapCompletable(vehicle -> {
            return addVehicle(vehicle);
        });
    }

    /**
     * Builds, shows and fills the chooser on the main thread, then waits for its selection
     * callback. The Single stays pending until that callback fires, and the dialog is dismissed
     * before either result is emitted.
     */
    private Single<Vehicle> selectVehicles(List<Vehicle> vehicles) {
        return Single.fromCallable(() -> {
            return new MultiVehicleSelectionDialog(context);
        }).flatMap(dialog -> {
            // Both actions complete synchronously on the main thread and mergeArray subscribes
            // them in array order, so the dialog is shown and then filled before the andThen step
            // attaches the callback.
            return Completable.mergeArray(Completable.fromAction(dialog::show), Completable.fromAction(() -> {
                dialog.populateItems(vehicles);
            })).andThen(Single.create((SingleEmitter<Vehicle> emitter) -> {
                dialog.setSelectionCallback(new au.gov.sa.my.repositories.Callback<Vehicle>() {
                    @Override
                    public void onSuccess(Vehicle result) {
                        dialog.dismiss();
                        emitter.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        dialog.dismiss();
                        emitter.onError(error);
                    }
                });
            }));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shares the one progress dialog with showAddVehicleProgress; calling either while it is
     * showing only changes the message. Touches outside the dialog do not close it.
     */
    public void showAddCredentialProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(context.getString(R.string.dialog_add_credential_loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void showAddVehicleProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(context.getString(R.string.dialog_add_vehicle_registration_loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Does nothing before the first show; dismissing keeps the instance for the next show.
     */
    public void hideProgress() {
        if (progressDialog == null) {
            return;
        }

        progressDialog.dismiss();
    }

    /**
     * Shows a toast, hands the listener an Intent that carries the credential's title under
     * CREDENTIAL_ID_EXTRA, and passes the credential to scheduleCredential even when no listener
     * is set.
     */
    public void onCredentialAdded(Credential credential) {
        Toast.makeText(context, R.string.add_credential_success, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, ViewCredentialActivity.class);
        intent.putExtra(ViewCredentialActivity.CREDENTIAL_ID_EXTRA, credential.getTitle());

        if (listener != null) {
            listener.accept(intent);
        }

        notifier.scheduleCredential(credential);
    }

    /**
     * Works like onCredentialAdded, except that the listener gets null instead of an Intent and
     * the vehicle goes to scheduleVehicle.
     */
    public void onVehicleAdded(au.gov.sa.my.repositories.models.Vehicle vehicle) {
        Toast.makeText(context, R.string.add_vehicle_registration_success, Toast.LENGTH_SHORT).show();

        if (listener != null) {
            listener.accept(null);
        }

        notifier.scheduleVehicle(vehicle);
    }

    /**
     * The positive button opens AppConstants.ACCOUNT_HOME_URL with ACTION_VIEW through the
     * context; cancel only closes the dialog.
     */
    private void showNotVerifiedDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.credential_add_not_verified_error_title)
                .setMessage(R.string.credential_add_not_verified_error_body)
                .setPositiveButton(R.string.dialog_verify, (dialog, which) -> {
                    Intent verify = new Intent(Intent.ACTION_VIEW, AppConstants.ACCOUNT_HOME_URL);
                    context.startActivity(verify);
                })
                .setNegativeButton(R.string.cancel, (dialog, i) -> {
                })
                .show();
    }

    private void showInfoDialog(int titleId, int messageId) {
        new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.dialog_ok, (dialog, i) -> {
                })
                .show();
    }

    /**
     * The caller supplies the retry action as the positive listener, and it reruns the failed
     * flow; cancel closes the dialog and does nothing else.
     */
    private void showRetryDialog(int titleId, int messageId, DialogInterface.OnClickListener positiveListener) {
        new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.dialog_retry, positiveListener)
                .setNegativeButton(R.string.cancel, (dialog, i) -> {
                })
                .show();
    }
}

/*
 * Collects the fields for a new credential whose type arrives in the launching intent's
 * "licence_type" extra, and hands them to AddCredentialPresenter. The adapter builds its input
 * rows from that type's add schemas and reports either a completed key-value map or an incomplete
 * form. A complete map goes to the presenter; an incomplete one shows an error dialog. When the
 * presenter reports success through accept, the screen returns RESULT_OK and closes.
 */
package au.gov.sa.my.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.di2.LicenceComponent;
import au.gov.sa.my.network.api.VehicleApi;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.CredentialTypeRepository;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.repositories.models.CredentialType;
import au.gov.sa.my.ui.addcredential.AddCredentialPresenter;
import au.gov.sa.my.ui.adapters.AddLicenceRecyclerViewAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class AddLicenceDetailActivity extends BaseDigitalPassActivity
        implements AddCredentialPresenter.CredentialAddedListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.field_recycler_view) RecyclerView fieldRecyclerView;

    @Inject CredentialTypeRepository credentialTypeRepository;

    @Inject AccountSession authManager;
    @Inject CredentialRepository credentialRepository;
    @Inject VehicleApi apiService;
    @Inject VehicleRepository vehicleRepository;
    @Inject ExpiryAlarmScheduler notifier;

    @Inject AccountChecker connectivity;

    AddLicenceRecyclerViewAdapter adapter;

    AddCredentialPresenter presenter;


    CredentialType selectedCredentialType = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_licence_detail);
        ButterKnife.bind(this);

        DigitalPassApplication application = DigitalPassApplication.from(this);
        LicenceComponent.newBuilder()
                        .appComponent(application.getUserComponent())
                        .build()
                        .inject(this);


        // Built from injected fields, so it must follow injection; registering this activity as
        // listener routes success to accept.
        presenter = new AddCredentialPresenter(this, notifier, apiService, credentialRepository, vehicleRepository, connectivity);
        presenter.setListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        adapter = new AddLicenceRecyclerViewAdapter(this);
        fieldRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        fieldRecyclerView.setAdapter(adapter);

        // The intent must carry a CredentialType under "licence_type": applyCredentialType reads
        // its schemas at once, so a null value fails there.
        CredentialType incomingCredential = getIntent().getParcelableExtra("licence_type");
        applyCredentialType(incomingCredential);

        adapter.setCompletionListener(new AddLicenceRecyclerViewAdapter.CompletionListener() {
            @Override public void onComplete(Map<String, String> keyValues) {
                // Logs and drops the submission rather than passing a null type to the presenter.
                if (selectedCredentialType == null) {
                    Timber.wtf("Attempted to add credential with null credential type");
                    return;
                }

              presenter.addCredential(selectedCredentialType, keyValues);

            }

            @Override public void onIncomplete() {

                new AlertDialog.Builder(AddLicenceDetailActivity.this)
                        .setTitle(R.string.invalid_credential_details)
                        .setPositiveButton(getString(R.string.dialog_ok), this::dismissDialog)
                        .show();
            }

            private void dismissDialog(DialogInterface dialog, int which) {
                // empty.
            }
        });
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // Credential Type

    private void applyCredentialType(CredentialType type) {
        selectedCredentialType = type;

        // The input rows shown in the list come from this type's add schemas.
        adapter.addSchemas(type.getAddSchemas());
    }

    /**
     * Called by the presenter once the credential is added; an optional follow-up intent starts
     * first, and the caller gets RESULT_OK whether or not one was given.
     */
    @Override public void accept(Intent intent) {
        if (intent != null) startActivity(intent);
        setResult(RESULT_OK);
        finish();


    }
}

package au.gov.sa.my.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.ScannerComponent;
import au.gov.sa.my.repositories.PreferenceStore;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Explains how to check someone else's credential. Opened before the first scan and from the
 * scanner's "Need help". Starting from here marks the instructions as seen, asks for the camera
 * and opens the scanner.
 */
public class ScannerInstructionsActivity extends BaseDigitalPassActivity {

    PreferenceStore instructionsRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_instructions);

        ScannerComponent.builder()
                .setApplicationComponent(DigitalPassApplication.from(this).getUserComponent())
                .build()
                .inject(this);

        findViewById(R.id.btn_start_scanning).setOnClickListener(this::onStartScanningClicked);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void onStartScanningClicked(View view) {
        // Seen once is enough: the credential list goes straight to the scanner from now on.
        instructionsRepository.setScanIntroShown(true);

        if (Nammu.hasPermission(this, Manifest.permission.CAMERA)) {
            openScanner();
            return;
        }
        Nammu.askForPermission(this, Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                openScanner();
            }

            @Override
            public void permissionRefused() {
                new AlertDialog.Builder(ScannerInstructionsActivity.this)
                        .setTitle(R.string.credentials_list_permission_denied_dialog_title)
                        .setMessage(R.string.scanner_instructions_permission_denied_description)
                        .setIcon(R.drawable.warning_yellow)
                        .setPositiveButton(R.string.dialog_ok, ScannerInstructionsActivity::onPermissionDeniedDialogClick)
                        .show();
            }
        });
    }

    private static void onPermissionDeniedDialogClick(DialogInterface dialog, int which) {
        // Nothing to do.
    }

    private void openScanner() {
        // When the scanner opened this screen ("Need help"), it is brought back instead of a
        // second scanner being stacked on top.
        Intent intent = new Intent(this, ScannerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}

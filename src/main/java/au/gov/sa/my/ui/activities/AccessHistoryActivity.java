/*
 * Screen with two tabs of access history, each an AccessHistoryFragment held by
 * HistoryPagerAdapter. Views are bound and the @Inject fields filled in onCreate, so the menu
 * actions that use the repository and connectivity check depend on that having run. Export fetches
 * the validation log as text, writes it to a CSV file in app-private storage and shares it through
 * a FileProvider URI. Clear deletes history through the repository and then asks every fragment to
 * refresh. Both actions block the screen with a non-cancellable progress dialog, and on failure
 * offer a retry that restarts the whole action.
 */
package au.gov.sa.my.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.di2.AccessHistoryComponent;
import au.gov.sa.my.network.api.ValidationApi;
import au.gov.sa.my.repositories.ValidationRepository;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.ui.fragments.AccessHistoryFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class AccessHistoryActivity extends BaseDigitalPassActivity {

	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.tab_layout) TabLayout tabLayout;
	@BindView(R.id.view_pager) ViewPager viewPager;

	@Inject ValidationApi accessLogApi;
	@Inject ValidationRepository historyRepository;

	@Inject AccountChecker connectivity;

	HistoryPagerAdapter pagerAdapter;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_access_history);

		ButterKnife.bind(this);
		final DigitalPassApplication application = DigitalPassApplication.from(this);
		// Fills the @Inject fields from a component built on the application's user component;
		// they stay null until this call returns.
		AccessHistoryComponent.newBuilder()
		                          .appComponent(application.getUserComponent())
		                          .build()
		                          .inject(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// The adapter creates both fragments up front and registers itself as their listener, and
		// the tabs take their titles from it.
		pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);

	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_access_history, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.item_export:
				exportHistory();
				return true;
			case R.id.menu_clear:
				clearHistory();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void exportHistory() {
		// Because it can't be cancelled or touched away, this dialog stays up until one of the
		// callbacks dismisses it.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Exporting Access Logs");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		historyRepository.fetchValidationLog(new Callback<String>() {
			@Override public void onSuccess(String result) {
				try {
					// Writing the file can throw IOException, which shows the export error dialog
					// instead of the share chooser.
					final Uri file = writeExportFile(result);
					final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_STREAM, file);
					intent.setType("text/plain");
					startActivity(
							Intent.createChooser(intent, "Export Access History").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} catch (IOException e) {
					new AlertDialog.Builder(AccessHistoryActivity.this)
							.setTitle(R.string.dialog_title_export_error)
							.setMessage(R.string.dialog_message_export_error)
							.setPositiveButton(R.string.dialog_ok, this::acknowledge)
							.show();
				}

				// Dismissed after both the share path and the error-dialog path.
				progressDialog.dismiss();
			}

			@Override public void onError(Throwable throwable) {
				progressDialog.dismiss();

				// When hasNetworkConnection() is true the failure is reported as a server error, otherwise
				// as no internet.
				int titleRes = connectivity.hasNetworkConnection()
				               ? R.string.access_history_server_error_title
				               : R.string.access_history_no_internet_error_title;
				int bodyRes = connectivity.hasNetworkConnection()
				              ? R.string.access_history_server_error_message
				              : R.string.access_history_no_internet_error_message;

				new AlertDialog.Builder(AccessHistoryActivity.this).setTitle(titleRes).setMessage(bodyRes)
				                                                              .setPositiveButton(R.string.dialog_retry,
						                                                              this::retry)
				                                                              .setNegativeButton(R.string.dialog_cancel,
						                                                              this::cancel)
				                                                              .show();
			}

			// Retry reruns the whole export, with a new progress dialog and a new fetch from the
			// repository.
			private void retry(DialogInterface dialog, int which) {
				exportHistory();
			}

			private void cancel(DialogInterface dialog, int which) {
				// nothing to do here
			}


			private void acknowledge(DialogInterface dialog, int which) {
				// nothing to do here
			}

		});


	}

	private void clearHistory() {

		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Clearing Access Logs");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// On success every fragment refreshes so the pager reflects the cleared history before the
		// toast appears.
		historyRepository.clearAccessHistory(new Callback<Void>() {
			@Override public void onSuccess(Void result) {
				progressDialog.dismiss();
				refreshFragments();
				Toast.makeText(AccessHistoryActivity.this, "Access History Cleared", Toast.LENGTH_SHORT).show();
			}

			@Override public void onError(Throwable throwable) {
				progressDialog.dismiss();

				// Same choice as in export: with a network connection the failure is reported as a
				// server error, without one as no internet.
				int titleRes = connectivity.hasNetworkConnection()
				               ? R.string.access_history_server_error_title
				               : R.string.access_history_no_internet_error_title;
				int bodyRes = connectivity.hasNetworkConnection()
				              ? R.string.access_history_server_error_message
				              : R.string.access_history_no_internet_error_message;

				new AlertDialog.Builder(AccessHistoryActivity.this)
						.setTitle(titleRes)
						.setMessage(bodyRes)
						.setPositiveButton(R.string.dialog_retry, this::retry)
						.setNegativeButton(R.string.dialog_cancel, this::cancel)
						.show();

			}

			// Retry restarts the whole clear action, showing a fresh progress dialog.
			private void retry(DialogInterface dialog, int which) {
				clearHistory();
			}

			private void cancel(DialogInterface dialog, int which) {
				// nothing to do here
			}
		});


	}

	private void refreshFragments() {
		pagerAdapter.refresh();
	}


	/**
	 * Any earlier export is deleted before the file is created, so each export starts empty; if
	 * the directory can't be made or createNewFile returns false, an IOException reaches the
	 * caller, which shows the export error. The bytes are written in the platform default charset.
	 */
	private Uri writeExportFile(String result) throws IOException {
		File exportDirectory;

		exportDirectory = new File(getFilesDir(), "export");
		if (!exportDirectory.exists()) {
			exportDirectory.mkdir();
		}

		final File logFile = new File(exportDirectory, "validation-log.csv");
		if (logFile.exists()) {
			logFile.delete();
		}

		if (!logFile.createNewFile()) {
			throw new IOException("Unable to create file");
		}
		final FileOutputStream stream = new FileOutputStream(logFile, false);
		try {
			stream.write(result.getBytes());
		} finally {
			stream.close();
		}

		// The authority must match a FileProvider declared for the app and cover the export
		// directory, otherwise getUriForFile throws IllegalArgumentException.
		return FileProvider.getUriForFile(this, "au.gov.sa.my.fileprovider", logFile);
	}

	/**
	 * Owns the two tab fragments and is also their listener, fanning refresh, reload and the
	 * forbidden-access dialog out from one place.
	 */
	private class HistoryPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter implements AccessHistoryFragment.Listener {

		// Ensures the "not verified" dialog is only shown once
		boolean forbiddenShown = false;

		List<AccessHistoryFragment> fragments = new ArrayList<>();

		public HistoryPagerAdapter(FragmentManager fm) {
			super(fm);

			// Insertion order fixes the tabs: index 0 (flag false) is titled "Your History", index
			// 1 (flag true) "Requests".
			fragments.add(AccessHistoryFragment.newInstance(false, this));
			fragments.add(AccessHistoryFragment.newInstance(true, this));
		}

		@Override public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override public int getCount() {
			return fragments.size();
		}

		/**
		 * Only positions 0 and 1 exist, so the superclass fallback is reached only for an
		 * out-of-range position.
		 */
		@Override public CharSequence getPageTitle(int position) {
			if (position == 0) {
				return "Your History";
			} else if (position == 1) {
				return "Requests";
			} else {
				return super.getPageTitle(position);
			}
		}

		public void refresh() {
			for (AccessHistoryFragment fragment : fragments) {
				fragment.refresh();
			}
		}

		/**
		 * A reload request from either fragment reloads both, keeping the two tabs in step.
		 */
		@Override public void onReloadRequested() {
			for (AccessHistoryFragment fragment : fragments) {
				fragment.reload();
			}
		}


		/**
		 * Both fragments may report forbidden access; forbiddenShown lets only the first report
		 * log and show the dialog for the life of this adapter.
		 */
		@Override public void onAccessForbidden() {


			if (forbiddenShown) {
				return;
			} else {
				Timber.w("Access to validation history forbidden");
			}

			forbiddenShown = true;

			new AlertDialog.Builder(AccessHistoryActivity.this)
					.setTitle(R.string.access_history_not_verified_error_title)
					.setMessage(R.string.access_history_not_verified_error_body)
					.setPositiveButton(R.string.dialog_verify, this::onVerifyClicked)
					.setNegativeButton(R.string.cancel, this::onCancelClicked)
					.show();
		}


		/**
		 * Opens the account home URL in whichever app handles ACTION_VIEW, leaving this screen
		 * open underneath.
		 */
		private void onVerifyClicked(DialogInterface dialog, int which) {

			Intent intent = new Intent(Intent.ACTION_VIEW, AppConstants.ACCOUNT_HOME_URL);
			startActivity(intent);
		}

		/**
		 * Cancel closes the whole history screen, since its lists can't be loaded without
		 * verification.
		 */
		private void onCancelClicked(DialogInterface dialog, int which) {
			finish();
		}

	}

}

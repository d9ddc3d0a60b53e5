/*
 * Exists only to show an AppSettingsDialog carried in its launch intent and to pass the outcome
 * back to its caller. createIntent stores the dialog under "extra_app_settings", and onCreate
 * reads it back and shows it with this activity as click listener. The positive button opens the
 * system app-details settings for this package, and the settings screen's result is returned
 * through setResult before finishing.
 */
package camerascanner.photoscanner.pdfconverter.easypermission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RestrictTo;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AppSettingsDialogHolderActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

	public AlertDialog dialog;

	public static Intent createIntent(Context context, AppSettingsDialog dialog) {
		return new Intent(context, AppSettingsDialogHolderActivity.class)
				.putExtra("extra_app_settings", dialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppSettingsDialog appSettingsDialog = AppSettingsDialog.fromIntent(getIntent(), this);
		dialog = appSettingsDialog.showDialog(this, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dismisses only a dialog that is still showing; isDestroyed exists only from API 17, so
		// older devices skip that check.
		if (dialog != null && dialog.isShowing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case Dialog.BUTTON_POSITIVE:
				// Request code 7534 only marks the settings launch; onActivityResult relays any
				// code.
				startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
						.setData(Uri.fromParts("package", getPackageName(), null)), 7534);
				break;
			case Dialog.BUTTON_NEGATIVE:
				setResult(RESULT_CANCELED);
				finish();
				break;
			default:
				// Only the positive and negative buttons are wired to this listener.
				throw new IllegalStateException("Unknown button type: " + which);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relays the settings screen's result code and data unchanged to this activity's caller.
		setResult(resultCode, data);
		finish();
	}
}

/*
 * Runs once the media scanner has indexed a saved file. It logs analytics events chosen by the
 * launching intent's "sender" extra and linsUtils.dialogShown. It then returns the scanned Uri to
 * the caller as RESULT_OK and finishes the activity.
 */
package app.pdf.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import camerascanner.photoscanner.pdfconverter.activity.MainActivity;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import org.greenrobot.eventbus.EventBus;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final FilterEditFragment fragment;

    public ScanCompletedListener(FilterEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // A missing "sender" extra reads as 0, the same as an explicit 0.
        if (fragment.getActivity().getIntent().getIntExtra("sender", 0) == 0) {
            if (linsUtils.dialogShown) {
                EventBus.getDefault().post("intestad");
            } else
                EventBus.getDefault().post("filedlted");
        } else {
            if (linsUtils.dialogShown) {
                EventBus.getDefault().post("intestadbtch");
            } else
                EventBus.getDefault().post(linsUtils.rbfEvent);
            // Every nonzero-sender path logs this event after whichever event above ran.
            EventBus.getDefault().post("filedlted");
        }

        // getArguments must be non-null here. When this flag is set, MainActivity is also started
        // with CLEAR_TOP using the same Intent that carries the result.
        if (fragment.getArguments().getBoolean("externalintnent")) {
            Intent intent = new Intent(fragment.getContext(), MainActivity.class);

            intent.putExtra("result", uri).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.startActivity(intent);
        } else {
            Intent intent2 = new Intent();
            intent2.putExtra("result", uri);
            fragment.getActivity().setResult(Activity.RESULT_OK, intent2);
        }

        // finish runs on both branches after setResult, so the result reaches whoever started this
        // activity.
        fragment.getActivity().finish();
    }
}

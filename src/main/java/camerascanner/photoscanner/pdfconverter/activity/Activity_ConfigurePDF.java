/*
 * Hosts PdfNameFragment for configuring a PDF. It forwards the "adir" string list and the "tx"
 * string from the launching intent unchanged as the fragment's arguments. It reuses the
 * batch-directory layout for its container and requests a native ad unless ads have been removed.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.ads.AdHelper;
import app.pdf.ui.PdfNameFragment;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

public class Activity_ConfigurePDF extends AdActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bacth_scanned_directory);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(R.string.configure);

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("adir", getIntent().getStringArrayListExtra("adir"));
        bundle.putString("tx", getIntent().getStringExtra("tx"));
        // Skipped after recreation, because the fragment manager restores the fragment it already
        // holds, and that fragment keeps its original arguments.
        if (savedInstanceState == null) {
            Fragment configurePdf = new PdfNameFragment();

            configurePdf.setArguments(bundle);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, configurePdf, "list view").commit();

        }
        if (!linsUtils.adsRemoved) AdHelper.loadNativeAd(this,false,true,true,adView);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}

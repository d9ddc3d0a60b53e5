/*
 * Shows the about screen with an up arrow that closes it, and loads a native ad unless
 * linsUtils.adsRemoved is set. It builds an object through the e_2.a_2 chain from one hand-written
 * entry plus a list of c_2 constants. That object goes to an OpenSourceLibrariesClickListener on
 * the licence text view, which handles its taps.
 */
package camerascanner.photoscanner.pdfconverter.fragments;

import android.os.Bundle;
import android.view.MenuItem;

import app.ads.AdHelper;
import app.pdf.ui.OpenSourceLibrariesClickListener;

import c.b.a.a.b_2;
import c.b.a.a.c_2;
import c.b.a.a.d_2;
import c.b.a.e_2;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.AdActivity;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import com.google.android.gms.ads.AdView;

public class AboutActivity extends AdActivity {

    public AdView nativeAdView;
    public String privacyPolicyUrl = "http://policies.example/terms.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_about);

        // Uses the support action bar without a null check, so the activity theme must provide
        // one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(!linsUtils.adsRemoved) {
            AdHelper.loadNativeAd(AboutActivity.this, false, true, true, nativeAdView);
        }

        e_2 libraries = new e_2.a_2(this)
                .a(new b_2.a_2("AttributionPresenter")
                        .a("Copyright 2017 Jane Doe")
                        .a(d_2.APACHE)
                        .b("https://code.example/AttributionPresenter")
                        .a()
                ).a(c_2.EVENT_BUS, c_2.ANDROID, c_2.ANDROIDRATE, c_2.IMAGE_LOADER, c_2.PERMISSION, c_2.COMMON_IO, c_2.FAB)
                .a();

            findViewById(R.id.txt_licence).setOnClickListener(new OpenSourceLibrariesClickListener(this, libraries));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The home item is the up arrow enabled in onCreate; finishing returns to the previous
            // screen in the task.
            finish();
            return true;
        }

        // Any other item falls through to the superclass handling.
        return super.onOptionsItemSelected(item);
    }


}

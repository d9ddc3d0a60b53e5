/*
 * Hosts the PDF settings screen: app.pdf.ui.SettingsFragment, a framework PreferenceFragment,
 * placed in the content view.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.pdf.ui.SettingsFragment;

public class Activity_Settings extends AppCompatActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction()
          .replace(android.R.id.content, new SettingsFragment()).commit();
    }
  }
}

/*
 * Lists the page sizes offered by the PdfCreator singleton through PdfSizeAdapter. After the list
 * is laid out, it runs ScrollToSavedTemplateRunnable against this activity. The static getters
 * expose the preferences and the list view to such helper classes. Both fields are assigned in
 * onCreate before the runnable is posted, so they are set when it runs.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.browser.PdfSizeAdapter;
import app.main.billing.ScrollToSavedTemplateRunnable;
import app.model.PageSize;
import app.pdfcreate.PdfCreator;

import camerascanner.photoscanner.pdfconverter.R;

public class Activity_PdfTemplates extends AppCompatActivity {
  public SharedPreferences preferences;
  public ListView listView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pdf_templates);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    listView = findViewById(R.id.list_pdf_templates);
    preferences = getSharedPreferences("pref_name", Context.MODE_PRIVATE);
    ArrayAdapter<PageSize> pdfSizeArrayAdapter =
        new PdfSizeAdapter(this, R.layout.raw_item_pdf_size,
            PdfCreator.getInstance(this).getPageSizes());
    listView.setAdapter(pdfSizeArrayAdapter);
    pdfSizeArrayAdapter.notifyDataSetChanged();
    // Posting defers the scroll until the list view has been attached and laid out; a direct call
    // here would run before any rows exist.
    listView.post(new ScrollToSavedTemplateRunnable(this));
  }

  @Override
  public void onDestroy() {
    System.gc();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      default:
    }
    // Returns true for every item, so no menu selection reaches the superclass.
    return true;
  }

  public static SharedPreferences getPrefs(Activity_PdfTemplates activity) {
    return activity.preferences;
  }

  public static ListView getListView(Activity_PdfTemplates activity) {
    return activity.listView;
  }
}

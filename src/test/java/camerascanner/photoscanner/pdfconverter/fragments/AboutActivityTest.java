/*
 * Builds AboutActivity directly from an explicit intent and checks that its ad container is empty,
 * that a tap on the licence text opens a list dialog of eight attribution rows, and that the up
 * (home) menu item finishes the screen.
 */
package camerascanner.photoscanner.pdfconverter.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J22: the About screen as the drawer opens it, with its open-source licences dialog. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void licencesDialogListsItsEntriesAndUpCloses() {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(app, AboutActivity.class)).setup().get();
        assertEquals(0, ((ViewGroup) about.findViewById(R.id.linearlayout_ad)).getChildCount());

        about.findViewById(R.id.txt_licence).performClick();
        AlertDialog dialog = (AlertDialog) TestSupport.latestDialog();
        assertTrue(dialog.isShowing());
        ListAdapter rows = dialog.getListView().getAdapter();
        assertEquals(8, rows.getCount());
        // Rows are matched by prefix, so the lines after a row's first notice need not be spelled
        // out.
        assertTrue(rows.getItem(0).toString().startsWith("AttributionPresenter\nCopyright 2017 Jane Doe"));
        assertTrue(rows.getItem(7).toString().startsWith("FloatingActionButton"));

        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}

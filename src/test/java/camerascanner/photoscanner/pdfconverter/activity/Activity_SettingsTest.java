/*
 * Robolectric tests of Activity_Settings on a fixed 360x640 dp xhdpi screen. Each test starts from
 * a freshly set-up activity and checks what it writes to the pref_name shared preferences. Helpers
 * find a preference row by its title in the preference ListView, tap it as a list item, and find a
 * row's switch by walking up from its title. Page size is chosen through Activity_PdfTemplates and
 * read back through PdfCreator. Other tests cover the orientation and quality radio dialogs, the
 * margin switch, and setting, changing, clearing and refusing a password.
 */
package camerascanner.photoscanner.pdfconverter.activity;

import static camerascanner.photoscanner.pdfconverter.TestSupport.findText;
import static camerascanner.photoscanner.pdfconverter.TestSupport.idle;
import static camerascanner.photoscanner.pdfconverter.TestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import app.pdfcreate.PdfCreator;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import com.itextpdf.text.PageSize;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The settings screen as MainActivity and PdfNameFragment start it; what it saves is what PdfCreator reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Activity_SettingsTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * open() replaces controller and activity, so a test can recreate the screen and check what it
     * restores from preferences.
     */
    private ActivityController<Activity_Settings> controller;
    private Activity_Settings activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The preferences file the screen stores its values in; tests read it directly to check
        // them.
        prefs = app.getSharedPreferences("pref_name", 0);
        open();
    }

    private void open() {
        // An explicit Intent to the class, as other screens start it; setup runs create, start and
        // resume.
        controller = Robolectric.buildActivity(Activity_Settings.class, new Intent(app, Activity_Settings.class)).setup();
        activity = controller.get();
        idle();
    }

    private View screen() {
        // The whole window root, so text lookups also reach summaries and views outside the
        // preference list.
        return activity.getWindow().getDecorView();
    }

    /** A tap on the preference row with this title. */
    private void clickPref(String title) {
        ListView list = activity.findViewById(android.R.id.list);
        TextView row = findText(list, title);
        assertNotNull(title, row);
        // The click goes through the ListView with the row's position and id, so the preference's
        // own click handling runs as a tap would.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        idle();
    }

    private Switch switchOf(String title) {
        View row = findText(screen(), title);
        // Climbs from the title until an ancestor contains android.R.id.switch_widget, which is
        // the preference row. The ListView is the highest it climbs.
        while (!(row instanceof ListView) && row.findViewById(android.R.id.switch_widget) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(android.R.id.switch_widget);
    }

    /** The radio buttons of the orientation and quality dialogs act on the first touch. */
    private static void touch(View v) {
        // A single ACTION_DOWN at (1,1) with zero times and no matching up event, which is enough
        // for these radio buttons.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
    }

    private View dialogText(Dialog dialog, String text) {
        // Searches the dialog's own window, since dialogs are not inside the activity's views.
        return findText(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void pageSizeChosenInTemplatesShowsAsSummaryAndIsWhatPdfCreatorUses() {
        // A4 with its size in points is the summary before any choice is made.
        assertNotNull(findText(screen(), "A4 (595 x 842)"));
        clickPref(activity.getString(R.string.pref_title_pdfsize));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_PdfTemplates.class.getName(), next.getComponent().getClassName());
        // Pausing the settings screen mimics it going behind the templates screen, so the later
        // resume must refresh the summary.
        controller.pause();

        Activity_PdfTemplates templates = Robolectric.buildActivity(Activity_PdfTemplates.class, next).setup().get();
        idle();
        View list = templates.findViewById(R.id.list_pdf_templates);
        // The title's parent is the row that holds the radio button.
        View a4 = (View) findText(list, "A4").getParent();
        assertTrue("saved size checked", ((RadioButton) a4.findViewById(R.id.rad_selection)).isChecked());
        ((View) findText(list, "Letter").getParent()).performClick();
        idle();
        // Picking a row saves the choice and closes the templates screen.
        assertTrue(templates.isFinishing());

        controller.resume();
        idle();
        assertNotNull(findText(screen(), "Letter (612 x 792)"));
        // Reads the stored template index, 11 if absent, and checks that PdfCreator maps it to the
        // same object as iText's PageSize.LETTER.
        assertSame(PageSize.LETTER, PdfCreator.getInstance(app).getPageSize(prefs.getInt("pdf_template", 11)));
    }

    @Test
    public void orientationAndMarginSavedAndShownAgain() {
        clickPref(activity.getString(R.string.pref_title_orientation));
        Dialog dialog = latestDialog();
        touch(dialogText(dialog, activity.getString(R.string.landscape)));
        assertFalse(dialog.isShowing());
        // Landscape is stored as 2 under orentation, and the dialog closes on the touch.
        assertEquals(2, prefs.getInt("orentation", 0));
        assertNotNull(findText(screen(), activity.getString(R.string.landscape)));

        String margins = activity.getString(R.string.pref_title_margin);
        // Three taps turn margins on, off and on again, so margin is true when the screen is
        // recreated. The opposite defaults prove each value was written.
        clickPref(margins);
        assertTrue(prefs.getBoolean("margin", false));
        clickPref(margins);
        assertFalse(prefs.getBoolean("margin", true));
        clickPref(margins);

        // A full tear-down and a new activity show the summary and switch come back from
        // preferences, not from the old views.
        controller.pause().stop().destroy();
        open();
        assertNotNull(findText(screen(), activity.getString(R.string.landscape)));
        assertTrue(switchOf(margins).isChecked());
        clickPref(activity.getString(R.string.pref_title_orientation));
        touch(dialogText(latestDialog(), activity.getString(R.string.portrait)));
        // Portrait is stored as 0; the default 2 tells a written 0 apart from a missing key.
        assertEquals(0, prefs.getInt("orentation", 2));
    }

    @Test
    public void passwordSetChangedThenCleared() {
        String protection = activity.getString(R.string.pref_title_password);
        // Turning protection on opens the password dialog, where both fields must hold the same
        // text.
        clickPref(protection);
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edt_pass)).setText("secret");
        ((EditText) dialog.findViewById(R.id.edt_pass_confirm)).setText("secret");
        dialog.findViewById(R.id.btn_okey).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("secret", prefs.getString(linsUtils.preferencePassKey, ""));
        // The switch turns on only after a password is accepted.
        assertTrue(switchOf(protection).isChecked());

        clickPref(activity.getString(R.string.pref_title_change_pass));
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edt_pass)).setText("other");
        ((EditText) dialog.findViewById(R.id.edt_pass_confirm)).setText("other");
        dialog.findViewById(R.id.btn_okey).performClick();
        idle();
        // The change-password dialog overwrites the stored value under the same key.
        assertEquals("other", prefs.getString(linsUtils.preferencePassKey, ""));

        clickPref(protection);
        assertFalse(switchOf(protection).isChecked());
        // Turning protection off stores an empty string rather than removing the key, which the
        // null default would expose.
        assertEquals("", prefs.getString(linsUtils.preferencePassKey, null));
    }

    @Test
    public void emptyOrMismatchedPasswordRefusedAndSwitchTurnedBackOff() {
        String protection = activity.getString(R.string.pref_title_password);
        clickPref(protection);
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edt_pass)).setText("secret");
        // With the confirm field empty, OK shows the feldempty toast.
        dialog.findViewById(R.id.btn_okey).performClick();
        idle();
        assertEquals(activity.getString(R.string.feldempty), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_pass_confirm)).setText("secreT");
        // The confirm field differs only in letter case, and the passwords are still refused as
        // not matching.
        dialog.findViewById(R.id.btn_okey).performClick();
        idle();
        assertEquals(activity.getString(R.string.passwordsnomatch), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The dialog stays open and the password key is never written.
        assertFalse(prefs.contains(linsUtils.preferencePassKey));

        // Dismissing the dialog with back also turns the protection switch back off.
        dialog.onBackPressed();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(switchOf(protection).isChecked());
    }

    @Test
    public void qualitySavedAndShown() {
        clickPref(activity.getString(R.string.pref_title_quality));
        Dialog dialog = latestDialog();
        // With nothing stored, high is checked.
        assertTrue(((RadioButton) dialogText(dialog, activity.getString(R.string.high))).isChecked());
        touch(dialogText(dialog, activity.getString(R.string.low)));
        assertFalse(dialog.isShowing());
        // Low is stored as 0, and the default 2 tells it apart from a missing key.
        assertEquals(0, prefs.getInt("pdfquality", 2));
        assertNotNull(findText(screen(), activity.getString(R.string.low)));

        clickPref(activity.getString(R.string.pref_title_quality));
        dialog = latestDialog();
        // Reopening the dialog checks the stored choice; mid is then stored as 1.
        assertTrue(((RadioButton) dialogText(dialog, activity.getString(R.string.low))).isChecked());
        touch(dialogText(dialog, activity.getString(R.string.mid)));
        assertEquals(1, prefs.getInt("pdfquality", 2));
    }
}

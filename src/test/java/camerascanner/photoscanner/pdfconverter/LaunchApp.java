/*
 * Starts the app's launcher activity under Robolectric, replays the actions given in system
 * properties, then saves a screenshot and prints the visible texts of whichever activity is on
 * top. An activity started by an action is built and set in front, and the one it covered is
 * pushed onto the shown stack. When the front one finishes, the previous one is popped back.
 * settle runs after each step, so queued looper work and draw-driven motion complete before the
 * next action or the capture.
 */
package camerascanner.photoscanner.pdfconverter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the app as a launcher does (the manifest's launcher activity, with
 * storage access granted as a user would grant it), performs the given steps, writes a screenshot
 * and prints the visible texts. Not a test (no Test suffix): run through RunApp / run-app.sh.
 *
 * <p>System properties: app.actions (comma list of nav:TITLE, click:ID_NAME, back),
 * app.qualifiers (e.g. +land), app.screenshot (PNG path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String qualifiers = System.getProperty("app.qualifiers", "");
        // Qualifiers are set before the activity is built, so its resources and layout use them.
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        System.out.println("[app] launching " + launch.getComponent().flattenToShortString());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        settle(activity);

        Deque<Activity> shown = new ArrayDeque<>();
        // An unset property splits into one empty string, which is skipped, so with no actions the
        // first screen is captured as it opens.
        for (String action : System.getProperty("app.actions", "").split(",")) {
            action = action.trim();
            if (action.isEmpty()) continue;
            System.out.println("[app] " + action);
            if (action.startsWith("nav:")) {
                clickNav(activity, action.substring(4));
            } else if (action.startsWith("click:")) {
                // getIdentifier returns 0 for an unknown name, and the assertion below then
                // reports the missing view.
                int id = activity.getResources().getIdentifier(action.substring(6), "id", app.getPackageName());
                View v = activity.findViewById(id);
                assertNotNull("no view with id " + action, v);
                v.performClick();
            } else if (action.equals("back")) {
                // As the device delivers the key, so that the app's onKeyDown handles it.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                throw new IllegalArgumentException("unknown action " + action);
            }
            settle(activity);
            // A finishing activity with nothing under it stays the current one, so the screenshot
            // still shows it; otherwise the previous activity comes back.
            if (activity.isFinishing() && shown.isEmpty()) {
                System.out.println("[app] finished");
            } else if (activity.isFinishing()) {
                activity = shown.pop();
                System.out.println("[app] back to " + activity.getClass().getSimpleName());
                settle(activity);
            }
            // Only the next queued start is taken after each action; an intent without a component
            // is only logged.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                System.out.println("[app] started " + next);
                if (next.getComponent() != null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> nextCls =
                            (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    // The current activity is pushed first, so that its finishing returns here.
                    shown.push(activity);
                    activity = Robolectric.buildActivity(nextCls, next).setup().get();
                    settle(activity);
                }
            }
        }

        // The screenshot goes to app.screenshot, or else to app.png in the screenshot folder.
        File png = new File(System.getProperty("app.screenshot",
                new File(Screenshots.outputDir(), "app.png").getPath()));
        Screenshots.capture(activity, png);
        System.out.println("[app] title: " + activity.getTitle());
        System.out.println("[app] on screen:");
        dumpTexts(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Picks the first menu item whose title matches, ignoring case, and runs its action as a tap
     * would. This reaches the navigation listener; when nothing matches it throws.
     */
    private static void clickNav(Activity activity, String title) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            if (title.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                nav.getMenu().performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        throw new IllegalArgumentException("no navigation item titled " + title);
    }

    private static void settle(Activity activity) {
        // Advances the main looper one second, then draws the window once if it has been laid out,
        // so motion that moves only while drawing advances. It then runs what the drawing posted.
        // A zero-size window is not drawn, since a bitmap needs a positive size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dumpTexts(View v, String indent) {
        // Hidden or gone views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Any TextView subclass with text is printed, including buttons and fields; the indent
        // stays the same at every depth.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dumpTexts(g.getChildAt(i), indent);
        }
    }
}

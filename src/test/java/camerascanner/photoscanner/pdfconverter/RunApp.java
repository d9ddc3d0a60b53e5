/*
 * Turns command-line words into the system properties LaunchApp reads and runs it with JUnit. It
 * prints each failure with its trace, then exits with 0 on success and 1 otherwise.
 */
package camerascanner.photoscanner.pdfconverter;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Plain main that runs {@link LaunchApp} under Robolectric (its host here), as run-app.sh does:
 * RunApp [nav:TITLE] [click:ID_NAME] [back] [--out=FILE.png] [--qualifiers=+land]
 */
public final class RunApp {
    public static void main(String[] args) {
        StringBuilder actions = new StringBuilder();
        for (String a : args) {
            if (a.startsWith("--out=")) {
                System.setProperty("app.screenshot", a.substring(6));
            } else if (a.startsWith("--qualifiers=")) {
                System.setProperty("app.qualifiers", a.substring(13));
            } else {
                // Action words are joined with commas, so a word that itself holds a comma becomes
                // several actions.
                if (actions.length() > 0) actions.append(',');
                actions.append(a);
            }
        }
        System.setProperty("app.actions", actions.toString());
        // Set only when absent, so a value given with -D on the command line wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "[app] ok" : "[app] FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

/*
 * Draws an activity's decor view into a bitmap and writes it as a PNG file, creating the folder
 * when needed; outputDir gives the default folder for callers.
 */
package camerascanner.photoscanner.pdfconverter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Renders an activity's window into a PNG (real pixels need @GraphicsMode(NATIVE)). */
final class Screenshots {
    private Screenshots() {}

    static File outputDir() {
        // Relative to the working directory unless screenshot.dir names another path.
        return new File(System.getProperty("screenshot.dir", "target/screenshots"));
    }

    static File capture(Activity activity, File png) throws IOException {
        // Runs pending main-looper work first, so the capture shows the latest layout.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The window must already have a size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = png.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screenshot] " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + png.getAbsolutePath());
        return png;
    }
}

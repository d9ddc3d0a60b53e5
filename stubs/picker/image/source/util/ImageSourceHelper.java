/*
 * Stand-in for the app's picker helper, a renamed copy of aFileChooser's FileUtils (a library
 * project with no served package): builds the intent that asks another app for an image to open.
 */
package picker.image.source.util;

import android.content.Intent;

public class ImageSourceHelper {
    public static Intent createPickerIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}

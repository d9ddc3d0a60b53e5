/*
 * Dialog button listener whose onClick does nothing, for buttons that need a listener but no
 * action.
 */
package app.ads;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do on click.
    }
}

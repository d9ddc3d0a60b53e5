/*
 * Parcelable creator for AppSettingsDialog: it rebuilds an instance from a Parcel through its
 * Parcel constructor and allocates typed arrays of the requested size.
 */
package ui.permissiondialog;

import android.os.Parcel;
import android.os.Parcelable;

import camerascanner.photoscanner.pdfconverter.easypermission.AppSettingsDialog;

public final class AppSettingsDialogCreator implements Parcelable.Creator<AppSettingsDialog> {
    @Override
    public AppSettingsDialog createFromParcel(Parcel source) {
        return new AppSettingsDialog(source);
    }

    @Override
    public AppSettingsDialog[] newArray(int size) {
        return new AppSettingsDialog[size];
    }
}

package app.ui.popup;

import android.support.annotation.RestrictTo;
import android.widget.ListView;

/**
 * Popup that shows a {@link ListView} and can be shown and dismissed.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ShowableListPopup {
    /**
     * See {@link android.widget.ListPopupWindow#show()}.
     */
    void show();

    /**
     * See {@link android.widget.ListPopupWindow#dismiss()}.
     */
    void dismiss();

    /**
     * See {@link android.widget.ListPopupWindow#isShowing()}.
     */
    boolean isShowing();

    /**
     * See {@link android.widget.ListPopupWindow#getListView()}.
     */
    ListView getListView();
}

/*
 * Stand-in for the open-source attribution library that the About screen calls under renamed
 * names (c.b.a.*; the library is not served here). It collects attributions and shows them as a
 * list in a dialog. e_2 is the presenter, e_2.a_2 its builder (a(...) adds attributions or known
 * libraries, a() builds), and e_2.a(title) shows the dialog.
 */
package c.b.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import c.b.a.a.b_2;
import c.b.a.a.c_2;

public class e_2 {
    private final Context context;
    private final List<b_2> attributions;

    private e_2(Context context, List<b_2> attributions) {
        this.context = context;
        this.attributions = attributions;
    }

    /**
     * Shows one list row per attribution, in the order they were added.
     */
    public Dialog a(String title) {
        String[] rows = new String[attributions.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = attributions.get(i).toString();
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(rows, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }

    public static class a_2 {
        private final Context context;
        private final List<b_2> attributions = new ArrayList<>();

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(b_2... attributions) {
            Collections.addAll(this.attributions, attributions);
            return this;
        }

        public a_2 a(c_2... libraries) {
            for (c_2 library : libraries) {
                attributions.add(library.getAttribution());
            }
            return this;
        }

        public e_2 a() {
            return new e_2(context, new ArrayList<>(attributions));
        }
    }
}

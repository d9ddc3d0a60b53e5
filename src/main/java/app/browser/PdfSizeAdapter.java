/*
 * List adapter of page-size templates shown as radio rows, where the one row whose name equals the
 * static selectedTemplateName is checked and highlighted. The constructor seeds that name from the
 * saved pdf_template index. Row taps go through RowClickForwarder to TemplateRadioClickListener,
 * which updates the name and the preferences. Because the name is static, every instance shares
 * it.
 */
package app.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;

import app.model.PageSize;

import java.util.List;

public class PdfSizeAdapter extends ArrayAdapter<PageSize> {
    public static String selectedTemplateName = "";
    public final SharedPreferences prefs;
    /**
     * One editor is created here and reused by the click listener through getPrefsEditor, so edits
     * accumulate on it until commit.
     */
    public final SharedPreferences.Editor prefsEditor;
    public final Context context;
    public final List<PageSize> templates;
    public int layoutResId;

    public PdfSizeAdapter(Context context, int layoutResourceId, List<PageSize> data) {
        super(context, layoutResourceId, data);
        layoutResId = layoutResourceId;
        this.context = context;
        templates = data;

        prefs = context.getSharedPreferences("pref_name", Context.MODE_PRIVATE); // 0 - for private mode
        prefsEditor = prefs.edit();
        // The saved index defaults to 11, so the list needs at least 12 entries when nothing is
        // saved. A saved index must also be within the list, or get throws.
        selectedTemplateName = templates.get(prefs.getInt("pdf_template", 11)).getName();

        // An empty name at the saved index falls back to entry 11's name.
        if (selectedTemplateName.equals("")) {
            selectedTemplateName = templates.get(11).getName();
        }
    }

    public static List<PageSize> getTemplates(PdfSizeAdapter adapter) {
        return adapter.templates;
    }

    public static SharedPreferences.Editor getPrefsEditor(PdfSizeAdapter adapter) {
        return adapter.prefsEditor;
    }

    public static Context getContext(PdfSizeAdapter adapter) {
        return adapter.context;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View row = convertView;
        TemplateViewHolder holder;

        // A new row has its views looked up and stored as the tag; a recycled row reads them back
        // from the tag.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.raw_item_pdf_size, parent, false);
            holder = new TemplateViewHolder();

            holder.rootLayout = row.findViewById(R.id.lnr_root);
            holder.nameText = row.findViewById(R.id.txt_templatename);
            holder.dimensionsText = row.findViewById(R.id.txt_templatedimensions);
            holder.radioButton = row.findViewById(R.id.rad_selection);

            row.setTag(holder);
        } else {
            holder = (TemplateViewHolder) row.getTag();
        }

        // Both the checked state and the background are set in each branch, because a recycled row
        // may carry the previous position's state.
        if (selectedTemplateName.equals(templates.get(position).getName())) {
            holder.radioButton.setChecked(true);
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.cardview_dark_background));
        } else {
            holder.radioButton.setChecked(false);
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.card_bg));
        }

        holder.rootLayout.setOnClickListener(new RowClickForwarder(this,holder));

        holder.nameText.setText(templates.get(position).getName());
        holder.dimensionsText
                .setText(templates.get(position).getWidth() + " x " + templates.get(position).getHeight());

        // Rebuilt on every bind so the listener carries this row's position.
        holder.radioButton.setOnClickListener(new TemplateRadioClickListener(this,holder,position));

        return row;
    }

    static class TemplateViewHolder {
        public RadioButton radioButton;
        public TextView nameText;
        public TextView dimensionsText;
        public LinearLayout rootLayout;
    }

}

/*
 * Lists page-size templates as rows with radio buttons and highlights the row whose name matches a
 * static selection shared by every instance. The starting selection comes from the index stored
 * under pdf_template, which defaults to 11. A click on a row saves the template index and the
 * formatted page size to preferences, then finishes the hosting activity, so the context must be
 * an Activity.
 */
package camerascanner.photoscanner.pdfconverter.adapter;

import android.app.Activity;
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
import camerascanner.photoscanner.pdfconverter.model.CatalogItem;
import camerascanner.photoscanner.pdfconverter.utils.PdfManager;
import camerascanner.photoscanner.pdfconverter.utils.PdfUtils;

import java.util.ArrayList;
import java.util.List;

public class PdfSizeAdapter extends ArrayAdapter<CatalogItem> {


    /**
     * Compared by name in getView, so templates that share a name would all show as selected.
     */
    public static String selectedTemplateName = "";
    int resourceId;
    private final Context context;
    private final List<CatalogItem> templates;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor preferencesEditor;

    public PdfSizeAdapter(Context context, int resource, List<CatalogItem> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.context = context;
        this.templates = objects;
        // The list needs at least 12 entries, because index 11 is both the default and the
        // fallback. A stored index outside the list makes get throw.
        preferences = context.getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        selectedTemplateName = templates.get(preferences.getInt("pdf_template", 11)).getName();
        // An empty name at the stored index falls back to the template at index 11.
        if (selectedTemplateName.equals("")) {
            selectedTemplateName = templates.get(11).getName();
        }
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // Reuses the holder kept in a recycled row's tag; a new row is inflated and tagged once.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.raw_item_pdf_size, parent, false);
            holder = new ViewHolder();
            holder.rootLayout = row.findViewById(R.id.lnr_root);
            holder.nameView = row.findViewById(R.id.txt_templatename);
            holder.sizeView = row.findViewById(R.id.txt_templatedimensions);
            holder.radioButton = row.findViewById(R.id.rad_selection);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Each bind sets the check and the background in both branches, because a recycled row
        // keeps the state of the template it showed before.
        if (selectedTemplateName.equals(templates.get(position).getName())) {
            holder.radioButton.setChecked(true);
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color
                    .cardview_dark_background));

        } else {
            holder.radioButton.setChecked(false);
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.card_bg));

        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets a tap anywhere on the row act as a tap on its radio button.
                holder.radioButton.performClick();
            }
        });
        holder.nameView.setText(templates.get(position).getName());
        holder.sizeView.setText(String.format("%s x %s", templates.get(position).getWidth
                (), templates.get(position).getHeight()));

        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A clicked radio button ends up checked, so this normally takes the clicked
                // template; the rebind then unchecks the other rows.
                if (holder.radioButton.isChecked()) {
                    selectedTemplateName = templates.get(position).getName();
                }
                notifyDataSetChanged();
                preferencesEditor.putInt("pdf_template", findTemplateIndex(templates.get
                        (position)));
                preferencesEditor.putString(PdfUtils.pdfSizeKey, PdfUtils
                        .formatPageSize(templates.get
                                (position)));
                // commit writes synchronously, so both values are saved before the activity
                // closes.
                preferencesEditor.commit();
                ((Activity) context).finish();
            }

            // Matches by name against PdfManager's page sizes and returns that list's index for
            // the object, or the default 11 when no name matches.
            private int findTemplateIndex(CatalogItem templateToSave) {
                ArrayList<CatalogItem> pageSizes = PdfManager.getInstance(context).getPageSizes();
                for (CatalogItem pageSize : pageSizes) {
                    if (pageSize.getName().equals(templateToSave.getName())) {
                        return pageSizes.indexOf(templateToSave);
                    }
                }
                return 11;
            }
        });

        return row;
    }

    static class ViewHolder {
        LinearLayout rootLayout;
        TextView nameView;
        TextView sizeView;
        RadioButton radioButton;
    }

}

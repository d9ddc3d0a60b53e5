/*
 * Handles a tap on a page-size radio button. It records the chosen name in the adapter's static
 * selectedTemplateName, then saves the size's index and a formatted description to preferences.
 * Finally it finishes the hosting activity.
 */
package app.browser;

import android.app.Activity;
import android.view.View;

import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import app.model.PageSize;
import app.pdfcreate.PdfCreator;

import java.util.ArrayList;

/**
 * Handles touch on template selection row
 */
public class TemplateRadioClickListener implements View.OnClickListener {
    public final PdfSizeAdapter adapter;
    public final PdfSizeAdapter.TemplateViewHolder holder;
    public final int position;

    public TemplateRadioClickListener(PdfSizeAdapter adapter, PdfSizeAdapter.TemplateViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The static name changes only if the radio is checked after the click; the refresh that
        // follows redraws every row against that name.
        if (holder.radioButton.isChecked()) {
            PdfSizeAdapter.selectedTemplateName = PdfSizeAdapter.getTemplates(adapter).get(position).getName();
        }
        adapter.notifyDataSetChanged();

        PdfSizeAdapter.getPrefsEditor(adapter).putInt("pdf_template", findTemplateIndex(PdfSizeAdapter.getTemplates(adapter).get(position)));
        PdfSizeAdapter.getPrefsEditor(adapter).putString(linsUtils.pdfSizeKey, linsUtils.formatPageSize(PdfSizeAdapter.getTemplates(adapter).get(position)));
        // commit writes synchronously before finish runs, so the stored choice is in place when
        // the screen closes.
        PdfSizeAdapter.getPrefsEditor(adapter).commit();
        ((Activity) PdfSizeAdapter.getContext(adapter)).finish();
    }

    /**
     * Scans the creator's page sizes and returns templates.indexOf(template) at the first name
     * match. It returns 11 when no name matches.
     */
    public final int findTemplateIndex(PageSize template) {
        ArrayList<PageSize> templates = PdfCreator.getInstance(PdfSizeAdapter.getContext(adapter)).getPageSizes();
        for (PageSize temp : templates) {
            if (temp.getName().equals(template.getName())) {
                return templates.indexOf(template);
            }
        }
        return 11;
    }
}

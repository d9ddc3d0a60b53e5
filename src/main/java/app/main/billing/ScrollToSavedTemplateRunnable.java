package app.main.billing;

import camerascanner.photoscanner.pdfconverter.activity.Activity_PdfTemplates;

public class ScrollToSavedTemplateRunnable implements Runnable {
    public final Activity_PdfTemplates activity;

    public ScrollToSavedTemplateRunnable(Activity_PdfTemplates activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Activity_PdfTemplates.getListView(activity).smoothScrollToPosition(Activity_PdfTemplates.getPrefs(activity).getInt("pdf_template",11));
    }
}

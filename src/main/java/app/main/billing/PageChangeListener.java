/*
 * Page-change listener of the full-screen preview pager. When a page is selected it rebinds the
 * preview's export, delete and share buttons to that page through showPage.
 */
package app.main.billing;

import android.support.v4.view.ViewPager;

import camerascanner.photoscanner.pdfconverter.activity.Activity_pager_Preview_Images;

public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final Activity_pager_Preview_Images activity;

    public PageChangeListener(Activity_pager_Preview_Images activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        Activity_pager_Preview_Images.showPage(activity, position);
    }
}

/*
 * One tab of the adjustment panel: its label, the filter its thumbnail is rendered with and the
 * filter applied when the tab is tapped.
 */
package app.pdf.model;

import filters.Filter;

public class FilterOption {
    private final String name;
    private final Filter previewFilter;
    private final Filter filter;

    public FilterOption(String name, Filter previewFilter, Filter filter) {
        this.name = name;
        this.previewFilter = previewFilter;
        this.filter = filter;
    }

    public String getName() {
        return name;
    }

    public Filter getPreviewFilter() {
        return previewFilter;
    }

    public Filter getFilter() {
        return filter;
    }
}

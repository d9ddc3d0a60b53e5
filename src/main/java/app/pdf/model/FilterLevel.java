/*
 * One entry of the edit screen's filter stack: the kind of filter, the seek bar level it was left
 * at and the filter built for that level. The level is also read back as the strength.
 */
package app.pdf.model;

import filters.Filter;

public class FilterLevel {
    private final Class<?> filterClass;
    private int level;
    private Filter filter;

    public FilterLevel(Class<?> filterClass, int level, Filter filter) {
        this.filterClass = filterClass;
        this.level = level;
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStrength() {
        return level;
    }
}

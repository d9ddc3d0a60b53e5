/*
 * The picked images as a list of pages, each with a stable id.
 */
package app.data;

import java.util.Collections;
import java.util.LinkedList;

import app.model.BatchDataSource;

/**
 * Backs the page grid with the LinkedList passed in, so moveItem, swapItems and removeItem change
 * that caller's list in place. moveItem shifts every item between the two positions, while
 * swapItems exchanges only two. Indexes are not checked here, so a bad one throws from LinkedList.
 */
public class PageList extends BatchDataSource {
    private final LinkedList<PageItem> items;

    public PageList(LinkedList<PageItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BatchItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            // toPosition is read after the removal; for example, moving 0 to 2 in [A, B, C] gives
            // [B, C] and then [B, C, A].
            items.add(toPosition, items.remove(fromPosition));
        }
    }

    @Override
    public void swapItems(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
    }

    @Override
    public void removeItem(int position) {
        items.remove(position);
    }

    /**
     * An immutable page whose id, view type and path are fixed when it is built.
     */
    public static class PageItem extends BatchItem {
        private final long id;
        private final int viewType;
        private final String path;

        public PageItem(long id, int viewType, String path) {
            this.id = id;
            this.viewType = viewType;
            this.path = path;
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        @Override
        public String getPath() {
            return path;
        }
    }
}

/*
 * The pages of the "configure PDF" grid, in the order the PDF takes them.
 */
package app.model;

public abstract class BatchDataSource {

    public abstract static class BatchItem {
        public abstract long getId();

        public abstract int getViewType();

        public abstract String getPath();
    }

    public abstract int getCount();

    public abstract BatchItem getItem(int index);

    public abstract void moveItem(int fromPosition, int toPosition);

    public abstract void swapItems(int fromPosition, int toPosition);

    public abstract void removeItem(int position);
}

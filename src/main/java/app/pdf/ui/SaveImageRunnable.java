/*
 * Deferred save step posted by DoneClickListener's handler; when it runs, it calls saveImage on
 * the listener's outer fragment.
 */
package app.pdf.ui;

public class SaveImageRunnable implements Runnable {
    public final FilterEditFragment.DoneClickListener parent;

    public SaveImageRunnable(FilterEditFragment.DoneClickListener doneClickListener) {
        this.parent = doneClickListener;
    }

    @Override
    public void run() {
        FilterEditFragment.triggerSave(parent.fragment);
    }
}

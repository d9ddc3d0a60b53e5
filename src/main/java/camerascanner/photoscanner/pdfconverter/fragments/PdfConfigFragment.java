/*
 * Lets the user name a PDF and set the order of the pages that will go into it. The image paths
 * arrive in the fragment arguments. onViewCreated starts a LoadFilesTask, which turns them into
 * numbered page items off the main thread. On the main thread, its result either builds the
 * draggable grid (adapter, drag manager, item animator) or, when an adapter already exists, swaps
 * in the new items. The OK button reads the adapter's items in the order the adapter returns them
 * and hands them, with the typed name, to PdfManager. onDestroyView tears the grid down and nulls
 * the adapter, so a later view runs the load and the grid setup again from scratch.
 */
package camerascanner.photoscanner.pdfconverter.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_Settings;
import camerascanner.photoscanner.pdfconverter.activity.Activity_pager_Preview_Images;
import camerascanner.photoscanner.pdfconverter.activity.CameraPermissionFragment;
import camerascanner.photoscanner.pdfconverter.adapter.PageAdapter;
import camerascanner.photoscanner.pdfconverter.model.PageList;
import camerascanner.photoscanner.pdfconverter.model.PageList.PageItem;
import camerascanner.photoscanner.pdfconverter.model.ImageList.ImageItem;
import camerascanner.photoscanner.pdfconverter.extras.RecyclerClickSupport;
import camerascanner.photoscanner.pdfconverter.utils.PdfManager;
import camerascanner.photoscanner.pdfconverter.utils.PdfUtils;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PdfConfigFragment extends CameraPermissionFragment {

    private EditText nameEdit;
    private ImageView okButton;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private PageAdapter adapter;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewDragDropManager dragManager;
    /**
     * Image paths from the "adir" argument, read only by the load task. If the list is null, the
     * task's size() call throws, the exception is caught there, and an empty page list results.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Current load task. cancelLoadTask clears it only when the task was still running, so a
     * finished task stays referenced until the next start.
     */
    private LoadFilesTask loadTask;
    /**
     * Editor for the "pref_name" preferences, created in onViewCreated. The tutorial dialog writes
     * through it, so the tutorial must not be shown before it is assigned; the preference check in
     * onViewCreated runs after the editor is set.
     */
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private Snackbar creatingSnackbar, createdSnackbar;
    /**
     * Makes the "filedlted" event post at most once per view: onViewCreated resets it, and
     * showResults sets it after the first post.
     */
    private boolean notifiedDeleted = false;
    private boolean pendingLoad = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The caller must supply an arguments bundle; without one, getArguments() returns null and
        // this line throws.
        selectedPaths = getArguments().getStringArrayList("adir");
    }

    private void showDragTutorial() {

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(R.layout.dialog_tut_drag)
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // The views are looked up in onShow because the dialog's content is installed only
                // when it is shown; looking them up right after create() would find nothing.
                final Button btnOkey = dialog.findViewById(R.id.btn_okey);

                final CheckBox neverCheck = dialog.findViewById(R.id.chk_nevrshow);

                btnOkey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Storing false under "dragtunevsho" makes the check in onViewCreated,
                        // whose default is true, skip the tutorial from then on. apply() writes
                        // asynchronously.
                        if (neverCheck.isChecked()) {
                            prefsEditor.putBoolean("dragtunevsho", false);
                            prefsEditor.apply();
                        }
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pdf_config, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // rootView is not declared here; it is inherited from the base fragment.
        rootView = view;

        notifiedDeleted = false;

        recyclerView = getView().findViewById(R.id.recycler_view);

        nameEdit = getView().findViewById(R.id.edt_pdf_name);

        okButton = getView().findViewById(R.id.img_btn_okey);

        // Three columns, with rows scrolling vertically. The grid is attached to the list only in
        // setUpAdapter, once items exist.
        layoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);

        // Prefills the PDF name from the "tx" argument.
        nameEdit.setText(getArguments().getString("tx"));

        // The task's result is delivered on the main thread after this method returns, so every
        // field assigned below is set before showResults runs.
        startLoadTask();

        prefs = getContext().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // prepare snack bars for pdf creation and pdf-created
        creatingSnackbar = Snackbar.make(view, getString(R.string.creating) + " PDF", Snackbar.LENGTH_INDEFINITE);
        // The snackbar text sits inside a parent layout, and adding a ProgressBar to that parent
        // puts a spinner beside the "creating PDF" text.
        ViewGroup snackbarContent = (ViewGroup) creatingSnackbar.getView().findViewById(R.id.snackbar_text).getParent();
        ProgressBar progressBar = new ProgressBar(getContext());
        ((TextView) creatingSnackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.colorPrimary));
        snackbarContent.addView(progressBar);

        createdSnackbar = Snackbar.make(view, "PDF " + getString(R.string.created), Snackbar.LENGTH_INDEFINITE);
        ((TextView) createdSnackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.colorPrimary));

        // The default is true, so the tutorial keeps appearing until the user ticks never-show.
        if (prefs.getBoolean("dragtunevsho", true))
            showDragTutorial();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // collect the image paths and pass them to PdfManager
                ArrayList<String> images = new ArrayList<>();
                // adapter stays null until the load task finishes, so a tap before that does
                // nothing.
                if (adapter == null) {
                    return;
                }
                for (ImageItem item : adapter.getItems()) {
                    images.add(item.getPath());
                }

                String name = nameEdit.getText().toString();
                if (name != null) {
                    if (name.length() > 0) {

                        // The typed name is used as the file name unchanged: "Scan 1" maps to
                        // PdfUtils.pdfDirectory + "Scan 1.pdf". An existing file with that name
                        // blocks creation and puts an error on the field instead.
                        File newFile = new File(PdfUtils.pdfDirectory + name + ".pdf");
                        if (!newFile.exists()) {
                            // The activity is finished as soon as createPdf returns, and the
                            // callback ignores the success flag.
                            PdfManager.getInstance(getContext()).createPdf(name, images, new PdfManager.PdfCallback() {
                                @Override
                                public void onPdfCreated(boolean success) {
                                }
                            });

                            getActivity().finish();

                        } else {
                            nameEdit.setError(getContext().getString(R.string.file_alredy_xist));
                        }
                    } else {
                        nameEdit.setError(getContext().getString(R.string.entr_nam));
                    }
                }
            }
        });


    }

    @Override
    public void onPause() {
        // Cancels a drag in progress so it does not carry on while the fragment is paused.
        if (dragManager != null) {
            dragManager.cancelDrag();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Teardown runs in this order: release the drag manager, detach the animator and adapter
        // from the list, then release the wrapper chain. Nulling adapter makes the next view's
        // load go through setUpAdapter again.
        if (dragManager != null) {
            dragManager.release();
            dragManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        adapter = null;
        layoutManager = null;

        // Cancelling with interruption means onPostExecute is not called for a still-running task,
        // so no result reaches the torn-down grid.
        cancelLoadTask();

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.config_pdf, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the settings item is handled, but true is returned for every item, so each
        // selection is reported as consumed.
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(getContext(), Activity_Settings.class));
        }

        return true;
    }

    private boolean isLollipopOrLater() {
        // True on API 21 and later.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }
    }

    private void startLoadTask() {
        // A still-running earlier load is cancelled before the new task replaces it, so only the
        // newest result builds or refreshes the grid.
        if (loadTask != null) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
            }
        }

        loadTask = new LoadFilesTask();
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        cancelLoadTask();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str) {
    }

    private class LoadFilesTask extends AsyncTask<Void, Void, LinkedList<PageItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected LinkedList<PageItem> doInBackground(Void... voids) {

            LinkedList<PageItem> items = new LinkedList<>();

            ArrayList<String> paths = selectedPaths;
            try {
                for (int i = 0; i < paths.size(); i++) {
                    // Each item's id is the list size before it is added, so ids run 0, 1, 2 in
                    // path order. For example, paths [p0, p1] give items (0, 0, p0) and (1, 0,
                    // p1); the column is always 0.
                    long id = items.size();
                    String name = paths.get(i).toString();
                    int col = 0;
                    items.add(new PageItem(id, col, name));
                }
            } catch (Exception e) {
                // The exception is only logged, and the items built up to that point are returned;
                // for a null path list, that is an empty list.
                e.printStackTrace();
            }
            return items;
        }

        @Override
        protected void onPostExecute(LinkedList<PageItem> items) {
            showResults(items);

        }

        protected void showResults(final LinkedList<PageItem> items) {
            super.onPostExecute(items);
            // A cancelled task leaves the grid untouched.
            if (isCancelled()) {
                return;
            }

            try {
                // If an adapter is already set, only its data is replaced, and "filedlted" is
                // posted once for this view. Otherwise the grid is built for the first time.
                if (adapter != null) {
                    adapter.setItems(new PageList(items));

                    if (!notifiedDeleted) {
                        EventBus.getDefault().post("filedlted");
                        notifiedDeleted = true;
                    }
                } else {
                    setUpAdapter(items);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        private void setUpAdapter(final LinkedList<PageItem> items) {

            // The drag manager is created once and reused until onDestroyView. A drag starts only
            // on a 200 ms long press, never on move. The lifted item shows at 80% opacity, 130%
            // size and 45° rotation after a 250 ms start animation.
            if (dragManager == null) {
                // drag & drop manager
                dragManager = new RecyclerViewDragDropManager();
                dragManager.setInitiateOnLongPress(true);
                dragManager.setLongPressTimeout(200);
                dragManager.setDragStartItemAnimationDuration(250);
                dragManager.setDraggingItemAlpha(0.8f);
                dragManager.setDraggingItemScale(1.3f);
                dragManager.setDraggingItemRotation(45.0f);
                dragManager.setInitiateOnMove(false);
            }

            // adapter
            final PageAdapter pageAdapter = new PageAdapter(new PageList(items), getContext());

            // wrap your adapter
            adapter = pageAdapter;
            // The list must be given the wrapped adapter, not pageAdapter, for dragging to work.
            wrappedAdapter = dragManager.createWrappedAdapter(pageAdapter);

            // view
            final RecyclerView recyclerView = PdfConfigFragment.this.recyclerView;

            recyclerView.setLayoutManager(layoutManager);
            // Clearing the adapter first detaches any earlier adapter before the wrapped one is
            // set.
            recyclerView.setAdapter(null);

            DraggableItemAnimator animator;
            animator = new DraggableItemAnimator();

            recyclerView.setAdapter(wrappedAdapter);
            recyclerView.setItemAnimator(animator);

            isLollipopOrLater();

            // Attached only after the wrapped adapter and the animator are on the list.
            dragManager.attachRecyclerView(recyclerView);

            // A tap opens the preview pager with every page path in adapter order, the tapped
            // position as "index", and "config" as "sender".
            RecyclerClickSupport.addTo(recyclerView).setOnItemClickListener(new RecyclerClickSupport.OnItemClickListener2() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                    ArrayList<String> images = new ArrayList<>();
                    ArrayList<ImageItem> imageItems = adapter.getItems();
                    for (int i = 0; i < imageItems.size(); i++) {
                        ImageItem imgItem = imageItems.get(i);
                        images.add(imgItem.getPath());
                    }
                    startActivity(new Intent(getContext(), Activity_pager_Preview_Images.class).putExtra("data", images).putExtra("index", position).putExtra("sender", "config"));
                }
            });

        }

    }
}

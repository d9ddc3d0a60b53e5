/*
 * Shows a grid of pages for the image paths passed in the "adir" argument and lets the user name
 * the PDF, with the name prefilled from "tx". onViewCreated starts LoadFilesTask, which turns the
 * paths into numbered PageList items off the main thread. Its onPostExecute either builds the grid
 * through displayPages, wrapping a BatchAdapter with the dragDropManager, or swaps the new data
 * into the existing adapter. The dragDropManager, wrapped adapter, RecyclerView and load task are
 * shared state that onDestroyView tears down, so a recreated view starts again from a first load.
 * Saving is handed to SaveClickListener.
 */
package app.pdf.ui;

import android.content.Context;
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
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_Settings;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.ThreadMode;

import app.main.billing.CameraPermissionFragment;
import app.browser.BatchAdapter;
import app.ads.ItemClickSupport;
import app.data.PageList;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

public class PdfNameFragment extends CameraPermissionFragment{

    private EditText nameEdit;
    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter actually set on the RecyclerView: the wrapper that the dragDropManager returns
     * around pageAdapter, not pageAdapter itself.
     */
    RecyclerView.Adapter recyclerAdapter;
    RecyclerViewDragDropManager dragDropManager;
    /**
     * Holds the page data. While it is null, the next finished load builds the grid from scratch;
     * otherwise the load only replaces its data source.
     */
    private BatchAdapter pageAdapter;
    private LoadFilesTask loadTask;

    private SharedPreferences prefs;
    private Snackbar creatingSnackbar;
    private Snackbar createdSnackbar;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Makes the "filedlted" call in onPostExecute happen at most once per created view;
     * onViewCreated resets it to false.
     */
    boolean eventSent = false;
    boolean isPending=false;
    ArrayList<String> dirPaths;
    private ImageView okButton;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Requires arguments to be set. If the "adir" list is missing, the background load hits a
        // null list, catches the exception and shows an empty grid.
        dirPaths = getArguments().getStringArrayList("adir");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.config_pdf,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_pdf_config, container, false);



    }

    @Override
    public void onDestroy() {
        // Also cancels here, because a task can still be running when the fragment is destroyed
        // without its view being torn down first.
        cancelLoadTask();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Teardown order: release the dragDropManager, detach the adapter and animator from the
        // RecyclerView, then hand the wrapped adapter to releaseAll before dropping it.
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (recyclerAdapter != null) {
            WrapperAdapterUtils.releaseAll(recyclerAdapter);
            recyclerAdapter = null;
        }

        // Cleared so that a load finishing for a new view goes through displayPages again instead
        // of updating an adapter tied to the old view.
        pageAdapter = null;

        layoutManager = null;


        // Cancels the load so that onPostExecute cannot reach displayPages after recyclerView has
        // been set to null above.
        cancelLoadTask();

        super.onDestroyView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings){

            Intent intent = new Intent(getContext(),Activity_Settings.class);
            startActivity(intent);

        }

        // Returns true for every item, not only for settings, so no menu selection is passed on to
        // other handlers.
        return true;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

    }


    @Override
    public void onPause() {
        if (dragDropManager != null) {
            dragDropManager.cancelDrag();
        }
        super.onPause();

    }




    @Override @SuppressWarnings("unchecked")
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // view is a field inherited from CameraPermissionFragment.
        this.view = view;
        eventSent = false;


        recyclerView = getView().findViewById(R.id.recycler_view);
         nameEdit = getView().findViewById(R.id.edt_pdf_name);
        okButton = getView().findViewById(R.id.img_btn_okey);

        layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        nameEdit.setText(getArguments().getString("tx"));



        // onPostExecute runs on the main thread, so it can only run after this method returns; the
        // rest of the setup below is therefore done before any pages are shown.
        startLoadTask();

        prefs = getContext().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();



        // An indefinite snackbar stays up until it is dismissed in code. A ProgressBar is added
        // next to its text view so a spinner shows beside the "creating" message.
        creatingSnackbar = Snackbar.make(view,getString(R.string.creating)+" PDF",Snackbar.LENGTH_INDEFINITE);
        ViewGroup contentLay = (ViewGroup)creatingSnackbar.getView().findViewById(R.id.snackbar_text).getParent();
        final ProgressBar progressBar = new ProgressBar(getContext());
        ((TextView)creatingSnackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.colorPrimary));
        contentLay.addView(progressBar);



        createdSnackbar = Snackbar.make(view,"PDF "+getString(R.string.created),Snackbar.LENGTH_INDEFINITE);
        ((TextView)createdSnackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getResources().getColor(R.color.colorPrimary));

        // Defaults to true, so the tutorial is shown until something stores false under this key;
        // this method only reads it.
        if (prefs.getBoolean("dragtunevsho",true)){

            showDragTutorial();


        }


        okButton.setOnClickListener(new SaveClickListener(this));




    }

    /**
     * Only a task that is still pending or running is cancelled and forgotten. A finished task
     * stays referenced, which does no harm.
     */
    private void cancelLoadTask() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * An AsyncTask can execute only once, so every load creates a new task. Any previous
     * unfinished one is cancelled first, with interruption allowed.
     */
    private void startLoadTask() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new LoadFilesTask();
        loadTask.execute();
    }


    private class LoadFilesTask extends AsyncTask<Void, Void, LinkedList<PageList.PageItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected LinkedList<PageList.PageItem> doInBackground(Void... voids) {

            final LinkedList<PageList.PageItem> pageItems = new LinkedList<>();
            ArrayList<String> paths = dirPaths;


            try {


                for (int i=0;i<paths.size();i++){

                    // The index is the list size before the add, so items are numbered in path
                    // order; for example, paths [a, b] give items (0, 0, a) and (1, 0, b). The
                    // second value is always 0.
                    pageItems.add(new PageList.PageItem(pageItems.size(),0,paths.get(i).toString()));

                }




            } catch (Exception e) {

                e.printStackTrace();

            }

            return pageItems;
        }

        @Override
        protected void onPostExecute(LinkedList<PageList.PageItem> pageItems) {
            super.onPostExecute(pageItems);

            // Guards against touching a view after the fragment has cancelled the load.
            if(this.isCancelled()) return;

            try{

                if(pageAdapter == null){

                    displayPages(pageItems);

                }else{

                    pageAdapter.setDataSource(new PageList(pageItems));

                    if (!eventSent){
                        // Runs only on a reload into an existing adapter, and only the first time
                        // per view because of eventSent.
                        org.greenrobot.eventbus.EventBus.getDefault().post("filedlted");

                        eventSent = true;
                    }




                }

            }catch(Exception e){
                e.printStackTrace();
            }


        }

        private void displayPages(LinkedList<PageList.PageItem> pageItems){

            // The dragDropManager is created and configured with these fixed values only once per
            // view, then reused. onDestroyView sets it to null, so a new view builds a fresh one.
            if (dragDropManager == null){

                dragDropManager = new RecyclerViewDragDropManager();

                dragDropManager.setInitiateOnLongPress(true);

                dragDropManager.setLongPressTimeout(200);


                dragDropManager.setDragStartItemAnimationDuration(250);

                dragDropManager.setDraggingItemAlpha(0.8f);
                dragDropManager.setDraggingItemScale(1.3f);

                dragDropManager.setDraggingItemRotation(45.0f);



                dragDropManager.setInitiateOnMove(false);


            }



            pageAdapter = new BatchAdapter(new PageList(pageItems),getContext());



            recyclerAdapter = dragDropManager.createWrappedAdapter(pageAdapter);

            DraggableItemAnimator animator = new DraggableItemAnimator();

            recyclerView.setLayoutManager(layoutManager);

            // Clearing the adapter first makes the RecyclerView drop views from any previous
            // adapter before the new wrapper is attached.
            recyclerView.setAdapter(null);

            recyclerView.setAdapter(recyclerAdapter);

            recyclerView.setItemAnimator(animator);

            isLollipopOrLater();



            // Called only after the layout manager, adapter and animator are all in place on the
            // RecyclerView.
            dragDropManager.attachRecyclerView(recyclerView);

          final  ItemClickSupport  itemClickSupport = ItemClickSupport.from(recyclerView);

            itemClickSupport.setOnItemClickListener(new PreviewItemClickListener(PdfNameFragment.this));


        }







    }



    public static BatchAdapter getPageAdapter(PdfNameFragment fragment) {
        return fragment.pageAdapter;
    }

    public static EditText getNameEdit(PdfNameFragment fragment) {
        return fragment.nameEdit;
    }

    public static SharedPreferences.Editor getPrefsEditor(PdfNameFragment fragment) {
        return fragment.prefsEditor;
    }

    private boolean isLollipopOrLater() {

        // Android API level 21 or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }






    private void showDragTutorial(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setView(R.layout.dialog_tut_drag);

        final AlertDialog dialog =  builder.create();

        // A transparent window background lets only the dialog layout's own drawing show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnShowListener(new PdfNameDialogShowListener(this,dialog));

        dialog.show();



    }




}

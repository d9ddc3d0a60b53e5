/*
 * Lists the PDF files of ScanConstants.OUTPUTFILE_DIR_PDF in a RecyclerView, either as a
 * three-column grid or as a linear list, ordered by modification date or by name. The layout and
 * sort choices persist in the "settings" preferences under "recyclermodepdf" and "sortmodepdf".
 * Every view, adapter and preference handle lives in a static field set by onCreateView, so that
 * method must run before refreshAdapter, OnClickedButton or SortFiles, and all instances share one
 * recycler. A sort choice flows from the dialog into SortFiles, which rescans the directory and
 * installs a new adapter, then into a committed preference and a call to the ChangeParentButton
 * listener.
 */
package com.scanlibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import camerascanner.photoscanner.pdfconverter.R;

import com.obmeren.adapter.CardGridAdapterPDF;
import com.obmeren.adapter.CardLIstAdapterPDF;
import com.obmeren.adapter.RecentFileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;

public class PDFCardFragment  extends Fragment {
	/**
	 * Static state is overwritten by each onCreateView, so the most recently created instance owns
	 * the recycler, adapters and context.
	 */
	private static GridLayoutManager mLayoutManager;
	private static LinearLayoutManager ln_layoutManager;
	private static RecyclerView mRecyclerView;
	private static CardGridAdapterPDF mGridAdapter;
	private static CardLIstAdapterPDF mlistAdapter;
	private static Context mContext;

	public static final String EXTRA_MESSAGE="EXTRA_MESSAGE";
	/**
	 * recyclemode is "grid" or any other value meaning list; CurrentSortMode is assigned only in
	 * onCreateView, so a dialog choice does not change it until the view is created again.
	 */
	private static String recyclemode,CurrentSortMode;
	private static ChangeParentButton cpb_interface;
	/**
	 * The editor is obtained only in onCreateView; OnClickedButton and the dialog listeners write
	 * and commit through this same instance.
	 */
	private static SharedPreferences.Editor editor;
	private static 	SharedPreferences prefs;
	/**
	 * Replaced by every SortFiles call; the layout toggle reuses it without rescanning the
	 * directory.
	 */
	private static ArrayList<RecentFileUtil> al_items;


	/**
	 * Stores the given fragment as the static sort-button listener before creating the instance;
	 * it must implement ChangeParentButton or the cast throws.
	 */
	public final PDFCardFragment newInstance(String msg,Fragment fragment) {
		cpb_interface=(ChangeParentButton) fragment;
		PDFCardFragment f = new PDFCardFragment();
		Bundle bdl = new Bundle(1);

		bdl.putString(EXTRA_MESSAGE, msg);
		f.setArguments(bdl);
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The message argument is read but its value is not used.
		getArguments().getString(EXTRA_MESSAGE);
		View v = inflater.inflate(R.layout.card_layout, container, false);

		mContext=getContext();
		mRecyclerView=v.findViewById(R.id.cardList);

		mRecyclerView.setHasFixedSize(true);
		prefs= mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Defaults are grid layout and the "date_az" sort key when nothing is stored.
		recyclemode=prefs.getString("recyclermodepdf","grid");
		CurrentSortMode=prefs.getString("sortmodepdf","date_az");

		// Any stored value other than "grid" selects the list layout and is normalised to "list";
		// the put stays pending until a later commit in OnClickedButton or a dialog listener.
		if(!recyclemode.equals("grid"))
		{
			ln_layoutManager= new LinearLayoutManager(mContext);
			mRecyclerView.setLayoutManager(ln_layoutManager);
			editor=mContext.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
			editor.putString("recyclermodepdf", "list");
		}
		else
		{
			// Three columns per row in grid mode.
			mLayoutManager= new GridLayoutManager(mContext, 3);
			mRecyclerView.setLayoutManager(mLayoutManager);
			editor=mContext.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
			editor.putString("recyclermodepdf", "grid");
		}

		// A stored sort mode outside the four known keys still reaches the listener but leaves the
		// list unsorted and with no adapter. A fragment the system recreated reaches its parent as
		// the listener.
		if (cpb_interface == null)
			cpb_interface = (ChangeParentButton) getParentFragment();
		cpb_interface.changeSortButton(CurrentSortMode);
		
		// "date_az" gives newest first, "date_za" oldest first, "name_az" descending name order
		// and "name_za" ascending name order, as the commons-io comparators define them.
		if(CurrentSortMode.equals("date_az"))
			SortFiles(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
		else if(CurrentSortMode.equals("date_za"))
			SortFiles(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
		else if(CurrentSortMode.equals("name_az"))
			SortFiles(NameFileComparator.NAME_REVERSE);
		else if(CurrentSortMode.equals("name_za"))
			SortFiles(NameFileComparator.NAME_COMPARATOR);
		
		return v;
	}
	/**
	 * Re-notifies the listener and rebuilds the list from disk with the sort key read by the last
	 * onCreateView; needs that method to have run first, since it relies on the static fields.
	 */
	public void refreshAdapter(){
		cpb_interface.changeSortButton(CurrentSortMode);

		if(CurrentSortMode.equals("date_az"))
			SortFiles(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
		else if(CurrentSortMode.equals("date_za"))
			SortFiles(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
		else if(CurrentSortMode.equals("name_az"))
			SortFiles(NameFileComparator.NAME_REVERSE);
		else if(CurrentSortMode.equals("name_za"))
			SortFiles(NameFileComparator.NAME_COMPARATOR);
	}

	/**
	 * ID 0 toggles between grid and list, ID 1 opens the sort dialog, and other IDs do nothing;
	 * any exception, such as one from calling this before onCreateView, is printed and swallowed.
	 */
	public  void OnClickedButton(int ButtonID)
	{
		try{
			switch (ButtonID) {
			case 0:
				// Toggles from the committed preference rather than the field: a saved "grid"
				// switches to the list and commits "list", while any other saved value switches to
				// the grid.
				recyclemode=prefs.getString("recyclermodepdf","grid");
				if(recyclemode.equals("grid"))
				{
					ln_layoutManager= new LinearLayoutManager(mContext);
					mRecyclerView.setLayoutManager(ln_layoutManager);
					editor.putString("recyclermodepdf", "list");
					editor.commit();
					// A new adapter is built over the current items so its item layout matches the
					// new layout manager.
					mlistAdapter = new CardLIstAdapterPDF(al_items, mContext);
					mRecyclerView.setAdapter(mlistAdapter);
					mlistAdapter.notifyDataSetChanged();
				}
				else
				{
					mLayoutManager= new GridLayoutManager(mContext, 3);
					mRecyclerView.setLayoutManager(mLayoutManager);
					editor.putString("recyclermodepdf", "grid");
					editor.commit();
					mGridAdapter = new CardGridAdapterPDF(al_items, mContext);
					mRecyclerView.setAdapter(mGridAdapter);
					mGridAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				//Sort
				showSortDialog();
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Each radio button sorts the files, commits its key, informs the listener and closes the
	 * dialog; cancelling leaves the order and preferences unchanged.
	 */
	private void showSortDialog() {

		final Dialog dialog_sort = new Dialog(mContext);
		dialog_sort.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_sort.setContentView(R.layout.dialog_sort_selection);
		RadioButton radioButton_sort_name_az=dialog_sort.findViewById(R.id.radio_az);
		RadioButton radioButton_sort_name_za=dialog_sort.findViewById(R.id.radio_za);
		RadioButton radioButton_sort_date_az=dialog_sort.findViewById(R.id.radio_date_az);
		RadioButton radioButton_sort_date_za=dialog_sort.findViewById(R.id.radio_date_za);

		radioButton_sort_date_az.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sorting reads only "recyclermodepdf", so its order relative to the commit does
				// not matter; the commit also writes any layout value left pending by
				// onCreateView.
				SortFiles(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
				editor.putString("sortmodepdf","date_az");
				editor.commit();
				cpb_interface.changeSortButton("date_az");
				dialog_sort.dismiss();
			}
		});
		radioButton_sort_date_za.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SortFiles(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
				editor.putString("sortmodepdf","date_za");
				editor.commit();
				cpb_interface.changeSortButton("date_za");
				dialog_sort.dismiss();
			}
		});
		radioButton_sort_name_az.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SortFiles(NameFileComparator.NAME_REVERSE);
				editor.putString("sortmodepdf","name_az");
				editor.commit();
				cpb_interface.changeSortButton("name_az");
				dialog_sort.dismiss();
			}
		});
		radioButton_sort_name_za.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SortFiles(NameFileComparator.NAME_COMPARATOR);
				editor.putString("sortmodepdf","name_za");
				editor.commit();
				cpb_interface.changeSortButton("name_za");
				dialog_sort.dismiss();
			}
		});


		dialog_sort.setCancelable(true);
		dialog_sort.show();
	}

	/**
	 * Rescans the directory on every call, sorts with the given comparator and installs a fresh
	 * adapter matching the persisted layout.
	 */
	protected void SortFiles(Comparator<File> SortType) {

		// Reading the stored layout keeps the adapter type consistent with the layout manager
		// chosen from the same preference.
		recyclemode=prefs.getString("recyclermodepdf","grid");

		File[] file = new File(ScanConstants.OUTPUTFILE_DIR_PDF).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// Case-sensitive substring match: "a.pdf.bak" is listed, "A.PDF" is not.
				return name.contains(".pdf");
			}
		});

		// When the directory is missing or holds no match, the adapter gets an empty list.
		al_items = new ArrayList<RecentFileUtil>();
		if (file != null && file.length > 0) {
			Arrays.sort(file, SortType);
			if (file.length > 0) {
				al_items = new ArrayList<RecentFileUtil>(file.length);
				for (int i = 0; i < file.length; i++) {
					// Each entry gets the full path, the modification date formatted as two-digit
					// day, two-digit month and four-digit year separated by slashes, and the bare
					// file name.
					al_items.add(new RecentFileUtil(file[i]
							.toString(), new SimpleDateFormat("dd/MM/yyyy").format(file[i]
							.lastModified()), file[i].getName()));
				}
			}
		}

		// Any mode other than "grid" gets the list adapter.
		if (recyclemode.equals("grid")) {
			mGridAdapter = new CardGridAdapterPDF(al_items, mContext);
			mRecyclerView.setAdapter(mGridAdapter);
		}
		else {
			mlistAdapter = new CardLIstAdapterPDF(al_items, mContext);
			mRecyclerView.setAdapter(mlistAdapter);
		}
	}

	/**
	 * True means list mode, judged from recyclemode as last read by onCreateView, the layout
	 * toggle or SortFiles.
	 */
	public boolean getRecyclerMode() {
		if(!recyclemode.equals("grid"))
			return true;
		else
			return false;
	}

}

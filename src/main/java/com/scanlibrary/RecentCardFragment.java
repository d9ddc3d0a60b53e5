/*
 * Lists .jpg files from ScanConstants.OUTPUTFILE_DIR_IMAGE as cards, in a three-column grid or a
 * vertical list, in a chosen sort order. Layout mode and sort mode persist in the settings
 * SharedPreferences under recyclermodeimages and sortmodeimage. onCreateView must run first, since
 * it sets the context, RecyclerView, prefs and editor that refreshAdapter, OnClickedButton,
 * SortFiles and onResume rely on. SortFiles rebuilds al_items from disk and installs a new adapter
 * of the current mode. OnClickedButton toggles the mode or opens the sort dialog, whose choices
 * are committed and reported to the parent through ChangeParentButton. Most fields are static and
 * so shared by every instance.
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

import com.obmeren.adapter.CardGridAdapter;
import com.obmeren.adapter.CardLIstAdapter;
import com.obmeren.adapter.RecentFileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;

public class RecentCardFragment extends Fragment {

	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	/**
	 * Static, so each onCreateView overwrites these for all instances, and they point at the views
	 * it created most recently.
	 */
	private static RecyclerView mRecyclerView;
	private static Context mContext;
	private static CardLIstAdapter mlistAdapter;
	private static CardGridAdapter mGridAdapter;
	private static GridLayoutManager mLayoutManager;
	private static LinearLayoutManager ln_layoutManager;
	private static String recyclemode;
	private static SharedPreferences prefs;
	/**
	 * Created in onCreateView and reused by OnClickedButton and the sort dialog. Pending puts are
	 * written only when one of those calls commit.
	 */
	private static SharedPreferences.Editor editor;
	/**
	 * Null until a listing or onResume fills it; adapters receive this list object itself.
	 */
	private static ArrayList<RecentFileUtil> al_items;
	private static ChangeParentButton cpb_interface;
	/**
	 * Per instance, unlike the other state, and read from prefs only in onCreateView.
	 */
	private String CurrentSortMode;

	
	/**
	 * Instance method, yet it stores the parent in the static callback field; onCreateView later
	 * casts nothing but calls it, so frg must implement ChangeParentButton and this must run before
	 * any view is created.
	 */
	public final RecentCardFragment newInstance(String msg,Fragment frg) {
		RecentCardFragment f = new RecentCardFragment();
		cpb_interface = (ChangeParentButton) frg;
	    Bundle bdl = new Bundle(1);
	    bdl.putString(EXTRA_MESSAGE, msg);
	    f.setArguments(bdl);
	    return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		getArguments().getString(EXTRA_MESSAGE);
		mContext = getContext();
		View v = inflater.inflate(R.layout.card_layout, container, false);
		mRecyclerView = v.findViewById(R.id.cardList);
		mRecyclerView.setHasFixedSize(true);
		// The same file name and private mode are reused for every read and the editor.
		prefs = mContext.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		// Missing keys default to the grid layout and the date_az sort.
		recyclemode = prefs.getString("recyclermodeimages", "grid");
		CurrentSortMode=prefs.getString("sortmodeimage", "date_az");
		
		// The parent's sort button is updated before any files are listed, and again after the
		// layout is chosen. A fragment the system recreated reaches its parent as the listener.
		if (cpb_interface == null)
			cpb_interface = (ChangeParentButton) getParentFragment();
		cpb_interface.changeSortButton(CurrentSortMode);
		
		
		// Any stored value other than grid selects the list layout.
		if (!recyclemode.equals("grid")) {
			ln_layoutManager = new LinearLayoutManager(mContext);
			mRecyclerView.setLayoutManager(ln_layoutManager);
			editor = mContext.getSharedPreferences(
					"settings", Context.MODE_PRIVATE).edit();
			// Only staged in the editor, since onCreateView never commits it.
			editor.putString("recyclermodeimages", "list");
		} else {
			mLayoutManager = new GridLayoutManager(mContext, 3);
			mRecyclerView.setLayoutManager(mLayoutManager);
			editor = mContext.getSharedPreferences(
					"settings", Context.MODE_PRIVATE).edit();
			editor.putString("recyclermodeimages", "grid");
		}
		cpb_interface.changeSortButton(CurrentSortMode);
		// Maps the stored mode to a comparator: date_az lists newest first, date_za oldest first,
		// name_az by descending name and name_za by ascending name. An unknown value skips the
		// listing and keeps whatever al_items held.
		if(CurrentSortMode.equals("date_az"))
			SortFiles(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
		else if(CurrentSortMode.equals("date_za"))
			SortFiles(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
		else if(CurrentSortMode.equals("name_az"))
			SortFiles(NameFileComparator.NAME_REVERSE);
		else if(CurrentSortMode.equals("name_za"))
			SortFiles(NameFileComparator.NAME_COMPARATOR);
		
		// When a sort ran, this replaces its adapter with a fresh one over the same list.
		if (recyclemode.equals("grid")) {
			mGridAdapter = new CardGridAdapter(al_items, mContext);
			mRecyclerView.setAdapter(mGridAdapter);
		}else{
			mlistAdapter = new CardLIstAdapter(al_items, mContext);
			mRecyclerView.setAdapter(mlistAdapter);
			
		}
		return v;
	}

	public void refreshAdapter() {
		// Accepts any name containing .jpg anywhere, so scan.jpg and scan.jpg.tmp pass while
		// scan.png does not.
		File file[] = new File(ScanConstants.OUTPUTFILE_DIR_IMAGE)
				.listFiles(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String filename) {
						return filename.contains(".jpg");
					}
				});
		// listFiles returns null when the directory does not exist
		if (file == null) {
			return;
		}
		// Always newest first here, whatever sort the user chose.
		Arrays.sort(file, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
		// An empty directory leaves al_items and the current adapter untouched.
		if (file.length > 0) {
			al_items = new ArrayList<RecentFileUtil>(file.length);
			for (int i = 0; i < file.length; i++) {
				// Each entry holds the full path, the last-modified day formatted as dd/MM/yyyy,
				// and the bare file name.
				al_items.add(new RecentFileUtil(file[i].toString(),
						new SimpleDateFormat("dd/MM/yyyy").format(file[i]
								.lastModified()), file[i].getName()));
			}

			if (recyclemode.equals("grid")) {
				mGridAdapter = new CardGridAdapter(al_items, mContext);
				mRecyclerView.setAdapter(mGridAdapter);
				mGridAdapter.notifyDataSetChanged();
			} else {
				mlistAdapter = new CardLIstAdapter(al_items, mContext);
				mRecyclerView.setAdapter(mlistAdapter);
				mlistAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Button 0 toggles between grid and list, and button 1 opens the sort dialog. Other IDs do
	 * nothing, and failures are printed and swallowed.
	 */
	public void OnClickedButton(int ButtonID){
		switch (ButtonID) {
		case 0:
			try {
				// The committed preference decides the current mode, and the opposite mode is
				// stored and committed.
				recyclemode = prefs.getString("recyclermodeimages", "grid");
				if (recyclemode.equals("grid")) {
					ln_layoutManager = new LinearLayoutManager(mContext);
					mRecyclerView.setLayoutManager(ln_layoutManager);
					editor.putString("recyclermodeimages", "list");
					editor.commit();
					// The toggle reuses al_items as listed earlier without reading any files.
					mlistAdapter = new CardLIstAdapter(al_items, mContext);
					mRecyclerView.setAdapter(mlistAdapter);
					mlistAdapter.notifyDataSetChanged();
				} else {
					mLayoutManager = new GridLayoutManager(mContext, 3);
					mRecyclerView.setLayoutManager(mLayoutManager);
					editor.putString("recyclermodeimages", "grid");
					editor.commit();
					mGridAdapter = new CardGridAdapter(al_items, mContext);
					mRecyclerView.setAdapter(mGridAdapter);
					mGridAdapter.notifyDataSetChanged();

				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			break;
		case 1:
			try {

				showSortDialog();

			} catch (Exception e) {
				e.printStackTrace();

			}
			break;
		default:
			break;
		}
	
	}
	
	/**
	 * True when the list layout is active.
	 */
	public boolean getRecyclerMode() {
		return !recyclemode.equals("grid");
	}
	/**
	 * Each radio button sorts and relists the files, commits the choice as sortmodeimage, tells
	 * the parent and closes the dialog. Cancelling leaves everything as it was.
	 */
	private void showSortDialog() {
		final Dialog dialog_sort = new Dialog(mContext);
		dialog_sort.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_sort.setContentView(R.layout.dialog_sort_selection);

		RadioButton radioButton_sort_name_az = dialog_sort
				.findViewById(R.id.radio_az);
		RadioButton radioButton_sort_name_za = dialog_sort
				.findViewById(R.id.radio_za);
		RadioButton radioButton_sort_date_az = dialog_sort
				.findViewById(R.id.radio_date_az);
		RadioButton radioButton_sort_date_za = dialog_sort
				.findViewById(R.id.radio_date_za);

		radioButton_sort_date_az.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SortFiles(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
				editor.putString("sortmodeimage", "date_az");
				editor.commit();
				cpb_interface.changeSortButton("date_az");
				dialog_sort.dismiss();
			}
		});

		radioButton_sort_date_za.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SortFiles(LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
				editor.putString("sortmodeimage", "date_za");
				editor.commit();
				cpb_interface.changeSortButton("date_za");
				dialog_sort.dismiss();
			}
		});

		radioButton_sort_name_az.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SortFiles(NameFileComparator.NAME_REVERSE);
				editor.putString("sortmodeimage", "name_az");
				editor.commit();
				cpb_interface.changeSortButton("name_az");
				dialog_sort.dismiss();
			}
		});

		radioButton_sort_name_za.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SortFiles(NameFileComparator.NAME_COMPARATOR);
				editor.putString("sortmodeimage", "name_za");
				editor.commit();
				cpb_interface.changeSortButton("name_za");
				dialog_sort.dismiss();
			}
		});

		dialog_sort.setCancelable(true);
		dialog_sort.show();

	}

	protected  void SortFiles(Comparator<File> SortType) {
		// Re-reads the committed layout so the new adapter matches a toggle made earlier.
		recyclemode = prefs.getString("recyclermodeimages", "grid");
		File file[] = new File(ScanConstants.OUTPUTFILE_DIR_IMAGE)
				.listFiles(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String filename) {
						return filename.contains(".jpg");
					}
				});
		// With no files the list is empty.
		al_items = new ArrayList<RecentFileUtil>();
		// A missing directory makes listFiles return null, which is treated like an empty
		// directory.
		if (file != null && file.length > 0) {
			Arrays.sort(file,SortType);
			if (file.length > 0) {
				al_items = new ArrayList<RecentFileUtil>(file.length);
				for (int i = 0; i < file.length; i++) {
					al_items.add(new RecentFileUtil(file[i].toString(),
							new SimpleDateFormat("dd/MM/yyyy").format(file[i]
									.lastModified()), file[i].getName()));
				}
			}
		}

		// A new adapter is attached rather than notified, because al_items is now a new object the
		// old adapter does not hold.
		if (recyclemode.equals("grid")) {
			mGridAdapter = new CardGridAdapter(al_items, mContext);
			mRecyclerView.setAdapter(mGridAdapter);
		} else {
			mlistAdapter = new CardLIstAdapter(al_items, mContext);
			mRecyclerView.setAdapter(mlistAdapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared after the list is emptied, so the clear happens once per set flag.
		// al_items is null while the directory has never been listed.
		if (ScanConstants.updategrid) {
			if (al_items == null)
				al_items = new ArrayList<RecentFileUtil>();
			al_items.clear();
			// Replacing the adapter makes the emptied list show at once.
			if (recyclemode.equals("grid")) {
				mGridAdapter = new CardGridAdapter(al_items, mContext);
				mRecyclerView.setAdapter(mGridAdapter);
				mGridAdapter.notifyDataSetChanged();
			} else {
				mlistAdapter = new CardLIstAdapter(al_items, mContext);
				mRecyclerView.setAdapter(mlistAdapter);
				mlistAdapter.notifyDataSetChanged();
			}
			ScanConstants.updategrid = false;
		}

	}

}

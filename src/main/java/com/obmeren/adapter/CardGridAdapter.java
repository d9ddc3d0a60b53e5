/*
 * Shows image files as cards in a RecyclerView and acts on them. Each ViewHolder loads its
 * thumbnail from a local path through the Universal Image Loader, scaled to a square about a third
 * of the screen width. A card tap opens ViewPagerpreviewholder with every image path and the
 * tapped index. The overflow icon opens a popup whose titles pick export to PDF, share or delete.
 * Export runs CreatePDFAsync, whose worker thread calls CreatePDF to write the PDF and try to open
 * it, and then reports the result by toast. The adapter keeps the caller's list object, so
 * removals here change the caller's list too.
 */
package com.obmeren.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.scanlibrary.ScanConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import mul.ti.touc.ch.ViewPagerpreviewholder;

public class CardGridAdapter extends
		RecyclerView.Adapter<CardGridAdapter.ViewHolder> {

	/**
	 * Holds the caller's list itself, not a copy, and every position used below indexes into it.
	 */
	private ArrayList<RecentFileUtil> mDataset;
	private Context mContext;

	/**
	 * Removes the first card whose file name equals item and animates its removal. The loop stops
	 * at the first match, so when names repeat only the earliest card goes.
	 */
	public void remove(String item) {
		// The item is the file name of a listed card.
		int position = -1;
		for (int i = 0; i < mDataset.size() && position < 0; i++)
			if (mDataset.get(i).getFileName().equals(item))
				position = i;
		mDataset.remove(position);
		notifyItemRemoved(position);
	}

	// Provide a reference to the views for each data item
	// Complex data items may need more than one view per item, and
	// you provide access to all the views for a data item in a view holder
	public class ViewHolder extends RecyclerView.ViewHolder{
		public ImageView img_file_thumb;
		public ImageView img_menu;
		public TextView txt_filename;
		public TextView txt_date_created;
		private CardView mCardView;
		/**
		 * Built once per holder in the constructor and passed to every displayImage call for this
		 * holder.
		 */
		private DisplayImageOptions options;
		public ImageLoader imageLoader;

		public ViewHolder(View v) {
			super(v);
			img_file_thumb = v.findViewById(R.id.recent_image);
			txt_date_created = v
					.findViewById(R.id.file_created_on);
			txt_filename = v.findViewById(R.id.file_name);
			mCardView = v.findViewById(R.id.card_view);
			img_menu = v.findViewById(R.id.img_menu);
			// Thumbnail side in pixels is 30 percent of ScanConstants.ScreenWidth, so 1080 gives
			// 1080*30/100 = 324, and integer division drops any fraction.
			int width=ScanConstants.ScreenWidth*30/100;
			imageLoader = ImageLoader.getInstance();
			// Initialises the ImageLoader singleton with default settings from the adapter's
			// context, which the constructor has already set before any holder is created.
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
			 options = new DisplayImageOptions.Builder()
	        .cacheInMemory()
	        .cacheOnDisc().postProcessor(new BitmapProcessor() {
				
				@Override
				public Bitmap process(Bitmap bmp) {
				// Every loaded bitmap is stretched to a width-by-width square without filtering,
				// so non-square images lose their aspect ratio.
				return Bitmap.createScaledBitmap(bmp, width, width, false);
				}
			})
	        .showImageOnLoading(R.drawable.ic_scanner)
	        .build();

		}
	}

	// Provide a suitable constructor (depends on the kind of dataset)
	public CardGridAdapter(ArrayList<RecentFileUtil> myDataset,
			Context context) {
		mDataset = myDataset;
		mContext = context;
	}

	// Create new views (invoked by the layout manager)
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.card_grid_item_row, parent, false);
		return new ViewHolder(v);
	}

	// Replace the contents of a view (invoked by the layout manager)

	@Override
	@SuppressLint("NewApi")
	public void onBindViewHolder(final ViewHolder holder,
			final int position) {
		
		mDataset.get(position).getFileName();
		holder.txt_date_created.setText(mDataset.get(position).getDateCreated());
		holder.txt_filename.setText(mDataset.get(position).getFileName());
		holder.imageLoader.displayImage("file://"+mDataset.get(position).getImageURL(), holder.img_file_thumb, holder.options);
		
		holder.img_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopUp(v,position);
						}
		});
		holder.mCardView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in;

				try {
					// Collects every image path in list order so the preview can page through all
					// of them, starting at the tapped position.
					ArrayList<String> Al_Str_urls_images = new ArrayList<String>();
					for (int i = 0; i < mDataset.size(); i++) {
						Al_Str_urls_images.add(mDataset.get(i).getImageURL());
					}
					in = new Intent(mContext,
							ViewPagerpreviewholder.class).putExtra("data",
							Al_Str_urls_images).putExtra("index", position);
					mContext.startActivity(in);
				} catch (Exception e) {
					e.printStackTrace();

				}
				
			}
		});
	}
	@SuppressLint("NewApi")
	protected void showPopUp(View v, int position) {

		// The popup is anchored to the tapped menu icon.
		PopupMenu popupMenu = new PopupMenu(mContext, v);
		popupMenu.getMenuInflater().inflate(R.menu.popupmenu,
				popupMenu.getMenu());

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			// Shared by the dialog callbacks below, it holds the last name typed in the export
			// dialog.
			String FileName = null;
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Menu items are told apart by comparing their titles with string resources, so
				// the titles in R.menu.popupmenu must equal these strings in the current locale.
				if (item.getTitle().equals(
						mContext.getString(R.string.export_to_pdf))) {
					AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

					final EditText edittext = new EditText(mContext);
		            edittext.setTextColor(Color.BLACK);
					alert.setMessage(R.string.enter_name);
					alert.setTitle(R.string.file_name);
					alert.setView(edittext);

					alert.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int whichButton) {
		                 String s=edittext.getText().toString();
		              FileName=s;
		              if(FileName!=null){
			              if(FileName.length()>0){		            	  
			            
			            	  // Export only starts for a non-empty name whose PDF is not yet in
			            	  // ScanConstants.OUTPUTFILE_DIR_PDF. Typing scan1, for example,
			            	  // checks for scan1.pdf there, and an existing file shows a toast
			            	  // instead.
			            	  if(!(new File(ScanConstants.OUTPUTFILE_DIR_PDF+FileName+".pdf").exists())){
			            		  // The PDF is built from the image of the card whose menu was
			            		  // opened.
			            		  new CreatePDFAsync(mDataset.get(position).getImageURL(),FileName).execute();
			            		  dialog.dismiss();
								}else{
									Toast.makeText(mContext, mContext.getString(R.string.file_already_exist), Toast.LENGTH_SHORT).show();
								}
			              }else{
			            	  Toast.makeText(mContext, mContext.getString(R.string.enter_a_filename), Toast.LENGTH_SHORT).show();
			              }
		            	  }
		              }
		            });

					alert.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							});

					alert.show();

				} else if (item.getTitle().equals(
						mContext.getString(R.string.share))) {
					if (mDataset.get(position).getImageURL() != null
							&& mDataset.get(position).getImageURL() != "") {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						// The stored path is parsed as a Uri only to take its path part.
						// FileProvider then wraps it under the com.myfileprovider authority, which
						// must match a provider the app declares.
						Uri photoUri = Uri.parse(mDataset.get(position).getImageURL());
						File file = new File(photoUri.getPath());
						shareIntent.setType("image/*");
						Uri fileUri = FileProvider.getUriForFile(mContext, "com.myfileprovider", file);
						// The receiving app needs this flag to read the content Uri.
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
						mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.share)));
					}

				} else if (item.getTitle().equals(
						mContext.getString(R.string.delete))) {

					final AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setTitle(R.string.confirm);
					builder.setMessage(R.string.do_you_want_to_delete_);
					builder.setCancelable(true);
					builder.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// The image file is deleted from storage first, and the card
									// leaves the list only if that deletion reports success, so a
									// failed delete leaves both in place.
									File file = new File(
											mDataset.get(position).getImageURL());

									boolean deleted = file.delete();
									if (deleted) {
										mDataset.remove(position);
										// A full refresh rebinds the visible holders, so their
										// click listeners capture the positions shifted by the
										// removal.
										notifyDataSetChanged();
									}

									dialog.dismiss();
								}

							});
					builder.setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					final AlertDialog alert = builder.create();
					alert.show();

				}

				// Every item click is reported as handled, including titles that match none of the
				// branches.
				return true;
			}
		});
		popupMenu.show();

	}

	

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {
		// Any exception from reading the list, such as a null dataset, is reported as zero items.
		try {
			return mDataset.size();

		} catch (Exception e) {
			return 0;
		}
	}

	private Bitmap SetThumbnail(View v) {

		return null;

	}

	/**
	 * Builds a one-page A4 PDF with zero margins holding the image scaled to page width, then
	 * tries to open it. Returns whether the PDF was written.
	 */
	private boolean CreatePDF(String URL, String tag,String fileName) {
		try {
			// Create document.
			Document document = new Document(PageSize.A4, 0, 0, 0, 0);
			int indentation = 0;
			float scaler;

			Image image = Image.getInstance(URL);
			// This is the scale percent that makes the image fill the page width. With the A4
			// width of 595 points and a 1190-pixel-wide image, (595 - 0 - 0 - 0) / 1190 * 100 =
			// 50, and scalePercent(50) draws it 595 points wide.
			scaler = ((document.getPageSize().getWidth() - document
					.leftMargin() - document.rightMargin() - indentation)
					/ image.getWidth() * 100);
			image.scalePercent(scaler);
			// Writes to OUTPUTFILE_DIR_PDF plus the chosen name and .pdf, the same path the export
			// dialog checked.
			PdfWriter.getInstance(document, new FileOutputStream(
					ScanConstants.OUTPUTFILE_DIR_PDF + fileName + ".pdf"));

			document.open();
			// CreatePDFAsync passes the app name as the tag, which is stored as a header entry
			// with that name and value.
			if (tag != null)
				document.addHeader(tag, tag);
			document.add(image);
			document.close();

			try {
				File file = new File(ScanConstants.OUTPUTFILE_DIR_PDF
						+ fileName + ".pdf");
				// Opening the finished file has its own try, so a missing viewer only shows
				// nopdfviewer and the method still returns true.
				Intent target = new Intent(Intent.ACTION_VIEW);
				target.setDataAndType(Uri.fromFile(file), "application/pdf");
				target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				mContext.startActivity(target);

			} catch (Exception e) {
				// This runs on the task's worker thread; a toast needs the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, R.string.nopdfviewer,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			// Raised only after the PDF has been written.
			ScanConstants.updateataterPDF = true;
			return true;

		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when loading the image or writing the PDF throws; the stack trace is printed and
		// the task reports failure.
		return false;
	}
	/**
	 * Raw AsyncTask whose onPreExecute shows a progress dialog on the main thread before the work
	 * starts. doInBackground returns CreatePDF's boolean boxed as an Object, which onPostExecute
	 * reads.
	 */
	class CreatePDFAsync extends AsyncTask {
		String URL=null;
		private String FileName;
		ProgressDialog progressDialog;
		public CreatePDFAsync(String URL,String FileName) {
			this.URL=URL;
			this.FileName=FileName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.show();
		}
		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the main thread; CreatePDF starts an activity and posts its toast to the main
			// thread.
			return CreatePDF(URL,mContext.getString(R.string.app_name), FileName);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Boolean.TRUE.equals treats a null or non-Boolean result as failure.
			Toast.makeText(mContext, Boolean.TRUE.equals(result) ? R.string.saved : R.string.failed,
					Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}

		
	}
}

/*
 * Shows scanned images and image folders in a RecyclerView as grid or list rows, and runs per-row
 * actions from a popup menu: rename, move, delete, share and export to PDF. Rows are bound from
 * the items list by position, and both the selection map and each row's menu listeners use that
 * captured position, so any change to the list must be followed by a rebind and a cleared
 * selection. For folder items the stored path names an image inside the folder, so folder actions
 * work on that path's parent directory. Renames report back through DataChangeListener so the
 * owner can reload, while deletes edit the list in place.
 */
package camerascanner.photoscanner.pdfconverter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.fragments.moveto.MoveToDialogFragment;
import camerascanner.photoscanner.pdfconverter.model.FileItem;
import camerascanner.photoscanner.pdfconverter.utils.PdfUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

	/**
	 * Selection is keyed by adapter position, not by item, so it is cleared whenever items are
	 * removed or the list is replaced.
	 */
	private final SparseBooleanArray selectedItems;
	/**
	 * Cast to Activity in the constructor and to AppCompatActivity when opening the move dialog,
	 * so it must be an activity of that kind.
	 */
	private final Context context;

	private DisplayImageOptions imageOptions;
	/**
	 * Screen width divided by the grid column count, in pixels; read by the bitmap post-processor
	 * each time a file thumbnail loads.
	 */
	private int thumbnailSize;

	private ArrayList<FileItem> items;
	/**
	 * 0 selects the grid row layout; any other value selects the list row layout.
	 */
	private final int viewMode;

	/**
	 * Told only after a rename; deletes update items directly instead.
	 */
	private DataChangeListener listener;

	@Override
	public void onBindViewHolder(FileViewHolder holder, int position) {
		bindItem(holder, position);
	}

	@Override
	public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public FileListAdapter(Context context, ArrayList<FileItem> items, int viewMode, DataChangeListener listener) {

		this.viewMode = viewMode;
		this.context = context;
		Point size = new Point();
		this.listener = listener;
		((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
		// Calculate thumbnails size based on screen width and the number of
		// columns that we want to show

		thumbnailSize = size.x / PdfUtils.getGridColumns(context);

		// Thumbnails are cached in memory and on disk and decoded as RGB_565, which uses two bytes
		// per pixel instead of four, and the Handler is bound to the thread that builds the
		// adapter.
		imageOptions = new DisplayImageOptions.Builder().considerExifParams(true)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).handler(new Handler())
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bitmap) {
						// Scales to 60% of the slot width by the full slot height, ignoring the
						// source aspect ratio; for example a 1080-pixel screen with 3 columns
						// gives 360, so bitmaps become 216 by 360.
						return Bitmap.createScaledBitmap(bitmap, (int) (thumbnailSize * 0.6), thumbnailSize, false);
					}
				}).build();

		this.items = items;
		selectedItems = new SparseBooleanArray();

	}

	/**
	 * Replaces the list and clears the selection, whose positions belonged to the old list.
	 */
	public void setItems(ArrayList<FileItem> items) {
		this.items = items;
		selectedItems.clear();
		notifyDataSetChanged();
	}

	public ArrayList<FileItem> getItems() {
		return this.items;
	}

	public static class FileViewHolder extends RecyclerView.ViewHolder {

		public TextView fileName;
		public TextView createdOn;
		public ImageView thumbnail;
		public ImageView folderIcon;
		public CheckBox checkBox;
		public ImageView menuButton;
		public CardView cardView;

		public FileViewHolder(View v) {
			super(v);
			thumbnail = v.findViewById(R.id.recent_image);
			createdOn = v.findViewById(R.id.file_created_on);
			fileName = v.findViewById(R.id.file_name);
			cardView = v.findViewById(R.id.card_view);
			checkBox = v.findViewById(R.id.chk_selection);
			menuButton = v.findViewById(R.id.img_menu);
			folderIcon = v.findViewById(R.id.img_folderico);
		}
	}

	public FileViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

		View v;
		// Both layouts must contain every view id the holder looks up, since one holder class
		// serves both.
		if (viewMode == 0)
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.row_image_grid_item_row, null);
		else
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.row_image_list_item_row, null);

		return new FileViewHolder(v);
	}

	public void bindItem(FileViewHolder holder, final int position) {

		FileItem item = items.get(position);
		boolean isFolder = item.isFolder();

		// Selected rows show the checkbox; unselected rows hide it but keep its space, and
		// recycled holders are always reset here.
		if (selectedItems != null)
			holder.checkBox
					.setVisibility(selectedItems.get(position) ? View.VISIBLE
							: View.INVISIBLE);

		holder.fileName.setText(item.getName());

		// The listener captures this bind's position, which stays correct only until items shift
		// and the row is rebound.
		holder.menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					showItemMenu(view, position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Each branch sets visibility for the date and folder icon both ways because holders are
		// reused between files and folders.
		if (isFolder) {

			holder.createdOn.setVisibility(View.GONE);

			if (item.isEmpty()) {
				holder.thumbnail.setImageDrawable(null);
			} else {
				// Folder covers use the shared PdfUtils options rather than this adapter's scaled
				// ones.
				ImageLoader.getInstance().displayImage("file://" + item.getPath(),
						holder.thumbnail, PdfUtils.imageOptions);
			}

			holder.folderIcon.setVisibility(View.VISIBLE);

		} else {

			holder.createdOn.setText(item.getCreatedOn());
			holder.createdOn.setVisibility(View.VISIBLE);
			holder.folderIcon.setVisibility(View.GONE);

			ImageLoader.getInstance().displayImage("file://" + item.getPath(),
					holder.thumbnail, imageOptions);
		}
	}

	@Override
	public int getItemCount() {
		if (items != null)
			return items.size();
		else
			return 0;
	}

	/**
	 * Unselecting deletes the key instead of storing false, so every key left in the map marks a
	 * selected row.
	 */
	public void toggleSelection(int pos) {
		if (selectedItems.get(pos, false)) {
			selectedItems.delete(pos);
			// item unselected!
		} else {
			selectedItems.put(pos, true);
			// item selected!
		}
		notifyItemChanged(pos);
	}

	/**
	 * Selected positions are notified before the map is cleared, because clearing first would
	 * leave no keys to rebind and the checkboxes would stay visible.
	 */
	public void clearSelection() {
		if (selectedItems != null) {
			for (int i = 0; i < selectedItems.size(); i++) {
				notifyItemChanged(selectedItems.keyAt(i));
			}
		}

		selectedItems.clear();
	}

	/**
	 * Keys come back in ascending order, so the result follows list order; an index error is
	 * caught and whatever was gathered so far is returned.
	 */
	public ArrayList<FileItem> getSelectedItems() {

		ArrayList<FileItem> items = new ArrayList<FileItem>();

		try {
			if (this.items != null && selectedItems != null) {
				for (int i = 0; i < selectedItems.size(); i++) {
					int key = selectedItems.keyAt(i);
					items.add(this.items.get(key));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;

	}

	/**
	 * Builds the menu for one row, hiding actions that do not fit a folder, and dispatches each
	 * choice to a local helper that reads items at the captured position.
	 */
	private void showItemMenu(View v, final int position) {
		PopupMenu popupMenu = new PopupMenu(context, v);
		popupMenu.inflate(R.menu.menu_frag_img_context);

		if (items.get(position).isFolder()) {
			popupMenu.getMenu().findItem(R.id.action_moveto).setVisible(false);

			// An empty folder has nothing to share or export, so those actions are hidden.
			if (new File(items.get(position).getPath()).getParentFile().listFiles().length <= 0) {
				popupMenu.getMenu().findItem(R.id.action_share).setVisible(false);
				popupMenu.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
			}
		}
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {

				case R.id.action_rename:

					showRenameDialog();

					break;

				case R.id.action_moveto:
					openMoveTo();

					break;

				case R.id.action_delete:
					confirmDelete();
					break;
				case R.id.action_share:
					shareItem();
					break;
				case R.id.action_exportpdf:
					exportPdf();
					break;
				}

				// Returning false leaves the click unconsumed after the helper has run.
				return false;
			}

			// The OK listener is set on the button after the dialog shows, replacing the dialog's
			// own handler, so a blank or taken name keeps the dialog open with an error instead of
			// closing it.
			private void showRenameDialog() {
				final EditText input = new EditText(context);
				// Only ".jpg" is stripped for editing, so other extensions appear in the field.
				input.setText(items.get(position).getName()
						.replace(".jpg", ""));
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						context).setMessage(R.string.entr_nam)
						.setTitle(R.string.rename)
						.setView(input)
						.setPositiveButton(android.R.string.ok, null)
						.setNegativeButton(android.R.string.cancel, null);
				final AlertDialog dialog = builder.create();
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(final DialogInterface di) {
						Button okButton = dialog
								.getButton(DialogInterface.BUTTON_POSITIVE);
						Button cancelButton = dialog
								.getButton(DialogInterface.BUTTON_NEGATIVE);
						cancelButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									dialog.dismiss();
								} catch (Exception e) {
								}

							}
						});
						okButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								if (input.getText().length() > 0) {

									// A file keeps its original extension; for example
									// "/dir/scan.jpg" with input "receipt" becomes
									// "/dir/receipt.jpg".
									if (!items.get(position).isFolder()) {
										// rename file

										File newFile = new File(
												new File(items.get(position)
														.getPath()).getParent()
														+ "/"
														+ input.getText()
																.toString()
														+ "."
														+ FilenameUtils
																.getExtension(items
																		.get(position)
																		.getPath()));

										if (!newFile.exists()) {

											// Runs on the old path before the rename moves the
											// file away.
											PdfUtils.refreshImage(items.get(
													position).getPath());

											new File(items.get(position).getPath())
													.renameTo(new File(new File(
															items.get(position)
																	.getPath())
															.getParent()
															+ "/"
															+ input.getText()
																	.toString()
															+ "."
															+ FilenameUtils
																	.getExtension(items
																			.get(position)
																			.getPath())));
											listener.onDataChanged();
											try {
												dialog.dismiss();
											} catch (Exception e) {
											}

										} else {

											input.setError(context
													.getString(R.string.file_alredy_xist));
										}

									} else {
										// rename folder

										File newFile = new File(
												PdfUtils.imagesDirectory
														+ input.getText()
																.toString());

										// Folder items rename their parent directory to a new name
										// directly under imagesDirectory, so the new path is built
										// by plain concatenation.
										if (!newFile.exists()) {

											new File(items.get(position).getPath())
													.getParentFile().renameTo(
															new File(
																	PdfUtils.imagesDirectory
																			+ input.getText()
																					.toString()));

											listener.onDataChanged();
											try {
												dialog.dismiss();
											} catch (Exception e) {
											}

										} else {

											input.setError(context
													.getString(R.string.diralredyexist));
										}

									}
								} else {

									input.setError(context
											.getString(R.string.entr_nam));
								}
							}
						});
					}
				});
				dialog.show();
			}

			private void openMoveTo() {
				// The move dialog takes a list, so the single row is wrapped in a one-element
				// selection.
				ArrayList<FileItem> selection = new ArrayList<FileItem>(1);
				selection.add(items.get(position));
				MoveToDialogFragment dialog = MoveToDialogFragment
						.newInstance(
								selection, isOutsideRootDir(items.get(position)));
				((AppCompatActivity) context).getSupportFragmentManager()
						.beginTransaction().add(dialog, "moveto")
						.commitAllowingStateLoss();
			}

			private void shareItem() {

				// A folder is shared as all its ".jpg" files in one multi-send intent, each
				// converted to a content URI through the FileProvider authority.
				if (items.get(position).isFolder()) {

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND_MULTIPLE);
					intent.putExtra(Intent.EXTRA_SUBJECT, " ");
					intent.setType("image/jpeg");

					ArrayList<Uri> files = new ArrayList<Uri>();

					for (File file : listImages(new File(items.get(position).getPath())
							.getParentFile())) {

						Uri uri = FileProvider.getUriForFile(context,
								"com.myfileprovider", file);
						files.add(uri);
					}

					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
							files);
					context.startActivity(intent);

				} else {

					// A single file is shared through a chooser with read permission granted on
					// its content URI.
					if (items.get(position).getPath() != null
							&& items.get(position).getPath() != "") {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						Uri imageUri = Uri.parse(items.get(position).getPath());
						File file = new File(imageUri.getPath());

						shareIntent.setType("image/*");
						Uri uri = FileProvider.getUriForFile(context,
								"com.myfileprovider", file);
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						context.startActivity(Intent.createChooser(shareIntent,
								context.getString(R.string.share)));
					}
				}
			}

			// Only the positive button deletes; for a folder the whole parent directory goes
			// recursively, and an IOException leaves the list unchanged.
			private void confirmDelete() {

				AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(context);

				builder.setTitle(R.string.confirm)
						.setMessage(context.getString(R.string.want_to_del) + " ?")
						.setCancelable(true)
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

										// Removing the item by position moves all later rows up
										// one place; notifyDataSetChanged rebinds them so their
										// captured positions match again, and the position-keyed
										// selection is cleared.
										if (items.get(position).isFolder()) {

											try {

												PdfUtils.refreshFolder(new File(
														items.get(position)
																.getPath())
														.getParentFile()
														.getAbsolutePath());

												FileUtils.deleteDirectory(new File(
														items.get(position)
																.getPath())
														.getParentFile());

												items.remove(position);
												selectedItems.clear();
												notifyDataSetChanged();

											} catch (IOException e) {
												e.printStackTrace();
											}

										} else {

											PdfUtils.refreshImage(items.get(position).getPath());
											new File(items.get(position).getPath()).delete();
											items.remove(position);
											selectedItems.clear();
											notifyDataSetChanged();
										}

										try {
											dialog.dismiss();
										} catch (Exception e) {
										}
									}
								}
						)
						.setNegativeButton(android.R.string.no,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										}
									}
								}
						);

				AlertDialog alert = builder.create();

				alert.show();
			}

			// A folder exports every file in its directory, ordered by the saved sort preference
			// and titled with the folder's name; a single file exports alone under its file name.
			private void exportPdf() {

				if (items.get(position).isFolder()) {

					getSortComparator();

					ArrayList<File> imageFiles = new ArrayList<>(
							Arrays.asList(sortFiles(
									getSortComparator(),
									new File(items.get(position).getPath())
											.getParentFile().listFiles())));

					ArrayList<String> files = PdfUtils.toPathList(imageFiles);

					PdfUtils.showCreatePdfDialog(files, context,
							new File(items.get(position).getPath())
									.getParentFile().getName());
				} else {

					ArrayList<String> paths = new ArrayList<String>(1);
					paths.add(items.get(position).getPath());
					PdfUtils.showCreatePdfDialog(paths, context, new File(
							items.get(position).getPath()).getName());

				}

			}

			// Maps the stored sort mode: 0 newest first, 1 oldest first, 2 name ascending, 3 name
			// descending, anything else oldest first; a missing key reads as 0.
			private Comparator<File> getSortComparator() {

				SharedPreferences prefs = context
						.getSharedPreferences("pref_name",
								Context.MODE_PRIVATE);

				int value = prefs.getInt("smif", 0);

				int sortMode;

				if (value < 0)
					sortMode = prefs.getInt("smif", 0);
				else
					sortMode = value;

				if (sortMode == 0) {
					return LastModifiedFileComparator.LASTMODIFIED_REVERSE;
				} else if (sortMode == 1) {
					return LastModifiedFileComparator.LASTMODIFIED_COMPARATOR;
				} else if (sortMode == 2) {
					return NameFileComparator.NAME_COMPARATOR;
				} else if (sortMode == 3) {
					return NameFileComparator.NAME_REVERSE;
				} else {
					return LastModifiedFileComparator.LASTMODIFIED_COMPARATOR;
				}
			}
		});

		popupMenu.show();
	}

	/**
	 * Accepts any name that contains ".jpg" anywhere, not only as its ending, so "a.jpg.bak"
	 * passes too.
	 */
	private File[] listImages(File folder) {
		File[] files = folder.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.contains(".jpg");
			}
		});

		return files;

	}

	/**
	 * True when the item's parent directory is not imagesDirectory itself; the match needs
	 * imagesDirectory to end with the separator, since one is appended here.
	 */
	private boolean isOutsideRootDir(FileItem fileItem) {
		return !((new File(fileItem.getPath()).getParent() + File.separator)
				.equals(PdfUtils.imagesDirectory));
	}

	/**
	 * Implemented by the owner to reload the list after a rename changes names on disk.
	 */
	public interface DataChangeListener {
		void onDataChanged();
	}

	/**
	 * Sorts the array in place and returns the same array; null or empty input comes back
	 * untouched.
	 */
	private File[] sortFiles(final Comparator<File> comparator, File[] files) {
		if (files == null || files.length <= 0) {
			return files;
		}
		// Name modes compare lower-cased names in the default locale, so "b.jpg" sorts before
		// "C.jpg" regardless of case; date modes use the comparator as given.
		if (comparator.equals(NameFileComparator.NAME_COMPARATOR)
				|| comparator.equals(NameFileComparator.NAME_REVERSE)) {
			Arrays.sort(files, new Comparator() {
				private int compareFiles(File o1, File o2) {
					if (comparator
							.equals(NameFileComparator.NAME_COMPARATOR)) {
						return o1
								.getName()
								.toLowerCase(Locale.getDefault())
								.compareTo(
										o2.getName().toLowerCase(Locale.getDefault()));
					}
					return o2
							.getName()
							.toLowerCase(
									Locale.getDefault())
							.compareTo(
									o1.getName().toLowerCase(Locale.getDefault()));
				}

				@Override
				public int compare(Object lhs, Object rhs) {
					return compareFiles((File) lhs, (File) rhs);
				}
			});
		} else {
			Arrays.sort(files, comparator);
		}
		return files;
	}

}

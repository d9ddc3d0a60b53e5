/*
 * Lists folder names for the move-to dialog and highlights the row whose name equals selectedPath.
 * selectedPath is compared by exact name text on every bind, so after it changes, rows show the
 * new highlight only once they are rebound.
 */
package camerascanner.photoscanner.pdfconverter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import camerascanner.photoscanner.pdfconverter.R;

import java.util.ArrayList;

public class MoveToAdapter extends RecyclerView.Adapter<MoveToAdapter.FolderViewHolder> {

	/**
	 * Public so the owner can set it; holds a folder name, not a full path, since it is compared
	 * against the folder list entries.
	 */
	public String selectedPath = "";
	private ArrayList<String> folders;

	private final Context context;

	@Override
	public void onBindViewHolder(FolderViewHolder holder, int position) {
		bindFolder(holder, position);
	}

	@Override
	public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createFolderViewHolder(parent, viewType);
	}

	public MoveToAdapter(ArrayList<String> folders, Context context) {
		this.folders = folders;
		this.context = context;
	}

	public static class FolderViewHolder extends RecyclerView.ViewHolder {

		public final TextView folderName;
		public final RelativeLayout background;

		public FolderViewHolder(View view) {
			super(view);
			folderName = itemView.findViewById(R.id.edt_txt_foldername);
			background = itemView.findViewById(R.id.rl_bg);
		}
	}

	public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {

		// Inflating against the parent without attaching keeps the row's layout params from its
		// RecyclerView.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_moveto, parent, false);
		return new FolderViewHolder(v);
	}

	public void bindFolder(FolderViewHolder holder, final int position) {

		String folderName = folders.get(position);
		holder.folderName.setText(folderName);

		// Both branches set the background because holders are recycled and would otherwise keep
		// an old highlight.
		if (selectedPath.equals(folderName)) {
			holder.background.setBackgroundColor(context.getResources().getColor(R.color.color_dialog_dir_selection));
		} else {
			holder.background.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@Override
	public int getItemCount() {
		if (folders != null)
			return folders.size();
		else
			return 0;
	}
}

/*
 * Lists destination folder paths for the move dialog, one text row per path. The row whose path
 * equals selectedPath is highlighted. The highlight is applied only when a row is bound, so
 * whoever changes selectedPath must notify the adapter for it to move.
 */
package app.browser;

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

	public static class FolderViewHolder extends RecyclerView.ViewHolder {
		public final TextView nameView;
		public final RelativeLayout background;

		public FolderViewHolder(final View itemView) {
			super(itemView);

			this.nameView = itemView.findViewById(R.id.edt_txt_foldername);
			this.background = itemView.findViewById(R.id.rl_bg);
		}
	}

	public final Context context;
	public ArrayList<String> paths;
	/**
	 * Must not be null, because onBindViewHolder calls equals on it for every row.
	 */
	public String selectedPath = "";

	public MoveToAdapter(ArrayList<String> paths, Context context) {
		this.paths = paths;
		this.context = context;
	}

	@Override
	public void onBindViewHolder(final FolderViewHolder holder, final int position) {
		String path = paths.get(position);
		holder.nameView.setText(path);
		if (selectedPath.equals(path)) {

			holder.background.setBackgroundColor(context.getResources().getColor(R.color.color_dialog_dir_selection));
		} else {
			// Colour 0 is fully transparent, which clears any highlight left on a recycled row.
			holder.background.setBackgroundColor(Color.TRANSPARENT);
		}

	}

	@Override
	public int getItemCount() {
		// A null list shows zero rows.
		return (null != paths ? paths.size() : 0);
	}

	@Override
	public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Passing the parent with attachToRoot false keeps the row's layout params without adding
		// it to the parent here.
		View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_moveto, viewGroup, false);

		FolderViewHolder holder = new FolderViewHolder(itemLayoutView);

		return holder;
	}
}

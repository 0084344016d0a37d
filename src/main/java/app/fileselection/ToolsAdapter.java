/*
 * Lists preview tools as icon-and-label cells built from ToolItem2 entries. Clicks on a cell's
 * icon reach ToolViewHolder.onClick, which casts the adapter's listener to PreviewActivity, so the
 * listener passed in must be that activity. Position 0 starts RearrangeImages with the activity's
 * image paths for a result, position 1 opens a sort dialog whose choice goes to a MultiCallback,
 * and other positions do nothing.
 */
package app.fileselection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.more_tools.activity.PreviewActivity;
import com.example.more_tools.activity.RearrangeImages;

import helpers.LayoutInflaterHelper;
import items.ToolItem2;

import java.util.ArrayList;
import com.ralroVo.pdfreader.R;

public final class ToolsAdapter extends RecyclerView.Adapter {
    public final ToolClickListener callback;
    public final ArrayList<ToolItem2> tools;
    public final Context context;

    /**
     * Declares no methods; clicks reach the activity through a cast instead.
     */
    public interface ToolClickListener {}

    public final class ToolViewHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView icon;
        public final TextView label;
        public ToolViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.toolIcon);
            this.label = view.findViewById(R.id.toolName);
            // Only the icon is clickable, not the label or the rest of the cell.
            this.icon.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            ToolClickListener clickListener = ToolsAdapter.this.callback;
            // getAdapterPosition is -1 (NO_POSITION) while the layout is changing; -1 is neither 0
            // nor 1, so such a click is ignored.
            int position = getAdapterPosition();
            PreviewActivity previewActivity = (PreviewActivity) clickListener;
            if (position != 0) {
                previewActivity.getClass();
                if (position == 1) {
                    MaterialDialog.Builder dialogbuilder =
                            new MaterialDialog.Builder(previewActivity);
                    dialogbuilder.title(R.string.sort_images);
                    dialogbuilder.items(R.array.preview_sort_options);
                    dialogbuilder.itemsCallback(
                            new app.callbacks.MultiCallback(previewActivity, 5));
                    dialogbuilder.negativeText(R.string.scan_cancel);
                    dialogbuilder.show();
                }
            } else {
                ArrayList<String> paths = previewActivity.imagePaths;
                Intent rearrangeIntent = new Intent(previewActivity, RearrangeImages.class);
                rearrangeIntent.putExtra("preview_images", paths);
                // Request code 1 lets the activity tell this result apart in onActivityResult.
                previewActivity.startActivityForResult(rearrangeIntent, 1);
            }
        }
    }

    public ToolsAdapter(ToolClickListener toolclicklistener, ArrayList<ToolItem2> arrayList, Context context) {
        this.callback = toolclicklistener;
        this.tools = arrayList;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.tools.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflaterHelper.inflate(viewGroup, R.layout.item_preview_tool, viewGroup, false);
        return new ToolViewHolder(inflate);
    }

    /**
     * Context.getDrawable(int) needs API level 21, hence the NewApi suppression.
     */
    @SuppressLint({"NewApi"})
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ToolViewHolder toolViewHolder = (ToolViewHolder) holder;
        toolViewHolder.icon.setImageDrawable(context.getDrawable(this.tools.get(i).iconId));
        toolViewHolder.label.setText(this.tools.get(i).label);
    }
}

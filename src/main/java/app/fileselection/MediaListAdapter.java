/*
 * Shows MediaData entries as item_pdf_file rows in a RecyclerView. onCreateViewHolder looks up the
 * row's views into a MediaViewHolder, and onBindViewHolder fills them: title, size and
 * day/month/year date from the file at the entry's path, lock and bookmark icons from the entry's
 * flags, and checked and activated state from selectedPositions. Each row click is handed to a
 * PageClickHandler built with the position, this adapter and the entry. Every getItemCount call
 * also reports the list size to the listener.
 */
package app.fileselection;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.more_tools.util.FileUtils;
import com.ralroVo.documentreaderapp.ui.model.MediaData;


import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import helpers.LayoutInflaterHelper;
import com.ralroVo.pdfreader.R;

public final class MediaListAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final OnItemActionListener callback;
    public ArrayList<MediaData> mediaList;
    /**
     * Compared with "SplitFilesFragment" on each bind.
     */
    public final String source;
    /**
     * Holds row positions as Integers, and contains(i) boxes the int, so positions rather than
     * entries are marked; a reordered list keeps the same marked indexes.
     */
    public final HashSet selectedPositions = new HashSet();

    public interface OnItemActionListener {
        void onCountChanged(int count);
        void onPathSelected(String path);
    }

    @Override
    public final int getItemCount() {
        // RecyclerView calls this often, so onCountChanged fires on every call, not just when the
        // count changes.
        int size = mediaList.size();
        this.callback.onCountChanged(size);
        ArrayList<MediaData> arrayList = this.mediaList;
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflaterHelper.inflate(parent, R.layout.item_pdf_file, parent, false);
        MediaViewHolder viewHolder = new MediaViewHolder(inflate);
        viewHolder.title = inflate.findViewById(R.id.pdfRowTitle);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.pdfRowIcon);
        viewHolder.checkBox = inflate.findViewById(R.id.pdfRowCheck);
        viewHolder.size = inflate.findViewById(R.id.pdfRowSize);
        viewHolder.date = inflate.findViewById(R.id.pdfRowDate);
        viewHolder.bookmark = inflate.findViewById(R.id.pdfRowBookmark);
        viewHolder.lockIcon = inflate.findViewById(R.id.pdfRowLock);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.sheetContent);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        MediaData mediaData = this.mediaList.get(i);
        // The split-files screen hides the checkbox.
        if ("SplitFilesFragment".equals(this.source)) {
            mediaViewHolder.checkBox.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because holders are reused for other rows.
            mediaViewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        mediaViewHolder.itemView.setVisibility(View.VISIBLE);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitting the content.
        mediaViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        Log.d("totalmFilePaths", "" + mediaList.size());
        String formattedTitle = FileUtils.formatTitle(mediaData.getMediaTitle());
        mediaViewHolder.title.setText(formattedTitle);
        // File.length and lastModified give 0 for a missing file, so such a row shows a size
        // formatted from 0 and the date of the epoch start.
        String formattedSize = FileUtils.formatSize(new File(mediaData.getMediaPath()).length());
        mediaViewHolder.size.setText(formattedSize);
        TextView textView = mediaViewHolder.date;
        long lastModified = new File(mediaData.getMediaPath()).lastModified();
        textView.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                .format(new Date(lastModified)));
        // The lock icon shows only for locked items.
        if (mediaData.isLock()) {
            mediaViewHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            mediaViewHolder.lockIcon.setVisibility(View.GONE);
        }
        // Both branches set the drawable because holders are reused; a non-bookmarked row gets the
        // off icon and is then hidden.
        if (mediaData.isBookmark()) {
            mediaViewHolder.bookmark.setVisibility(View.VISIBLE);
            mediaViewHolder.bookmark.setImageDrawable(
                    ResourcesCompat.getDrawable(this.activity.getResources(), R.drawable.ic_bookmark_on, null));
        } else {
            mediaViewHolder.bookmark.setImageDrawable(
                    ResourcesCompat.getDrawable(this.activity.getResources(), R.drawable.ic_bookmark_off, null));
            mediaViewHolder.bookmark.setVisibility(View.GONE);
        }
        HashSet set = this.selectedPositions;
        mediaViewHolder.checkBox.setChecked(set.contains(i));
        Log.d("onBindClled", "" + mediaList.size());
        mediaViewHolder.itemView.setOnClickListener(new PageClickHandler(i, this, mediaData, 0));
        // The row's activated state follows the same selection as the checkbox.
        mediaViewHolder.itemView.setActivated(set.contains(i));
        mediaViewHolder.checkBox.setChecked(set.contains(i));
    }

    public MediaListAdapter(Activity activity, ArrayList<MediaData> mediaList, String str, OnItemActionListener onItemActionListener) {
        this.activity = activity;
        this.callback = onItemActionListener;
        PreferenceManager.getDefaultSharedPreferences(activity);
        this.source = str;
        // The list is kept by reference, so changes the caller makes show once the adapter is
        // notified.
        this.mediaList = mediaList;
    }

    /**
     * Fields are assigned in onCreateViewHolder, not by the constructor.
     */
    public final class MediaViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public ImageView lockIcon;
        public ToggleButton checkBox;
        public ImageView bookmark;
        public TextView size;
        public TextView title;

        public MediaViewHolder(View view) {
            super(view);
        }
    }
}

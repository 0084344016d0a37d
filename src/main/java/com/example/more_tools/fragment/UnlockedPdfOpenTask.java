/*
 * Does its bookkeeping on the calling thread: it builds media data for both paths, stamps the
 * output with the current time and updates its bookmark entry. The UI thread then makes the output
 * the current media, starts DocReaderMainActivity, finishes the current activity and reports the
 * event to MainActivity. An exception in the first part is printed and stops the second part from
 * being posted.
 */
package com.example.more_tools.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.example.more_tools.R;
import com.example.more_tools.activity.MainActivity;
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity;
import com.ralroVo.documentreaderapp.ui.model.MediaData;
import com.ralroVo.documentreaderapp.ui.utils.AppUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cache.MediaCache;
import database.BookmarkManager;

/**
 * Records outputPath in the media store, then opens it in the document reader and closes the
 * current activity.
 */
public final class UnlockedPdfOpenTask implements Runnable {
    public final RemovePagesFragment fragment;
    public final String sourcePath;
    public final String outputPath;
    public UnlockedPdfOpenTask(RemovePagesFragment fragment, String sourcePath, String outputPath) {
        this.fragment = fragment;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    @Override
    public final void run() {
        try {
            RemovePagesFragment fragment = this.fragment;
            Uri uri = AppUtil.filesUri;
            MediaData sourceData = AppUtil.buildMediaDataFromPath(fragment.getContext(), sourcePath);
            MediaData outputData = AppUtil.buildMediaDataFromPath(fragment.getContext(), outputPath);
            File sourceFile = new File(sourcePath);
            File outputFile = new File(outputPath);
            sourceData.setMediaPath(sourceFile.getPath());
            outputData.setMediaPath(outputFile.getPath());
            // The source data stays current only until the UI step replaces it with the output
            // data.
            MediaCache.currentMedia = sourceData;
            outputData.setLastViewed(System.currentTimeMillis());
            // Logs the last-viewed time as a day/month/year date in the default locale.
            Log.d("originalMediaDtaCurrentTime", new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Long.valueOf(outputData.getLastViewed())));
            // Updates the bookmark entry for the output path with the pdf_file_label string, its
            // existing bookmark flag and Boolean.TRUE.
            BookmarkManager.getInstance(fragment.getContext()).updateBookmark(outputData.getMediaPath(), fragment.getString(R.string.pdf_file_label), outputData.isBookmark(), Boolean.TRUE);
            // The intent and activity calls run on the UI thread and reuse the output data built
            // above.
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        RemovePagesFragment fragment = UnlockedPdfOpenTask.this.fragment;
                        MediaData mediaData;
                        mediaData = outputData;
                        MediaCache.currentMedia = mediaData;
                        Log.d("mediaDataPdfShare", mediaData.toString());
                        Intent intent = new Intent(fragment.getContext(), DocReaderMainActivity.class);
                        intent.putExtra("file_path", outputFile.getPath());
                        intent.putExtra("locked_pdf", true);
                        // CLEAR_TOP with SINGLE_TOP reuses a reader already in the task. It clears
                        // the activities above that reader and delivers this intent to it instead
                        // of creating a new instance.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        fragment.startActivity(intent);
                        // The activity is finished before the MainActivity event call, and that
                        // call still casts getActivity() to MainActivity.
                        fragment.getActivity().finish();
                        MainActivity mainActivity = (MainActivity) fragment.getActivity();
                        mainActivity.onFragmentEvent("REMOVE_PAGES_LOCK_UNLOCK_FRAGMENT", "default");
                    } catch (Exception exception) {
                        // Errors in the UI step are printed and swallowed, so a failure after
                        // startActivity still leaves the reader open.
                        exception.printStackTrace();
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

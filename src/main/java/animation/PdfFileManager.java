/*
 * Handles a few file tasks and also relays Lottie frame data. What the context field holds depends
 * on the constructor: the Context constructor puts an empty path list in results that collectFiles
 * appends to, while the other two put a fresh LottieFrameInfo in context, which animate fills and
 * hands to getValue, which returns results unchanged. So collectFiles needs the first constructor
 * and animate one of the others.
 */
package animation;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.ralroVo.documentreaderapp.ui.utils.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfFileManager{
    // Either the Context or the FrameInfo reused by animate(...)
    public final Object context;
    public Object results;

    /**
     * Creates the temp folder when it is missing, then deletes each entry directly inside it; a
     * subfolder that still holds files stays, since File.delete fails on a non-empty directory.
     */
    public static void clearTempDirectory() {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/PDF Converter/temp");
        if ((file.exists() || file.mkdir()) && file.isDirectory()) {
            String[] entries = file.list();
            if (entries != null) {
                for (String name : entries) {
                    new File(file, name).delete();
                }
            }
        }
    }
    public Object getValue(LottieFrameInfo frameInfo) {
        return this.results;
    }

    public final Object animate(float startFrame, float endFrame, Object startValue, Object endValue, float linearProgress, float interpolatedProgress, float overallProgress) {
        return this.getValue(((LottieFrameInfo) this.context).set(startFrame, endFrame, startValue, endValue, linearProgress, interpolatedProgress, overallProgress));
    }

    public PdfFileManager(Context context) {
        this.context = context;
        this.results = new ArrayList<String>();
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Creates the hidden documents folder if needed and only logs when that fails, so the returned
     * folder may not exist.
     */
    public static File getAppDirectory() {
        File appRoot = AppUtil.getHiddenDocsDirectory();
        if (!appRoot.exists() && !appRoot.mkdir()) {
            Log.e("Error", "Directory could not be created");
        }
        File appDirectory = new File(appRoot.getAbsolutePath() + "/");
        if (!appDirectory.exists()) {
            appDirectory.mkdir();
        }
        return appDirectory;
    }

    /**
     * Walks subfolders recursively and adds a file's absolute path once for each extension it ends
     * with, so with extensions ".pdf" and "pdf" a file a.pdf is added twice.
     */
    public final void collectFiles(File dir, List<String> extensions) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    collectFiles(file, extensions);
                } else {
                    for (String ext : extensions) {
                        if (file.getName().endsWith(ext)) {
                            ((ArrayList<String>) results).add(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    public PdfFileManager() {
        this.context = new LottieFrameInfo<>();
        this.results = null;
    }

    public PdfFileManager(Object results) {
        this.context = new LottieFrameInfo<>();
        this.results = results;
    }
}

package com.ralroVo.documentreaderapp.ui.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * What the app keeps for one file: whether it is bookmarked and, while it is among the recent
 * files (hasDate), when it was last viewed (date, in a format AppUtil.parseDateToMillis reads).
 * label names the screen that last wrote the row.
 */
@Entity(tableName = "bookmarks")
public class BookmarkEntity {
    @PrimaryKey
    @NonNull
    public String path = "";
    public String label;
    public boolean bookmarked;
    public boolean hasDate;
    public String date;
}

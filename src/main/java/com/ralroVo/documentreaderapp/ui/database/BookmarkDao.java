/*
 * Room queries on the bookmarks table keyed by path. save replaces any row with the same path, so
 * it both adds and updates. findByPath returns null when no row matches, and getRecentPaths
 * returns only rows with hasDate set.
 */
package com.ralroVo.documentreaderapp.ui.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface BookmarkDao {
    @Query("SELECT * FROM bookmarks WHERE path = :path")
    BookmarkEntity findByPath(String path);

    @Query("SELECT path FROM bookmarks")
    List<String> getAllPaths();

    @Query("SELECT path FROM bookmarks WHERE hasDate = 1")
    List<String> getRecentPaths();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(BookmarkEntity entity);

    @Query("DELETE FROM bookmarks WHERE path = :path")
    void delete(String path);
}

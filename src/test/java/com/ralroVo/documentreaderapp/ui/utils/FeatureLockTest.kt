/*
 * Checks how AppUtil.isFeatureLocked reads Slave.REWARDED_VIDEO_freeusecount, a "#"-separated
 * list, using a plain FragmentActivity; reset empties that shared static string after each test so
 * later tests see no list.
 */
package com.ralroVo.documentreaderapp.ui.utils

import androidx.fragment.app.FragmentActivity
import engine.app.server.v2.Slave
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** G5: REWARDED_FEATURE_n is locked when entry n−1 of the server's free-use list is "0". */
@RunWith(RobolectricTestRunner::class)
class FeatureLockTest {

    @After
    fun reset() {
        Slave.REWARDED_VIDEO_freeusecount = ""
    }

    @Test
    fun aFeatureIsLockedWhenItsFreeUseEntryIsZero() {
        // With "3#0#R", feature 1 reads entry 0 ("3") and stays open, feature 2 reads "0" and is
        // locked, and feature 4 would read entry 3, which does not exist, so it stays open.
        Slave.REWARDED_VIDEO_freeusecount = "3#0#R"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).get()
        assertFalse(AppUtil.isFeatureLocked(activity, "REWARDED_FEATURE_1"))
        assertTrue(AppUtil.isFeatureLocked(activity, "REWARDED_FEATURE_2"))
        assertFalse(AppUtil.isFeatureLocked(activity, "REWARDED_FEATURE_4"))
    }
}

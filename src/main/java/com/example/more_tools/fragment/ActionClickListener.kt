/*
 * Routes a click to one of five behaviours chosen by actionIndex, casting the untyped target and
 * argument to whatever that branch expects. One listener class serves a barcode result screen, two
 * adapters, a rewarded-feature prompt and a billing screen. The creator must therefore pair each
 * index with matching types, because a mismatch throws ClassCastException when the click happens,
 * not when the listener is built. Index 0 opens a scanned value as a PDF, and 1 and 2 pass items
 * to adapters. Index 3 records a rewarded feature and notifies the prompt's callback, and every
 * other index closes a dialog and its billing activity.
 */
package com.example.more_tools.fragment

import android.app.Dialog
import android.util.Log
import android.view.View
import com.example.more_tools.R
import com.example.more_tools.util.FileUtils
import com.ralroVo.documentreaderapp.ui.adapter.FormatAdapter
import com.ralroVo.documentreaderapp.ui.adapter.ToolsAdapter
import com.ralroVo.documentreaderapp.ui.model.FormatItem
import com.ralroVo.documentreaderapp.ui.model.ToolItem
import common.RewardPrefs
import engine.app.inapp.BillingListActivitytheme2
import bookmarks.BookmarkManager
import rewarded.PromptParams

/**
 * target and argument are held as Any and only get a type inside onClick, where the expected type
 * depends on actionIndex; the clicked view passed to onClick is never read.
 */
class ActionClickListener(val actionIndex: Int, val target: Any, val argument: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionIndex) {
            0 -> {
                // The scanned barcode text is treated as a file path and handed to the fragment's
                // FileUtils with the PDF type.
                val currentFragment = target as QrBarcodeScanFragment
                val barcodeValue = argument as String

                currentFragment.fileUtils.openFile(barcodeValue, FileUtils.FileType.PDF)
            }

            1 -> {
                // The adapter handles the click itself, so this branch only supplies the format
                // item it should act on.
                with(target as FormatAdapter) {
                    onItemClick(argument as FormatItem)
                }
            }

            2 -> {
                // Unlike the other branches, here target is the item and argument is the adapter,
                // so the listener must be built in that order.
                val toolItem = target as ToolItem
                val tool = argument as ToolsAdapter

                Log.d("ToolsAdapter", "onItemClick: ${toolItem.title}")
                Log.d("ToolsAdapterFetch", "fetchInProcess: ${tool.fetchInProcess}")

                val title = toolItem.title

                // Tools are matched by their exact title text, so a title outside the listed set,
                // even a slightly different spelling, skips the fetchInProcess check and starts at
                // once.
                when (title) {
                    // these tools cannot start while another operation is running
                    "Split PDF", "Merge PDF", "Unlock PDF", "PDF To IMG", "Compress PDF", "Lock PDF" -> {
                        if (!tool.fetchInProcess) {
                            tool.onItemClick(toolItem)
                        } else {
                            // The shown message is two string resources joined directly, with no
                            // separator added between them.
                            BookmarkManager.showMessage(
                                tool.ctx,
                                "${tool.ctx.getString(R.string.wait_operation)}${tool.ctx.getString(
                                    R.string.diff_feature
                                )}"
                            )
                        }
                    }

                    else -> {
                        tool.onItemClick(toolItem)
                    }
                }
            }

            3 -> {
                with(target as Dialog) {
                    // The prompt is dismissed before anything is saved, so it is already closed if
                    // a later step throws.
                    dismiss()
                    val params = argument as PromptParams
                    val preferences = params.utils.preferences
                    // Each recognised feature name stores the value 1 with that same name used for
                    // both string arguments; a name outside the 23 listed matches no branch and
                    // saves nothing, yet still reaches the callback below.
                    when (params.feature) {
                        "REWARDED_FEATURE_1" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_1", 1, "REWARDED_FEATURE_1")
                        }
                        "REWARDED_FEATURE_2" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_2", 1, "REWARDED_FEATURE_2")
                        }
                        "REWARDED_FEATURE_3" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_3", 1, "REWARDED_FEATURE_3")
                        }
                        "REWARDED_FEATURE_4" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_4", 1, "REWARDED_FEATURE_4")
                        }
                        "REWARDED_FEATURE_5" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_5", 1, "REWARDED_FEATURE_5")
                        }
                        "REWARDED_FEATURE_6" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_6", 1, "REWARDED_FEATURE_6")
                        }
                        "REWARDED_FEATURE_7" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_7", 1, "REWARDED_FEATURE_7")
                        }
                        "REWARDED_FEATURE_8" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_8", 1, "REWARDED_FEATURE_8")
                        }
                        "REWARDED_FEATURE_9" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_9", 1, "REWARDED_FEATURE_9")
                        }
                        "REWARDED_FEATURE_10" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_10", 1, "REWARDED_FEATURE_10")
                        }
                        "REWARDED_FEATURE_11" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_11", 1, "REWARDED_FEATURE_11")
                        }
                        "REWARDED_FEATURE_12" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_12", 1, "REWARDED_FEATURE_12")
                        }
                        "REWARDED_FEATURE_13" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_13", 1, "REWARDED_FEATURE_13")
                        }
                        "REWARDED_FEATURE_14" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_14", 1, "REWARDED_FEATURE_14")
                        }
                        "REWARDED_FEATURE_15" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_15", 1, "REWARDED_FEATURE_15")
                        }
                        "REWARDED_FEATURE_16" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_16", 1, "REWARDED_FEATURE_16")
                        }
                        "REWARDED_FEATURE_17" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_17", 1, "REWARDED_FEATURE_17")
                        }
                        "REWARDED_FEATURE_18" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_18", 1, "REWARDED_FEATURE_18")
                        }
                        "REWARDED_FEATURE_19" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_19", 1, "REWARDED_FEATURE_19")
                        }
                        "REWARDED_FEATURE_20" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_20", 1, "REWARDED_FEATURE_20")
                        }
                        "REWARDED_FEATURE_21" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_21", 1, "REWARDED_FEATURE_21")
                        }
                        "REWARDED_FEATURE_22" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_22", 1, "REWARDED_FEATURE_22")
                        }
                        "REWARDED_FEATURE_23" -> {
                            RewardPrefs.saveFeature(preferences, "REWARDED_FEATURE_23", 1, "REWARDED_FEATURE_23")
                        }
                    }
                    // onNotShown is called after every feature branch, including the case where no
                    // name matched.
                    params.callback.onNotShown()
                }
            }

            else -> {
                with(target as Dialog) {
                    // Any index other than 0 to 3 lands here and expects a Dialog target with the
                    // billing activity as the argument.
                    val activity = argument as BillingListActivitytheme2
                    // cancel is used rather than dismiss, so any cancel listener set on the dialog
                    // also runs before the activity finishes.
                    cancel()
                    activity.finish()
                }
            }
        }
    }
}

/*
 * Tests whether an item, cast to ImageItem, has exactly the given file path.
 */
package com.example.more_tools.fragment

import com.ralroVo.documentreaderapp.ui.model.ImageItem

class ImagePathPredicate(
    val path: String
) : (Any?) -> Any? {
    override fun invoke(item: Any?): Boolean = (item as ImageItem).filePath == path
}

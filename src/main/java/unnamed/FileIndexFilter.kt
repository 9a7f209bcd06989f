/*
 * Matches files positioned after index in selectedFiles; absent files give -1.
 */
package unnamed

import java.io.File

/**
 * 文件索引过滤：判断文件在路径栈中的位置是否在给定索引之后
 */
class FileIndexFilter(
    private val presenter: FileBrowserPresenter, private val index: Int
) : (File) -> Boolean {
    override fun invoke(f: File): Boolean = presenter.selectedFiles.indexOf(f) > index
}

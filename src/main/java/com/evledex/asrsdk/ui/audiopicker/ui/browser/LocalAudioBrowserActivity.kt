/*
 * Browses folders on device storage, shows their contents, and offers to import a chosen audio
 * file. FileBrowserPresenter keeps selectedFiles, an ordered path of opened folders where the last
 * entry is the current folder. Tapping a folder, a breadcrumb, the root label or back changes that
 * path, then refreshes the breadcrumb row and calls loadFiles. The presenter calls back into
 * showFolderHistory and showFileList. Tapping an audio row checks free storage and opens either a
 * confirm dialog or a shortage dialog.
 */
package com.evledex.asrsdk.ui.audiopicker.ui.browser

import android.app.Activity
import android.content.Context
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ixbevio.BaseCommonActivity
import com.evledex.asrsdk.R
import pub.devrel.easypermissions.EasyPermissions
import unnamed.AudioFile
import unnamed.AudioImporter
import unnamed.BasePresenter
import unnamed.FileBrowserPresenter
import unnamed.FileImportView
import unnamed.TipDialog
import unnamed.ToastUtil
import java.io.File

class LocalAudioBrowserActivity : BaseCommonActivity<BasePresenter<*>>(), FileImportView, EasyPermissions.PermissionCallbacks {
    override fun getViewContext(): Context = this

    /**
     * A new adapter is built from the given list on every call, so the breadcrumb row always
     * reflects the list passed in at that moment.
     */
    override fun showFolderHistory(folderList: List<File>) {
        val historyAdapter = FolderHistoryAdapter(folderList)
        findViewById<RecyclerView>(R.id.rvBrowserHistory).adapter = historyAdapter
        //滚动到最后一项
        val historyList = findViewById<RecyclerView>(R.id.rvBrowserHistory)
        val layoutManager = historyList.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(historyAdapter.itemCount - 1, Int.MIN_VALUE)
    }

    /**
     * The list mixes AudioFile and File items, and FileListAdapter picks the row type per item.
     */
    override fun showFileList(fileList: List<Any>) {
        findViewById<RecyclerView>(R.id.rvFolder).adapter = FileListAdapter(fileList)
    }

    override fun getBaseLayoutId() = R.layout.activity_local_audio_browser

    override fun getLayoutId() = 0

    override fun initView2() {
        super.initView2()
        titleView.text = "我的文件"
        // Returns to the storage root by emptying the folder path. The handler only acts when the
        // path is non-empty, so tapping it while already at the root does not reload anything.
        findViewById<TextView>(R.id.tvRoot).setOnClickListener {
            val browserPresenter = presenter as FileBrowserPresenter?
            if (browserPresenter != null && browserPresenter.selectedFiles.isNotEmpty()) {
                browserPresenter.selectedFiles.clear()
                browserPresenter.view?.showFolderHistory(browserPresenter.selectedFiles)
                browserPresenter.loadFiles()
            }
        }
    }

    /**
     * Files load here only if storage permission is already held. Otherwise the first load comes
     * from onPermissionsGranted.
     */
    override fun initData() {
        (presenter as FileBrowserPresenter).apply {
            if (checkStoragePermission()) {
                loadFiles()
            }
        }
    }

    override fun createPresenter(): BasePresenter<*> = FileBrowserPresenter(this)

    /**
     * The browser cannot work without storage access, so it shows a toast and closes.
     */
    override fun onStorageDenied() {
        ToastUtil.showToast("该功能必须要获取SDCard权限才能使用", Gravity.CENTER)
        finish()
    }

    /**
     * Back climbs one folder instead of leaving the screen. For example, a path of [A, B] becomes
     * [A], and A's contents are reloaded. Only when the path is already empty does the default
     * back behaviour close the activity.
     */
    override fun onBackPressed() {
        var hasHistory = false
        (presenter as FileBrowserPresenter).apply {
            if (selectedFiles.isNotEmpty()) {
                hasHistory = true
                selectedFiles -= selectedFiles.last()
                loadFiles()
                view?.showFolderHistory(selectedFiles)
            }
        }
        if (!hasHistory) {
            super.onBackPressed()
        }
    }

    /**
     * Only request code 102 is handled here; denials for any other code are ignored.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 102) {
            goToSettingsIfDenied(this, perms)
            finish()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 102) {
            (presenter as FileBrowserPresenter?)?.loadFiles()
        }
    }

    companion object {
        /**
         * Returns early if there is no presenter or if the folder is already the current one. A
         * folder already on the path truncates the path after it, so with [A, B, C] tapping B
         * leaves [A, B]. Any other folder is appended as a new level. After either change, the
         * breadcrumbs and the file list are refreshed.
         */
        fun navigateToFolder(activity: LocalAudioBrowserActivity, folder: File) {
            val browserPresenter = activity.presenter as FileBrowserPresenter? ?: return
            if (browserPresenter.selectedFiles.lastOrNull() == folder) {
                return
            }
            val index = browserPresenter.selectedFiles.indexOfFirst {
                it.absolutePath == folder.absolutePath
            }
            if (index != -1) {
                // Drop every folder that comes after the selected one
                browserPresenter.selectedFiles.removeAll { browserPresenter.selectedFiles.indexOf(it) > index }
            } else {
                browserPresenter.selectedFiles.add(folder)
            }
            browserPresenter.view?.showFolderHistory(browserPresenter.selectedFiles)
            browserPresenter.loadFiles()
        }

        /**
         * The first value of checkStorage chooses the dialog. When it is true, the user is asked
         * to confirm the import. Otherwise a dialog without a cancel button shows the shortfall as
         * size minus available space, so a 50 MB file with 20 MB free reports about 30 MB.
         */
        fun showImportDialog(activity: LocalAudioBrowserActivity, audioFile: AudioFile) {
            val (needSize, availableSize) = audioFile.checkStorage(activity)
            val dialog = if (needSize) {
                TipDialog(activity).apply {
                    setTipTitle("提示")
                    setContent("您确定要导入“${AudioFile.formatName(audioFile.name)}”这个音频吗？")
                    setConfirmCallback {
                        val browserPresenter = activity.presenter as FileBrowserPresenter
                        val presenterView = browserPresenter.view
                        // The import only starts when the presenter's view is an Activity;
                        // otherwise confirming does nothing.
                        if (presenterView is Activity) {
                            AudioImporter.importAudioFile(presenterView, audioFile, browserPresenter)
                        }
                    }
                }
            } else {
                TipDialog(activity).apply {
                    setTipTitle("提示")
                    hideCancelButton()
                    setContent("无法导入,手机存储空间不足，还需要约${Formatter.formatFileSize(activity, (audioFile.size - availableSize))}的手机存储空间")
                }
            }
            dialog.show()
        }
    }

    /**
     * Row for one audio file. It shows the file name and hides the divider on the last row, and a
     * tap opens the import dialog.
     */
    inner class AudioItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootLayout: LinearLayout
        private val nameView: TextView
        private val divider: View

        init {
            rootLayout = itemView.findViewById(R.id.root)
            nameView = itemView.findViewById(R.id.tvFileName)
            divider = itemView.findViewById(R.id.line)
        }

        private fun onAudioClicked(audioFile: AudioFile) {
            showImportDialog(this@LocalAudioBrowserActivity, audioFile)
        }

        fun bindAudio(audioFile: AudioFile, isLast: Boolean) {
            // The listener is set again on every bind, so a recycled holder always acts on the
            // file it currently shows.
            rootLayout.setOnClickListener {
                onAudioClicked(audioFile)
            }
            nameView.text = audioFile.name
            divider.visibility = if (isLast) View.GONE else View.VISIBLE
        }
    }

    /**
     * Rows are split by item class. Any item that is not an AudioFile is treated as a folder and
     * bound as a File.
     */
    inner class FileListAdapter(private val list: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val AUDIO_TYPE = 0
        private val FOLDER_TYPE = 1

        override fun getItemViewType(position: Int): Int {
            val item = list[position]
            return if (item is AudioFile) AUDIO_TYPE else FOLDER_TYPE
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The last row hides its divider so no line is drawn under the end of the list.
            val isLast = position == (list.size - 1)
            when (getItemViewType(position) ) {
                AUDIO_TYPE -> {
                    (holder as AudioItemHolder).bindAudio(list[position] as AudioFile, isLast)
                }
                FOLDER_TYPE -> {
                    (holder as FolderItemHolder).bindFolder(list[position] as File, isLast)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                AUDIO_TYPE -> {
                    return AudioItemHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_local_audio_browser_file, parent, false)
                    )
                }
                else -> {
                    return FolderItemHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_local_audio_browser_folder, parent, false)
                    )
                }
            }
        }
    }

    /**
     * Row for one sub-folder. A tap opens that folder through navigateToFolder, which adds it to
     * the path.
     */
    inner class FolderItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootLayout: LinearLayout
        private val nameView: TextView
        private val divider: View

        init {
            rootLayout = itemView.findViewById(R.id.root)
            nameView = itemView.findViewById(R.id.tvPath)
            divider = itemView.findViewById(R.id.line)
        }

        private fun onFolderClicked(folder: File) {
            navigateToFolder(this@LocalAudioBrowserActivity, folder)
        }

        fun bindFolder(folder: File, isLast: Boolean) {
            rootLayout.setOnClickListener {
                onFolderClicked(folder)
            }
            nameView.text = folder.name
            divider.visibility = if (isLast) View.GONE else View.VISIBLE
        }
    }

    /**
     * Backs the breadcrumb row, with one entry per folder on the current path.
     */
    inner class FolderHistoryAdapter(private val folders: List<File>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return folders.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as FolderHistoryHolder).bindFolder(folders[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return FolderHistoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_local_audio_browser_history, null, false))
        }
    }

    /**
     * Breadcrumb entry. A tap jumps back to that folder, and navigateToFolder drops every deeper
     * level from the path.
     */
    inner class FolderHistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView: View
        private val pathView: TextView

        init {
            rootView = itemView.findViewById(R.id.root)
            pathView = itemView.findViewById(R.id.tvPath)
        }

        private fun onItemClicked(folder: File) {
            navigateToFolder(this@LocalAudioBrowserActivity, folder)
        }

        fun bindFolder(folder: File) {
            rootView.setOnClickListener {
                onItemClicked(folder)
            }
            // Only the folder's own name is shown, not its full path.
            pathView.text = folder.name
        }
    }
}

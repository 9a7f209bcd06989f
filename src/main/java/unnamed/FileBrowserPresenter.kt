/*
 * Lists the audio files and subfolders of a browsed directory for an import view, and guards
 * storage access behind a permission dialog. loadFiles uses the last entry of selectedFiles as the
 * directory, or currentDir when that list is empty. It keeps only files whose extension is in the
 * config's supported types and passes files first, then folders, to showFileList. As a Callback2
 * it toasts an import's outcome, and on success posts ImportSuccessEvent and finishes the view
 * when it is an Activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.evledex.asrsdk.R
import java.io.File
import pub.devrel.easypermissions.EasyPermissions

/**
 * # 文件浏览 Presenter
 */
class FileBrowserPresenter(view: FileImportView) : BasePresenter<FileImportView>(view),
    Callback2 {

    /**
     * 配置
     */
    private val configLazy = lazy { AudioScanConfig.Companion.getOrLoadInstance() }

    /**
     * The config is loaded on first access, the first time loadFiles checks a file with a
     * non-empty extension.
     */
    private val config by configLazy

    /**
     * 路径栈，保存从根目录到当前目录的路径
     */
    val selectedFiles: MutableList<File> = ArrayList()

    /**
     * 文件浏览起点
     */
    var currentDir: File = Environment.getExternalStorageDirectory()

    override fun onComplete() {
        ToastUtil.showToast("导入成功,请查看最新记录", Gravity.CENTER)
        EventBus2.post(ImportSuccessEvent())
        if (view is Activity) {
            (view as Activity).finish()
        }
    }

    override fun onError(throwable: Throwable) {
        ToastUtil.showToast("导入失败，请稍后再试", Gravity.CENTER)
    }

    fun loadFiles() {
        val currentDir = run {
            // 如果selectedFiles为空，则使用currentDir，否则使用selectedFiles的最后一个元素
            if (selectedFiles.isEmpty()) this.currentDir else selectedFiles.last()
        }

        // A path that is missing or not a directory returns without calling showFileList, so the
        // view keeps its current list.
        if (!currentDir.isDirectory) return

        val files = ArrayList<Any>()
        val dirs = ArrayList<File>()

        // listFiles returns null on an I/O error; the ?. call then skips the loop and an empty
        // list is shown.
        currentDir.listFiles()?.forEach { file ->
            if (file.isFile) {
                val ext = AudioFile.getExtension(file.name)
                if (!TextUtils.isEmpty(ext) && config.supportFileTypes.contains(ext)) {
                    files.add(AudioFile.fromFile(file))
                }
            }
            if (file.isDirectory) {
                dirs.add(file)
            }
        }
        // Files come before directories, each group in listFiles order, which is not sorted here.
        this.view?.showFileList(ArrayList<Any>().also {
            it.addAll(files)
            it.addAll(dirs)
        })
    }

    fun checkStoragePermission(): Boolean {
        val context: Context = view.getViewContext()
        // Returns true at once when the permission is held; otherwise it shows the dialog and
        // returns false. Closing the dialog dismisses it and calls onStorageDenied, while its next
        // button starts the system request.
        return if (EasyPermissions.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            true
        } else {
            val dialog = PermissionDialog(context, 102)
            dialog.setContent(R.string.permission_request_sdcard)
            dialog.setTitleRes(R.string.permission_ast_record)
            dialog.closeListener = View.OnClickListener {
                dialog.dismiss()
                view.onStorageDenied()
            }
            dialog.nextListener = View.OnClickListener { requestStoragePermission() }
            dialog.show()
            false
        }
    }

    private fun requestStoragePermission() {
        val activity = view.getViewContext() as Activity
        ResourceUtils.getResString(R.string.sdcard)
        // The request uses code 102, the same code the dialog was built with.
        PermissionRequester.requestPermissions(activity, 102, "android.permission.WRITE_EXTERNAL_STORAGE")
    }
}

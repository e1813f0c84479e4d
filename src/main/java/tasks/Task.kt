/*
 * Runs one deferred action picked by taskId, casting target and arg unchecked to the types that
 * branch expects, so callers must pair each taskId with matching objects or the cast throws. The
 * branches store media lists through a DAO, push grouped media into adapters and toggle empty
 * placeholders, return dialog results, fill album grids, rebuild the file picker list while
 * keeping per-folder scroll positions, size the editor canvas, run a two-step PIN confirmation,
 * and forward to scheduler, player and listener callbacks. No state is kept beyond the three
 * fields set in init.
 */
package tasks

import android.app.job.JobParameters
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import adapters.FilepickerItemsAdapter

import dialogs.FilePickerDialog

import entries.FileDirItem

import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import com.torsalor.gallery.hdgallery.activity.HiddenActivity
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import com.torsalor.gallery.hdgallery.activity.VideosActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import com.torsalor.gallery.hdgallery.otherdata.views.Breadcrumbs
import com.torsalor.gallery.hdgallery.otherdata.views.FastScroller
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView
import com.torsalor.gallery.hdgallery.picediting.EditActivity
import com.torsalor.gallery.hdgallery.security.Changepin
import com.torsalor.gallery.hdgallery.security.ChangepinDialogAction
import com.torsalor.gallery.hdgallery.views.EditorDrawCanvas
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlayerMessage
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.util.ListenerSet

import utils.ViewUtils
import utils.ToastUtils


import java.util.Arrays
import java.util.Collections

import kotlin.jvm.internal.Ref

import app.gallery.ui.DirectoryAdapter
import app.gallery.ui.MediaAdapter as HiddenMediaAdapter
import app.gallery.ui.MediaAdapter
import app.gallery.ui.PortraitPhotoAdapter
import app.gallery.ui.DirectoryAdapter as TrashPresenter

import app.dialog.PasswordSetDialog
import app.dialog.MediaListDialog
import app.dialog.MediaLoadDialog
import app.dialog.DialogHelper as PropertiesDialog

import app.gallery.media.SettingsProvider

import app.security.ui.ClearTextTask

import models.Directory
import models.Medium
import models.ThumbnailItem

/**
 * Runnable that performs one of several deferred actions, chosen by [taskId],
 * on [target] with [arg].
 */
internal class Task(target: Any?, taskId: Int, arg: Any?) : Runnable {
    /**
     * Selects the branch in run; values 0 through 28 have their own branch and all others fall to
     * the final else.
     */
    @JvmField
    val taskId: Int
    /**
     * What target and arg hold depends on taskId; in branches 5, 7 and 9 target is the grouped
     * list and arg the activity, the reverse of the other branches.
     */
    @JvmField
    val target: Any?
    @JvmField
    val arg: Any?

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch casts target and arg to the types it needs, so a taskId paired with the
        // wrong objects fails at the cast.
        when (taskId) {
            0 -> {
                // Room's TransactionExecutor (internal since Room 2.8) ran its next task in finally.
                val command = arg as Runnable
                // The command runs synchronously on the thread that calls run.
                try {
                    command.run()
                } finally {
                }
            }
            1 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(arg as Typeface)
            2 -> {
                val tables = arg as Array<String>
                // Room 2.8 keeps its invalidation client and observer wrappers internal; they get no
                // copy from here.
                val tablesCopy = Arrays.copyOf(tables, tables.size)
            }
            3 -> {
                arg as Runnable
                // the owner of this action is never available here, so it always fails
                throw NullPointerException()
            }
            // The media list is stored through the DAO obtained for this activity; branches 6, 8,
            // 10, 17 and 20 do the same for other hosts.
            4 -> SettingsProvider.getMediaDao(target as AllMediaActivity).insertAll(arg as List<Medium>)
            5 -> {
                val grouped = target as ArrayList<ThumbnailItem>
                val activity = arg as AllMediaActivity
                // An empty grouped list sets the placeholder text to the no-items string and shows
                // it, while a non-empty list hides it, so the placeholder matches the list after
                // this branch.
                if (grouped.isEmpty()) {
                    (activity.findCachedViewById(R.id.media_empty_text_placeholder) as MyTextView).text =
                        activity.getString(R.string.no_items_found)
                    val placeholder = activity.findCachedViewById(R.id.media_empty_text_placeholder) as MyTextView
                    placeholder.visibility = View.VISIBLE
                } else {
                    val placeholder = activity.findCachedViewById(R.id.media_empty_text_placeholder) as MyTextView
                    placeholder.visibility = View.GONE
                }
                // When the adapter does not exist yet, only onMediaGrouped receives the list.
                activity.getMediaAdapter()?.updateMedia(grouped)
                activity.onMediaGrouped(grouped)
            }
            6 -> SettingsProvider.getMediaDao(target as HiddenActivity).insertAll(arg as List<Medium>)
            7 -> {
                // Same steps as branch 5, on HiddenActivity.
                val grouped = target as ArrayList<ThumbnailItem>
                val activity = arg as HiddenActivity
                if (grouped.isEmpty()) {
                    (activity.findCachedViewById(R.id.media_empty_text_placeholder) as MyTextView).text =
                        activity.getString(R.string.no_items_found)
                    val placeholder = activity.findCachedViewById(R.id.media_empty_text_placeholder) as MyTextView
                    placeholder.visibility = View.VISIBLE
                } else {
                    val placeholder = activity.findCachedViewById(R.id.media_empty_text_placeholder) as MyTextView
                    placeholder.visibility = View.GONE
                }
                activity.getMediaAdapter()?.updateMedia(grouped)
                activity.onMediaGrouped(grouped)
            }
            8 -> SettingsProvider.getMediaDao(target as MediaActivity).insertAll(arg as List<Medium>)
            9 -> {
                // Same steps as branch 5, on MediaActivity.
                val grouped = target as ArrayList<ThumbnailItem>
                val activity = arg as MediaActivity
                if (grouped.isEmpty()) {
                    (activity.findCachedViewById(R.id.media_empty_text_placeholder) as MyTextView).text =
                        activity.getString(R.string.no_items_found)
                    val placeholder = activity.findCachedViewById(R.id.media_empty_text_placeholder) as MyTextView
                    placeholder.visibility = View.VISIBLE
                } else {
                    val placeholder = activity.findCachedViewById(R.id.media_empty_text_placeholder) as MyTextView
                    placeholder.visibility = View.GONE
                }
                activity.getMediaAdapter()?.updateMedia(grouped)
                activity.onMediaGrouped(grouped)
            }
            10 -> SettingsProvider.getMediaDao(target as VideosActivity).insertAll(arg as List<Medium>)
            11 -> {
                val adapter = target as HiddenMediaAdapter
                // The new list replaces the adapter's media wholesale, so notifyDataSetChanged
                // redraws every row; the action mode is closed afterward.
                adapter.media = arg as ArrayList<ThumbnailItem>
                adapter.enableInstantLoad()
                adapter.notifyDataSetChanged()
                adapter.finishActMode()
            }
            12 -> {
                // HiddenMediaAdapter is an import alias of MediaAdapter, so branches 11 and 12 run
                // identical code on the same type.
                val adapter = target as MediaAdapter
                adapter.media = arg as ArrayList<ThumbnailItem>
                adapter.enableInstantLoad()
                adapter.notifyDataSetChanged()
                adapter.finishActMode()
            }
            13 -> {
                val dialog = target as MediaListDialog
                // The raw media list is prepared with the dialog's activity and the prepared
                // result is handed back through sendResult.
                dialog.sendResult(SettingsProvider.prepareMedia(dialog.activity, arg as ArrayList<Medium>))
            }
            14 -> MediaLoadDialog.onMediaLoaded(target as MediaLoadDialog, arg as ArrayList<Medium>)
            15 -> {
                // PropertiesDialog is an alias of DialogHelper; arr[0] and arr[1] are joined with
                // a comma, e.g. [12.5, 3.25] gives "12.5, 3.25" under the GPS coordinates label,
                // and an array shorter than two throws ArrayIndexOutOfBoundsException.
                val arr = arg as FloatArray
                (target as PropertiesDialog).addProperty(arr[0].toString() + ", " + arr[1], R.string.gps_coordinates, 0)
            }
            // TrashPresenter is an import alias of DirectoryAdapter; this branch fills
            // directoriesGridMain, while branch 19 fills directoriesGrid.
            16 -> (target as AlbumFragment).directoriesGridMain.setAdapter(arg as TrashPresenter)
            17 -> SettingsProvider.getMediaDao(target as MainActivity).insertAll(arg as List<Medium>)
            18 -> {
                val fragment = target as AlbumFragment
                // The refresh indicator is stopped before the directories are shown, so it clears
                // even if showing them throws.
                fragment.getSwipeRefreshLayout().setRefreshing(false)
                fragment.showDirectories(arg as ArrayList<Directory>)
            }
            19 -> (target as AlbumFragment).directoriesGrid.setAdapter(arg as DirectoryAdapter)
            // requireActivity throws IllegalStateException when the fragment is not attached, so
            // this branch needs an attached fragment.
            20 -> SettingsProvider.getMediaDao((target as PhotoFragment).requireActivity()).insertAll(arg as List<Medium>)
            21 -> {
                val adapter = target as PortraitPhotoAdapter
                // The IntRef holds an index into viewCache; if get returns null there, nothing is
                // clicked.
                val closestIndex = arg as Ref.IntRef
                val child = adapter.viewCache.get(closestIndex.element)
                child?.performClick()
            }
            22 -> {
                val dialog = target as FilePickerDialog
                val directories = arg as ArrayList<FileDirItem>
                var becomeDirectoryChooser = false
                // The loop stops at the first directory entry; an empty list leaves the flag
                // false.
                if (!directories.isEmpty()) {
                    for (dir in directories) {
                        if (dir.isDirectory) {
                            becomeDirectoryChooser = true
                            break
                        }
                    }
                }
                // The list is rebuilt when it holds a directory, on the first run, or when picking
                // files or showing the FAB; only plain files outside those cases, e.g. two files
                // with firstRun, pickFile and showFAB all false, go to verifyPath instead.
                if (!becomeDirectoryChooser && !dialog.firstRun && !dialog.pickFile && !dialog.showFAB) {
                    dialog.verifyPath()
                } else {
                    // The folder's sorting is stored in the shared FileDirItem.sorting before
                    // sorting; lists of zero or one item skip the sort.
                    FileDirItem.sorting = ViewUtils.getConfig(dialog.activity).getFolderSorting(dialog.currPath)
                    if (directories.size > 1) {
                        Collections.sort(directories)
                    }
                    val dialogView = dialog.mDialogView
                    val adapter = FilepickerItemsAdapter(
                        dialog.toolbar, dialog.activity, directories, dialogView.findViewById(R.id.filepicker_list)
                    ) { dialog.onItemClicked(it) }
                    val layoutManager =
                        dialogView.findViewById<MyRecyclerView>(R.id.filepicker_list).layoutManager as LinearLayoutManager
                    // The old list's scroll state is saved under lastPath with trailing slashes
                    // trimmed, e.g. "/a/b/" becomes key "/a/b"; this must happen before the new
                    // adapter replaces the list so the saved state belongs to the previous folder.
                    val positions = dialog.scrollStates
                    positions[dialog.lastPath.trimEnd('/')] = layoutManager.onSaveInstanceState()
                    dialogView.findViewById<MyRecyclerView>(R.id.filepicker_list).adapter = adapter
                    dialogView.findViewById<Breadcrumbs>(R.id.filepicker_breadcrumbs).setBreadcrumb(dialog.currPath)
                    dialogView.findViewById<FastScroller>(R.id.filepicker_fastscroller).setAllowBubbleDisplay(
                        ViewUtils.getConfig(
                            dialogView.context
                        ).getShowInfoBubble()
                    )
                    dialogView.findViewById<FastScroller>(R.id.filepicker_fastscroller)
                        .setViews(dialogView.findViewById<MyRecyclerView>(R.id.filepicker_list), null) { position ->
                            val item = directories.getOrNull(position)
                            dialogView.findViewById<FastScroller>(R.id.filepicker_fastscroller)
                                .updateBubbleText(item?.name ?: "")
                        }
                    // Restores the state saved when currPath was last left, using the same trimmed
                    // key form as the save above.
                    layoutManager.onRestoreInstanceState(positions[dialog.currPath.trimEnd('/')])
                    // After the next layout pass the fast scroller is moved to the list's vertical
                    // offset, so it matches the restored scroll position.
                    ToastUtils.onGlobalLayout(dialogView.findViewById<MyRecyclerView>(R.id.filepicker_list)) {
                        val offset = dialogView.findViewById<MyRecyclerView>(R.id.filepicker_list)
                            .computeVerticalScrollOffset()
                        dialogView.findViewById<FastScroller>(R.id.filepicker_fastscroller).setScrollToY(offset)
                    }
                    // Clearing firstRun and recording currPath as lastPath lets the next run save
                    // this folder's scroll state under its own key.
                    dialog.firstRun = false
                    dialog.lastPath = dialog.currPath
                }
            }
            // A null callback is skipped; otherwise it receives the Boolean held in the
            // BooleanRef.
            23 -> (target as ((Boolean) -> Unit)?)?.invoke((arg as Ref.BooleanRef).element)
            24 -> {
                val activity = target as EditActivity
                val bitmap = arg as Bitmap
                val canvas = activity.findCachedViewById(R.id.editor_draw_canvas) as EditorDrawCanvas
                canvas.backgroundBitmap = bitmap
                canvas.invalidate()
                // The new size takes effect only on the next layout, so the y offset below uses
                // the canvas's current height: a 1000-pixel canvas with a 600-pixel bitmap gives y
                // = 200, centering the bitmap vertically.
                canvas.layoutParams.width = bitmap.width
                canvas.layoutParams.height = bitmap.height
                canvas.y = (canvas.height - bitmap.height) / 2.0f
                canvas.requestLayout()
            }
            25 -> {
                val activity = target as Changepin
                val pin = arg as String
                // The entered PIN is shown first in every case.
                activity.pinTextView!!.text = pin
                // An empty firstPin means this is the first entry, so the PIN is kept, the display
                // is cleared after 100 ms and the user is asked to enter it again.
                if (activity.firstPin.length == 0) {
                    activity.firstPin = pin
                    Handler(Looper.getMainLooper()).postDelayed(ClearTextTask(activity, 0), 100)
                    activity.messageTextView!!.text = activity.resources.getString(R.string.str_re_enter_your_pin)
                    if (activity.pinLockView != null) activity.pinLockView!!.resetPinLockView()
                } else if (activity.firstPin == pin) {
                    // A second entry matching the first stores the PIN through pinPrefs and
                    // creates a PasswordSetDialog with a ChangepinDialogAction.
                    activity.messageTextView!!.text =
                        activity.resources.getString(R.string.str_password_matched_sucessfully)
                    activity.pinPrefs!!.setPinOrPattern(pin)
                    PasswordSetDialog(
                        activity,
                        activity.getString(R.string.str_pin_lock),
                        ChangepinDialogAction(activity)
                    )
                } else if (activity.firstPin.length > 0 && activity.firstPin != pin) {
                    // Reached only with a non-empty firstPin that differs from the entry; firstPin
                    // is kept, so the next entry is again compared against it.
                    Handler(Looper.getMainLooper()).postDelayed(ClearTextTask(activity, 1), 100)
                    activity.messageTextView!!.text = activity.resources.getString(R.string.str_enter_correct_pin)
                    if (activity.pinLockView != null) activity.pinLockView!!.resetPinLockView()
                }
            }
            // Passing false tells JobScheduler the job is finished and needs no reschedule.
            26 -> (target as JobInfoSchedulerService).jobFinished(arg as JobParameters?, false)
            27 -> {
                // The cast only checks the target's type; the message carries its own handler
                // target.
                target as PlayerMessage.Sender
                val message = arg as PlayerMessage?
                try {
                    // A null message or payload throws NullPointerException here; an
                    // ExoPlaybackException from the handler is logged and rethrown wrapped in
                    // RuntimeException so it escapes run.
                    message!!.target.handleMessage(message.type, message.payload!!)
                } catch (e: ExoPlaybackException) {
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            // The new input format is forwarded with null as the second argument.
            28 -> (target as AudioRendererEventListener.EventDispatcher).inputFormatChanged(arg as Format, null)
            else -> {
                // Every taskId outside 0 to 28 lands here; the event goes to the listener
                // (the holder's released flag is private to ExoPlayer); it must be non-null.
                val holder = target!!
                // A null event throws NullPointerException at the invoke below.
                val event = arg as ListenerSet.Event<Any>?
                event!!.invoke(holder)
            }
        }
    }

    /**
     * Copies the constructor arguments into the public fields; being vals, they never change
     * afterward.
     */
    init {
        this.taskId = taskId
        this.target = target
        this.arg = arg
    }
}

/*
 * Packs up to four captured values and an int selector into one Runnable, so that several deferred
 * tasks share one class. run() switches on taskType, casts the four fields to the types that task
 * expects and null-checks them before acting. Tasks 0 to 7 report a copy result, re-point a folder
 * model and start a follow-up background action, load a thumbnail into a grid cell that is still
 * visible, prune cached media whose files are gone, or store a new folder with its media. Any
 * other taskType hands an event to a scheduler. Nothing is kept between runs.
 */
package app.gallery;

import android.content.Context;
import android.view.View;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.activity.MainActivity;
import com.torsalor.gallery.hdgallery.views.MySquareImageView;

import app.gallery.ui.DirectoryAdapter;
import app.gallery.ui.CopyAction;
import app.gallery.ui.FileOperationAction;
import app.gallery.ui.MediaAdapter;
import app.gallery.ui.SaveItemAction;

import extensions.ContextExtensions;
import gallery.store.MediaStore;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import models.DataModel;
import models.FolderModel;
import paths.PathUtils;
import files.FileUtils;
import helpers.BackgroundExecutor;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Runnable holding up to four captured values; taskType selects which task run() performs.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * The four slots are typed only as Object and their meaning depends on taskType; a value of
     * the wrong class for the chosen task fails with a ClassCastException at the cast in run().
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    /**
     * Values 0 to 7 pick a numbered task; every other value, negative ones included, reaches the
     * default branch.
     */
    public final int taskType;

    /**
     * Stores the values in slot order; callers must put each value in the slot that the chosen
     * task casts, since nothing checks them here.
     */
    public DispatchRunnable(Object first, Object second, Object third, Object fourth, int taskType) {
        this.taskType = taskType;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
        this.fourthArg = fourth;
    }

    @Override
    public final void run() {
        // Each numbered case casts, null-checks with Intrinsics (which throws if a captured value
        // is null), does its work and returns, so no case falls through.
        switch (taskType) {
            case 0: {
                MainPresenter mainPresenter = (MainPresenter)firstArg;
                Ref.IntRef fileCountToCopy = (Ref.IntRef)secondArg;
                ArrayList updatedPaths = (ArrayList)thirdArg;
                String destination = (String)fourthArg;
                Intrinsics.checkNotNullParameter(mainPresenter, "this$0");
                Intrinsics.checkNotNullParameter(fileCountToCopy, "$fileCountToCopy");
                Intrinsics.checkNotNullParameter(updatedPaths, "$updatedPaths");
                Intrinsics.checkNotNullParameter(destination, "$destination");
                // copiedAll is true when the expected count does not exceed the number of updated
                // paths: expecting 3 with 3 paths gives true, expecting 4 with 3 paths gives
                // false.
                boolean copiedAll = fileCountToCopy.element <= updatedPaths.size();
                // The second argument is always false in this task; only the destination and the
                // completeness flag vary.
                mainPresenter.view.onCopyFinished(destination, false, copiedAll);
                return;
            }
            case 1: {
                FolderModel folderModel = (FolderModel)firstArg;
                DirectoryAdapter directoryAdapter = (DirectoryAdapter)secondArg;
                String newPath = (String)fourthArg;
                // sourcePath comes from thirdArg and newPath from fourthArg, the reverse of their
                // order in the surrounding reads.
                String sourcePath = (String)thirdArg;
                Intrinsics.checkNotNullParameter(folderModel, "$firstDir");
                Intrinsics.checkNotNullParameter(directoryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(newPath, "$it");
                Intrinsics.checkNotNullParameter(sourcePath, "$sourcePath");
                // The model is moved to the new path before refresh so the adapter redraws with
                // the new name and thumbnail; the background action also receives the already
                // updated model.
                folderModel.path = newPath;
                folderModel.name = PathUtils.getFilenameFromPath(newPath);
                // The thumbnail keeps its file name but is rebased into the new folder: a
                // thumbnail /x/A/img.jpg with newPath /x/B becomes /x/B/img.jpg.
                String absolutePath = new File(newPath, PathUtils.getFilenameFromPath(folderModel.thumbnail)).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "File(it, tmb.getFilenameFromPath()).absolutePath");
                folderModel.thumbnail = absolutePath;
                directoryAdapter.refresh(directoryAdapter.currentDir);
                // The follow-up runs through BackgroundExecutor after the refresh has been
                // requested, and it gets the old sourcePath along with the updated model.
                BackgroundExecutor.execute(new CopyAction(directoryAdapter, folderModel, sourcePath));
                return;
            }
            case 2: {
                FolderModel folderModel = (FolderModel)firstArg;
                DirectoryAdapter directoryAdapter = (DirectoryAdapter)secondArg;
                String newPath = (String)fourthArg;
                String sourcePath = (String)thirdArg;
                Intrinsics.checkNotNullParameter(folderModel, "$firstDir");
                Intrinsics.checkNotNullParameter(directoryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(newPath, "$it");
                Intrinsics.checkNotNullParameter(sourcePath, "$sourcePath");
                // Same steps as task 1, with a FileOperationAction.
                folderModel.path = newPath;
                folderModel.name = PathUtils.getFilenameFromPath(newPath);
                String absolutePath = new File(newPath, PathUtils.getFilenameFromPath(folderModel.thumbnail)).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "File(it, tmb.getFilenameFromPath()).absolutePath");
                folderModel.thumbnail = absolutePath;
                directoryAdapter.refresh(directoryAdapter.currentDir);
                BackgroundExecutor.execute(new FileOperationAction(directoryAdapter, folderModel, sourcePath));
                return;
            }
            case 3: {
                FolderModel folderModel = (FolderModel)firstArg;
                DirectoryAdapter directoryAdapter = (DirectoryAdapter)secondArg;
                String newPath = (String)fourthArg;
                String sourcePath = (String)thirdArg;
                Intrinsics.checkNotNullParameter(folderModel, "$firstDir");
                Intrinsics.checkNotNullParameter(directoryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(newPath, "$it");
                Intrinsics.checkNotNullParameter(sourcePath, "$sourcePath");
                // Same steps as task 1, with a SaveItemAction.
                folderModel.path = newPath;
                folderModel.name = PathUtils.getFilenameFromPath(newPath);
                String absolutePath = new File(newPath, PathUtils.getFilenameFromPath(folderModel.thumbnail)).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "File(it, tmb.getFilenameFromPath()).absolutePath");
                folderModel.thumbnail = absolutePath;
                directoryAdapter.refresh(directoryAdapter.currentDir);
                BackgroundExecutor.execute(new SaveItemAction(directoryAdapter, folderModel, sourcePath));
                return;
            }
            case 4: {
                MediaAdapter gridAdapter = (MediaAdapter)firstArg;
                DataModel dataModel = (DataModel)secondArg;
                Ref.ObjectRef pathRef = (Ref.ObjectRef)thirdArg;
                View view = (View)fourthArg;
                Intrinsics.checkNotNullParameter(gridAdapter, "this$0");
                Intrinsics.checkNotNullParameter(dataModel, "$medium");
                Intrinsics.checkNotNullParameter(pathRef, "$path");
                Intrinsics.checkNotNullParameter(view, "$this_apply");
                // Only load the thumbnail if the item is still shown
                if (gridAdapter.visiblePaths.contains(dataModel.path)) {
                    MainPresenter presenter = gridAdapter.presenter;
                    int type = dataModel.type;
                    // pathRef is a mutable holder read at run time, so the path loaded is whatever
                    // it holds when this task executes, not when the task was created.
                    String path = (String)pathRef.element;
                    MySquareImageView thumbnail = (MySquareImageView)view.findViewById(R.id.medium_thumbnail);
                    Intrinsics.checkNotNullExpressionValue(thumbnail, "medium_thumbnail");
                    // Size, cropping and host are read from the adapter's fields at run time, so
                    // changes made to them before this runs take effect.
                    ContextExtensions.loadImage(presenter, type, path, thumbnail, gridAdapter.width, gridAdapter.height, gridAdapter.cropped, gridAdapter.host);
                }
                return;
            }
            // Same steps as task 4; only the local name of the adapter differs.
            case 5: {
                MediaAdapter mediaAdapter = (MediaAdapter)firstArg;
                DataModel dataModel = (DataModel)secondArg;
                Ref.ObjectRef pathRef = (Ref.ObjectRef)thirdArg;
                View view = (View)fourthArg;
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                Intrinsics.checkNotNullParameter(dataModel, "$medium");
                Intrinsics.checkNotNullParameter(pathRef, "$path");
                Intrinsics.checkNotNullParameter(view, "$this_apply");
                // Only load the thumbnail if the item is still shown
                if (mediaAdapter.visiblePaths.contains(dataModel.path)) {
                    MainPresenter presenter = mediaAdapter.presenter;
                    int type = dataModel.type;
                    String path = (String)pathRef.element;
                    MySquareImageView thumbnail = (MySquareImageView)view.findViewById(R.id.medium_thumbnail);
                    Intrinsics.checkNotNullExpressionValue(thumbnail, "medium_thumbnail");
                    ContextExtensions.loadImage(presenter, type, path, thumbnail, mediaAdapter.width, mediaAdapter.height, mediaAdapter.cropped, mediaAdapter.host);
                }
                return;
            }
            case 6: {
                Ref.ObjectRef mediaRef = (Ref.ObjectRef)firstArg;
                // mediaToDelete is the caller's list and is only appended to, so the caller sees
                // the added items, and anything it already held is deleted below as well.
                ArrayList mediaToDelete = (ArrayList)thirdArg;
                Context context = (Context)secondArg;
                String otgPath = (String)fourthArg;
                Intrinsics.checkNotNullParameter(mediaRef, "$media");
                Intrinsics.checkNotNullParameter(mediaToDelete, "$mediaToDelete");
                Intrinsics.checkNotNullParameter(context, "$this_getCachedMedia");
                Intrinsics.checkNotNullParameter(otgPath, "$OTGPath");
                Iterable media = (Iterable)mediaRef.element;
                // Collect cached media whose files no longer exist
                ArrayList missingMedia = new ArrayList<>();
                // pathExists is given the OTG path along with each item's path; each cached item
                // is tested once.
                for (Object item : media) {
                    if (!FileUtils.pathExists(context, ((DataModel)item).path, otgPath)) {
                        missingMedia.add(item);
                    }
                }
                for (DataModel dataModel : (ArrayList<DataModel>)missingMedia) {
                    // Missing items whose path starts with the recycle bin path are removed from the
                    // path database one at a time and kept out of mediaToDelete.
                    if (StringsKt.startsWith(dataModel.path, ContextExtensions.getRecycleBinPath(context), false)) {
                        ContextExtensions.deleteDBPath(context, dataModel.path);
                        continue;
                    }
                    mediaToDelete.add(dataModel);
                }
                // With nothing to delete, neither the media store nor the favorite store is
                // touched.
                if (!mediaToDelete.isEmpty()) {
                    MediaStore mediaStore = ContextExtensions.getMediaStore(context);
                    DataModel[] dataModels = (DataModel[])mediaToDelete.toArray(new DataModel[0]);
                    // The array is copied before being passed to deleteMedia as its argument list.
                    mediaStore.deleteMedia(Arrays.copyOf(dataModels, dataModels.length));
                    ArrayList favorites = new ArrayList<>();
                    Iterator iterator = mediaToDelete.iterator();
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        if (((DataModel)item).isFavorite) {
                            favorites.add(item);
                        }
                    }
                    // Favorite entries are removed only for items deleted from the media store,
                    // and only after that deletion; recycle-bin items removed above are not
                    // checked.
                    for (DataModel dataModel : (ArrayList<DataModel>)favorites) {
                        ContextExtensions.getFavoriteStore(context).remove(dataModel.path);
                    }
                }
                return;
            }
            case 7: {
                MainActivity activity = (MainActivity)firstArg;
                FolderModel newDir = (FolderModel)secondArg;
                String folder = (String)fourthArg;
                ArrayList newMedia = (ArrayList)thirdArg;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(newDir, "$newDir");
                Intrinsics.checkNotNullParameter(folder, "$folder");
                Intrinsics.checkNotNullParameter(newMedia, "$newMedia");
                try {
                    // The folder is inserted first; if that throws, the media insert is skipped
                    // too, because both share one try block.
                    ContextExtensions.getFolderStore(activity).insert(newDir);
                    // Media are not inserted when folder equals the exact string recycle_bin, but
                    // the folder itself still is.
                    if (!Intrinsics.areEqual(folder, "recycle_bin")) {
                        ContextExtensions.getMediaStore(activity).insertAll(newMedia);
                    }
                }
                catch (Exception exception) {
                    // database failures are ignored
                }
                return;
            }
            default: {
                // Unlike the numbered tasks, this branch casts its slots without null checks.
                DefaultScheduler scheduler = (DefaultScheduler)firstArg;
                TransportContext transportContext = (TransportContext)secondArg;
                TransportScheduleCallback callback = (TransportScheduleCallback)thirdArg;
                EventInternal event = (EventInternal)fourthArg;
                // A logger named after TransportRuntime is fetched on each run of this branch.
                Logger logger = Logger.getLogger(TransportRuntime.class.getName());
                try {
                    // The backend lookup and the guarded store belong to the scheduler and are
                    // private to it, so the scheduler's own schedule does them: an unregistered
                    // backend name is reported to the callback as an IllegalArgumentException,
                    // success with null.
                    scheduler.schedule(transportContext, event, callback);
                }
                catch (Exception exception) {
                    // Exceptions from scheduling are
                    // logged and handed to the callback instead of being thrown.
                    logger.warning("Error scheduling event " + exception.getMessage());
                    callback.onSchedule(exception);
                }
                return;
            }
        }
    }

    /**
     * Unlike the first constructor, the String goes into fourthArg and the Serializable into thirdArg.
     */
    public DispatchRunnable(Object first, Object second, String fourth, Serializable third, int taskType) {
        // Fits tasks that read a String from fourthArg and an ArrayList or String from thirdArg,
        // such as tasks 0 to 3 and 7.
        this.taskType = taskType;
        this.firstArg = first;
        this.secondArg = second;
        this.fourthArg = fourth;
        this.thirdArg = third;
    }

    /**
     * Fixes taskType to 6 and maps the parameters to the slots that case 6 reads: mediaRef first,
     * context second, mediaToDelete third, otgPath fourth, so the parameter order differs from the
     * slot order.
     */
    public DispatchRunnable(Ref.ObjectRef mediaRef, ArrayList mediaToDelete, Context context, String otgPath) {
        this.taskType = 6;
        this.firstArg = mediaRef;
        this.thirdArg = mediaToDelete;
        this.secondArg = context;
        this.fourthArg = otgPath;
    }
}

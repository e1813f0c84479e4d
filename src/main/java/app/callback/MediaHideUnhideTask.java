/*
 * Observable source that moves media files into or out of hidden storage, emitting items as it
 * goes and completing once the whole list is done. Type 0 hides: each file moves into .MIHIDDEN
 * under the external storage root, its MediaStore row is dropped and the item's path is pointed at
 * the new place. Any other type unhides: each file moves into MYPIctures under the root, and a
 * fresh DataModel is built from the moved file. In both branches a file on an SD card with no
 * granted tree URI raises an access request and is not emitted.
 */
package app.callback;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import app.gallery.BaseActivity;
import models.DataModel;
import app.dialog.EmptyUnitAction;
import helpers.MediaSorter;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import paths.PathUtils;
import files.FileUtils;
import utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public final class MediaHideUnhideTask implements ObservableOnSubscribe<DataModel> {
    public final int type;
    /**
     * A raw list whose elements both branches cast to DataModel, so any other element type throws
     * ClassCastException during the loop.
     */
    public final ArrayList items;
    /**
     * activity serves moves and SD-card requests, while context serves the content resolver, media
     * scans and config.
     */
    public final BaseActivity activity;
    public final Context context;

    public MediaHideUnhideTask(ArrayList items, BaseActivity activity, BaseActivity context, int type) {
        this.type = type;
        this.items = items;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void subscribe(ObservableEmitter<DataModel> emitter) throws IOException {
        int type = this.type;
        Context context = this.context;
        BaseActivity activity = this.activity;
        ArrayList items = this.items;
        switch (type) {
            case 0:
                // Each check throws NullPointerException naming its variable if that value is
                // null, before any file is touched.
                Intrinsics.checkNotNullParameter(items, "$mediaToDelete");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(context, "$context");
                for (DataModel item : (ArrayList<DataModel>) items) {
                    boolean moved = false;
                    try {
                        // The folder is rebuilt and mkdir is called for every item. Its result is
                        // ignored, so an existing folder passes and a failed creation shows only
                        // as a failed move.
                        String path = Environment.getExternalStorageDirectory().getPath();
                        String hiddenPath = path + "/.MIHIDDEN";
                        File hiddenDir = new File(hiddenPath);
                        hiddenDir.mkdir();
                        File from = new File(item.path);
                        Log.d("hideMedia", "hideMedia: " + from.exists() + ">" + from.getPath());
                        // A missing source skips the move, leaving moved false for the checks
                        // after the try.
                        if (from.exists()) {
                            String name = from.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "from.name");
                            // The file keeps its name inside the hidden folder, where the move
                            // puts it.
                            String toPath = new File(hiddenDir, name).getPath();
                            try {
                                File to = new File(toPath);
                                // The file is moved into hiddenDir. On success, the MediaStore row
                                // for the old path is removed and the item's path is set to the
                                // file's place in hiddenDir.
                                moved = StorageHelper.moveFile(activity, context, from, hiddenDir);
                                if (moved) {
                                    // The old row is matched on its _data column with the path
                                    // from before the move.
                                    String[] selectionArgs = {from.getPath()};
                                    ContentResolver contentResolver = context.getContentResolver();
                                    contentResolver.delete(StorageHelper.INSTANCE.getFilesUri(), "_data=?", selectionArgs);
                                    String absolutePath = to.getAbsolutePath();
                                    Intrinsics.checkNotNullExpressionValue(absolutePath, "to.absolutePath");
                                    try {
                                        // A failed scan is swallowed so the path update below
                                        // still happens.
                                        MediaScannerConnection.scanFile(context, new String[]{absolutePath}, null, null);
                                    } catch (Exception ignored) {
                                    }
                                    String movedPath = to.getAbsolutePath();
                                    Intrinsics.checkNotNullExpressionValue(movedPath, "to.absolutePath");
                                    item.path = movedPath;
                                }
                            } catch (Exception e) {
                                // If moveFile threw, moved stays false; if a later step threw,
                                // moved stays true and the item keeps its old path.
                                Log.d("hideMedia", "hideMedia: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        Log.d("hideMedia", "hideMedia: " + e.getMessage());
                        e.printStackTrace();
                    }
                    // Where the original's copy would stand in the hidden folder.
                    File hiddenCopy = new File(Environment.getExternalStorageDirectory().getPath() + "/.MIHIDDEN", new File(item.path).getName());
                    // Outcomes are tried in order: a finished move emits, a blocked SD-card path
                    // asks for access and emits nothing, and otherwise the leftover case below may
                    // still emit.
                    if (moved) {
                        emitter.onNext(item);
                    } else if (FileUtils.isOnExtSdCard(context, item.path) && ToastUtils.getConfig(context).getTreeUri().length() == 0) {
                        // The request is raised per item, so several SD-card items each raise
                        // their own.
                        FileUtils.requestSdCardAccess(activity, item.path, EmptyUnitAction.INSTANCE);
                    } else if (hiddenCopy.exists() && hiddenCopy.length() == new File(item.path).length()) {
                        // A whole copy (of the original's length) is already in the hidden folder
                        // and only the original is left: it is deleted directly, then through its
                        // canonical path, then as an app-private file of the same name. Its
                        // MediaStore row is removed, and the item is emitted. A file that did not
                        // wholly reach the hidden folder stays where it is and is not emitted.
                        File fdelete = new File(item.path);
                        fdelete.delete();
                        if (fdelete.exists()) {
                            fdelete.getCanonicalFile().delete();
                            if (fdelete.exists()) {
                                context.deleteFile(fdelete.getName());
                            }
                        }
                        ContentResolver contentResolver = context.getContentResolver();
                        String deletedPath = fdelete.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(deletedPath, "fdelete.absolutePath");
                        // The URI is chosen from the absolute path, while the row is matched on
                        // the path as given.
                        contentResolver.delete(FileUtils.getContentUri(context, deletedPath), "_data=?", new String[]{fdelete.getPath()});
                        emitter.onNext(item);
                    }
                }
                // onComplete runs once after the loop, even if nothing was emitted, but an
                // IOException from getCanonicalFile leaves subscribe before it.
                emitter.onComplete();
                return;
            default:
                Intrinsics.checkNotNullParameter(items, "$sectionHeader");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(context, "$context");
                // The unhide folder is made once before the loop, and mkdir's result is ignored
                // here too.
                String storageRoot = Environment.getExternalStorageDirectory().toString();
                String unhidePath = storageRoot.concat("/MYPIctures");
                File unhideDir = new File(unhidePath);
                unhideDir.mkdir();
                for (DataModel item : (ArrayList<DataModel>) items) {
                    String sourcePath = item.path;
                    String name = new File(sourcePath).getName();
                    Intrinsics.checkNotNullExpressionValue(name, "File(path1).name");
                    // Spaces around the name are trimmed before it is reused.
                    String trimmedName = name.trim();
                    StringBuilder trimmedNameLog = new StringBuilder("unhide1: ");
                    trimmedNameLog.append(trimmedName);
                    String tag = "unhide";
                    Log.d("unhide", trimmedNameLog.toString());
                    // The replacement is literal, so the name keeps its extension: the file keeps
                    // its name in the hidden folder.
                    String restoredName = StringsKt.replace(trimmedName, "\\..*", ".", false).trim();
                    File source = new File(sourcePath);
                    StringBuilder restoredNameLog = new StringBuilder("unhide2: ");
                    restoredNameLog.append(restoredName);
                    Log.d(tag, restoredNameLog.toString());
                    // The destination here is the file itself, while the hide branch hands
                    // moveFile the folder.
                    File newFile = new File(unhideDir, restoredName.trim());
                    StringBuilder newFileLog = new StringBuilder("unhide3: ");
                    newFileLog.append(newFile.getName());
                    Log.d(tag, newFileLog.toString());
                    boolean restored = StorageHelper.moveFile(activity, context, source, newFile);
                    // nextInt(1001) gives 0 to 1000 inclusive, widened to long for the id.
                    long randomId = new Random().nextInt(1001);
                    // These reads happen whether or not the move worked; with nothing at newFile,
                    // java.io.File reports 0 for both lastModified and length.
                    long lastModified = newFile.lastModified();
                    String newName = newFile.getName();
                    Intrinsics.checkNotNullExpressionValue(newName, "newFile.name");
                    String newPath = newFile.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(newPath, "newFile.absolutePath");
                    long length = newFile.length();
                    // The modified time fills both date slots, and MediaSorter derives the media
                    // type from the new name.
                    DataModel newItem = new DataModel(Long.valueOf(randomId), newName, newPath, unhideDir.getAbsolutePath(), lastModified, lastModified, length, MediaSorter.mediaType(newName), 0, false, 0L);
                    // Only a successful move emits the new item and inserts a MediaStore row, typed
                    // by the file's name, with the current time as date taken. A refused row does
                    // not undo the move.
                    if (restored) {
                        emitter.onNext(newItem);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("mime_type", PathUtils.getMimeType(newFile.getPath()));
                        // relative_path is just the folder name plus a slash, for example
                        // MYPIctures/.
                        contentValues.put("relative_path", unhideDir.getName() + "/");
                        contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                        contentValues.put("_data", newFile.getAbsolutePath());
                        try {
                            context.getContentResolver().insert(FileUtils.getContentUri(context, newFile.getPath()), contentValues);
                        } catch (Exception ignored) {
                        }
                    } else if (FileUtils.isOnExtSdCard(context, item.path) && ToastUtils.getConfig(context).getTreeUri().length() == 0) {
                        FileUtils.requestSdCardAccess(activity, item.path, EmptyUnitAction.INSTANCE);
                    } else {
                        // Otherwise, if the source still exists, the move is tried once more with
                        // its result ignored, and the old item, not newItem, is emitted.
                        File current = new File(item.path);
                        if (current.exists() && current.exists()) {
                            StorageHelper.moveFile(activity, context, source, newFile);
                        }
                        emitter.onNext(item);
                    }
                }
                // Completion comes once after the loop, whatever was emitted.
                emitter.onComplete();
                return;
        }
    }
}

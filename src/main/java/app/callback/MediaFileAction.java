/*
 * Moves one media file between a visible folder and a hidden folder on external storage, as the
 * source of an RxJava observable. Mode 0 moves the item's file into "MYPIctures", builds a new
 * DataModel for the moved file, emits it and registers it with MediaStore. Any other mode moves
 * the file into ".MIHIDDEN", removes the old MediaStore row, scans the new path, rewrites
 * mediaItem.path and emits the item. When a move fails and SD card document access is needed,
 * neither mode emits; each starts the access request instead. Both modes finish with onComplete
 * unless an exception escapes.
 */
package app.callback;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity;

import app.gallery.BaseActivity;
import models.DataModel;
import helpers.MediaSorter;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;
import utils.ToastUtils;
import files.FileUtils;
import paths.PathUtils;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public final class MediaFileAction implements ObservableOnSubscribe<DataModel> {
    public final int mode;
    public final DataModel mediaItem;
    public final BaseActivity activity;
    public final Context context;

    /**
     * Both activity and context receive a ViewPagerActivity. context serves the ContentResolver,
     * settings and permission checks, and activity serves moves and access requests.
     */
    public MediaFileAction(DataModel mediaItem, ViewPagerActivity activity, ViewPagerActivity context, int mode) {
        this.mode = mode;
        this.mediaItem = mediaItem;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void subscribe(ObservableEmitter<DataModel> emitter) throws IOException {
        // Mode 0 moves a file out to the visible folder. Any other mode moves it into the hidden
        // folder.
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(mediaItem, "$sectionHeader");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(context, "$context");
                String externalStorage = Environment.getExternalStorageDirectory().toString();
                String path = externalStorage +"/MYPIctures" ;
                File directory = new File(path);
                // mkdir creates only the last path level and returns false when the folder already
                // exists. The result is ignored, so an existing folder is reused.
                directory.mkdir();
                String oldPath = mediaItem.path;
                CharSequence fileName = "";
                fileName = new File(oldPath).getName();
                Intrinsics.checkNotNullExpressionValue(fileName, "File(path1).name");

                int startIndex = 0;
                int endIndex = fileName.length() - 1;

                boolean startFound = false;

                // Trims from both ends every character whose code is 32 or less, which covers
                // space and control characters. startIndex advances until the first kept
                // character, then endIndex moves back. Example: " a.jpg " gives startIndex 1 and
                // endIndex 5, so the result is "a.jpg". An empty name or an all-blank name yields
                // "".
                while (startIndex <= endIndex) {
                    int index = startFound ? endIndex : startIndex;
                    boolean match = Intrinsics.compare((int) fileName.charAt(index), 32) <= 0;

                    if (startFound) {
                        if (!match) {
                            break;
                        }
                        endIndex--;
                    } else if (match) {
                        startIndex++;
                    } else {
                        startFound = true;
                    }
                }

                CharSequence name = fileName.subSequence(startIndex, endIndex + 1);
                String trimmedName=name.toString();
                Log.d("unhide", "unhide1: "+trimmedName);
                String replacedName= StringsKt.replace(trimmedName, "\\..*", ".", false);
                CharSequence retrimmedName="";
                int replacedStart = 0;
                int replacedEnd = replacedName.length() - 1;

                boolean replacedStartFound = false;

                // The same trim again, applied to the name after the replace.
                while (replacedStart <= replacedEnd) {
                   int index = replacedStartFound ? replacedEnd : replacedStart;

                    boolean match = Intrinsics.compare((int) replacedName.charAt(index), 32) <= 0;

                    if (replacedStartFound) {
                        if (!match) {
                            break;
                        }
                        replacedEnd--;
                    } else if (match) {
                        replacedStart++;
                    } else {
                        replacedStartFound = true;
                    }
                }

                retrimmedName = replacedName.subSequence(replacedStart, replacedEnd + 1);

                File from = new File(oldPath);
                String targetName=retrimmedName.toString();
                Log.d("unhide", "unhide2: "+targetName);
                int finalStart = 0;
                int finalEnd = targetName.length() - 1;

                boolean finalStartFound = false;

                // A third trim of the same kind. An already trimmed name passes through unchanged:
                // for "a.jpg" the loop stops with finalStart 0 and finalEnd 4.
                while (finalStart <= finalEnd) {
                    int index = finalStartFound ? finalEnd : finalStart;
                    boolean match = Intrinsics.compare((int) targetName.charAt(index), 32) <= 0;

                    if (finalStartFound) {
                        if (!match) {
                            break;
                        }
                        finalEnd--;
                    } else if (match) {
                        finalStart++;
                    } else {
                        finalStartFound = true;
                    }
                }

                targetName = targetName.subSequence(finalStart, finalEnd + 1).toString();

                // The target keeps the trimmed name and sits inside the visible folder.
                File newFile = new File(directory, targetName);
                Log.d("unhide", "unhide3: "+newFile.getName());
                // moved decides which branch below runs. The DataModel is built from newFile
                // either way. If newFile does not exist, File.lastModified and File.length both
                // return 0.
                boolean moved = StorageHelper.INSTANCE.moveFile(activity, context,from, newFile);
                Random random = new Random();
                // The id is random and falls in 0 to 1000 inclusive.
                long nextInt = random.nextInt(1001);
                long lastModified = newFile.lastModified();
                // The item's folder is the target directory's absolute path and its media type
                // comes from MediaSorter by file name. The same lastModified value fills both time
                // arguments.
                DataModel fileListItem = new DataModel(nextInt,  newFile.getName(),newFile.getAbsolutePath(),directory.getAbsolutePath(),lastModified,lastModified,newFile.length(),MediaSorter.mediaType(newFile.getName()),0,false,0L);
                if (moved) {
                    // The item is emitted before the MediaStore insert, so subscribers receive it
                    // whatever the insert does.
                    emitter.onNext(fileListItem);
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.MediaColumns.MIME_TYPE, PathUtils.getMimeType(newFile.getPath()));
                    // RELATIVE_PATH is the folder under the storage root, and DATA the full path.
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory.getName() + "/");
                    // DATE_TAKEN is set to the current time, not to the file's own time.
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.MediaColumns.DATA, newFile.getAbsolutePath());


                    try {
                        // getContentUri picks the MediaStore collection for the path. Any
                        // exception from the insert is dropped, and the emission above stands.
                        context.getContentResolver().insert(FileUtils.getContentUri(context, newFile.getPath()), values);
                    } catch (Exception e) {
                    }

                } else if (FileUtils.needsDocumentPermission(context, mediaItem.path) && ToastUtils.getSettings(context).getSdCardPath().length() == 0) {

                    // Only the access request is started here. The stream then completes without
                    // emitting anything.
                    FileUtils.requestSdCardAccess(activity, mediaItem.path, FileUtils.OPEN_DOCUMENT_TREE);

                } else {

                    // Otherwise the move is retried once while the source still exists, and its
                    // result is ignored. The unchanged mediaItem is then emitted.
                    String retryPath = mediaItem.path;

                    File file = new File(retryPath);
                    if (file.exists()) {

                        if (file.exists()) {
                            StorageHelper.INSTANCE.moveFile(activity, context, from, newFile);
                        }
                    }
                    emitter.onNext(mediaItem);
                }
                // Reached by all three branches of mode 0.
                emitter.onComplete();
                break;
            default:
                Intrinsics.checkNotNullParameter(mediaItem, "$mediaToDelete");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(context, "$context");
                // succeeded turns true only when moveFile reports success. Any exception inside
                // the try leaves it false, and control falls through to the fallbacks below.
                boolean succeeded = false;
                try {
                    String hiddenPath = Environment.getExternalStorageDirectory().getPath() + "/.MIHIDDEN";
                    File hiddenDir = new File(hiddenPath);
                    hiddenDir.mkdir();
                    String sourcePath = mediaItem.path;

                    File source = new File(sourcePath);

                    Log.d("hideMedia", "hideMedia: "+source.exists()+">"+source.getPath());
                    succeeded = false;
                    if (source.exists()) {
                        String fromName=source.getName();
                        Intrinsics.checkNotNullExpressionValue(fromName, "from.name");
                        // to is the expected path inside the hidden folder. It is used for the
                        // scan and becomes the item's new path.
                        File to = new File(hiddenDir, fromName);
                        // The file is moved into the hidden folder under its own name, which is
                        // the path recorded below.
                        succeeded = StorageHelper.INSTANCE.moveFile(activity, context, source, hiddenDir);
                        if (succeeded) {

                            ContentResolver contentResolver = context.getContentResolver();
                            Uri uri = StorageHelper.INSTANCE.getFilesUri();
                            String where = "_data=?";
                            String[] selectionArgs = new String[]{ source.getPath()};
                            // Deletes the rows of the files collection whose _data column equals
                            // the old path.
                            contentResolver.delete(uri, where, selectionArgs);
                            try {
                                // Indexes the new location. Any scan error is dropped, so it
                                // cannot undo the success.
                                MediaScannerConnection.scanFile(context, new String[]{to.getAbsolutePath()}, null, null);
                            } catch (Exception e) {

                            }
                            String absolutePath = to.getAbsolutePath();
                            Intrinsics.checkNotNullExpressionValue(absolutePath, "to.absolutePath");
                            // mediaItem is changed in place, so the emitted item, and every other
                            // reference to it, now carries the hidden path.
                            mediaItem.path = absolutePath;
                        }
                    }
                } catch (Exception e) {
                    Throwable throwable = e;
                    Log.d("hideMedia", "hideMedia: "+throwable.getMessage());
                    throwable.printStackTrace();
                }

                // Where the original's copy would stand in the hidden folder.
                File hiddenCopy = new File(Environment.getExternalStorageDirectory().getPath() + "/.MIHIDDEN", new File(mediaItem.path).getName());
                // After a success, mediaItem.path already points into the hidden folder, so
                // hiddenCopy is that same file. Otherwise hiddenCopy is the original's name inside
                // the hidden folder.
                if (succeeded) {
                    emitter.onNext(mediaItem);
                } else if (FileUtils.needsDocumentPermission(context, mediaItem.path) && ToastUtils.getSettings(context).getSdCardPath().length() == 0) {

                    // Only the access request is started, and nothing is emitted.
                    FileUtils.requestSdCardAccess(activity, mediaItem.path, FileUtils.OPEN_DOCUMENT_TREE);

                } else if (hiddenCopy.exists() && hiddenCopy.length() == new File(mediaItem.path).length()) {
                    // A whole copy (of the original's length) is already in the hidden folder and
                    // only the original is left to remove. A file that did not wholly reach the
                    // hidden folder stays where it is.
                    String originalPath = mediaItem.path;
                    // mediaItem.path is still the original path here, because it is rewritten only
                    // on success.
                    String deletePath = originalPath;
                    File fdelete = new File(deletePath);
                    // The boolean result of delete is ignored; exists() is checked instead. A
                    // second attempt uses the canonical path, and a third uses Context.deleteFile
                    // with the bare name, each only while the file is still there. An IOException
                    // from getCanonicalFile escapes subscribe.
                    fdelete.delete();
                    if (fdelete.exists()) {
                        fdelete.getCanonicalFile().delete();
                        if (fdelete.exists()) {

                            context.deleteFile(fdelete.getName());
                        }
                    }

                    ContentResolver resolver = context.getContentResolver();
                    String deletedPath = fdelete.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(deletedPath, "fdelete.absolutePath");

                    Uri contentUri = FileUtils.getContentUri(context, deletedPath);
                    String deleteWhere = "_data=?";
                    String[] deleteArgs = new String[]{fdelete.getPath()};
                    // Deletes the MediaStore rows keyed by the original path. The unchanged
                    // mediaItem is then emitted.
                    resolver.delete(contentUri, deleteWhere, deleteArgs);
                    emitter.onNext(mediaItem);
                }
                // Runs on every path, including when no branch matched and nothing was emitted.
                emitter.onComplete();

        }
    }
}

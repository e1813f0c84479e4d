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

    public MediaFileAction(DataModel mediaItem, ViewPagerActivity activity, ViewPagerActivity context, int mode) {
        this.mode = mode;
        this.mediaItem = mediaItem;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void subscribe(ObservableEmitter<DataModel> emitter) throws IOException {
        switch (mode) {
            case 0:
                DataModel sectionHeader = mediaItem;

                BaseActivity activity = this.activity;

                Context context = this.context;
               
                Intrinsics.checkNotNullParameter(sectionHeader, "$sectionHeader");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(context, "$context");
                String externalStorage = Environment.getExternalStorageDirectory().toString();
                String path = externalStorage +"/MYPIctures" ;
                File directory = new File(path);
                // The result of mkdir is ignored. An existing folder is fine, and a failed mkdir
                // only shows up later as a failed move.
                directory.mkdir();
                String oldPath = sectionHeader.path;
                CharSequence stringPathvar = "";
                stringPathvar = new File(oldPath).getName();
                Intrinsics.checkNotNullExpressionValue(stringPathvar, "File(path1).name");

                int startIndex = 0;
                // This loop and the two below trim characters at or below the space code (32) from
                // both ends. For example, " a.jpg\n" becomes "a.jpg". A name made only of such
                // characters ends up empty.
                int endIndex = stringPathvar.length() - 1;

                boolean isEmptyVar = false;

                while (startIndex <= endIndex) {
                    int index = isEmptyVar ? endIndex : startIndex;
                    boolean match = Intrinsics.compare((int) stringPathvar.charAt(index), 32) <= 0;

                    if (isEmptyVar) {
                        if (!match) {
                            break;
                        }
                        endIndex--;
                    } else if (match) {
                        startIndex++;
                    } else {
                        isEmptyVar = true;
                    }
                }

                CharSequence name = stringPathvar.subSequence(startIndex, endIndex + 1);
                String name1=name.toString();
                Log.d("unhide", "unhide1: "+name1);
                // The name is trimmed again after this replacement, because the replacement may
                // have left new edge whitespace.
                String name2= StringsKt.replace(name1, "\\..*", ".", false);
                CharSequence name3="";
                int startIndex2 = 0;
                int endIndex2 = name2.length() - 1;

                boolean isEmptyVar2 = false;

                while (startIndex2 <= endIndex2) {
                   int index = isEmptyVar2 ? endIndex2 : startIndex2;

                    boolean match = Intrinsics.compare((int) name2.charAt(index), 32) <= 0;

                    if (isEmptyVar2) {
                        if (!match) {
                            break;
                        }
                        endIndex2--;
                    } else if (match) {
                        startIndex2++;
                    } else {
                        isEmptyVar2 = true;
                    }
                }

                name3 = name2.subSequence(startIndex2, endIndex2 + 1);

                File from = new File(oldPath);
                String p=name3.toString();
                Log.d("unhide", "unhide2: "+p);
                int startIndex3 = 0;
                int endIndex3 = p.length() - 1;

                boolean isEmptyVar3 = false;

                while (startIndex3 <= endIndex3) {
                    int index = isEmptyVar3 ? endIndex3 : startIndex3;
                    boolean match = Intrinsics.compare((int) p.charAt(index), 32) <= 0;

                    if (isEmptyVar3) {
                        if (!match) {
                            break;
                        }
                        endIndex3--;
                    } else if (match) {
                        startIndex3++;
                    } else {
                        isEmptyVar3 = true;
                    }
                }

                p = p.subSequence(startIndex3, endIndex3 + 1).toString();

                File newFile = new File(directory, p);
                Log.d("unhide", "unhide3: "+newFile.getName());
                // The item below is built whether or not the move succeeded. Its id is a random
                // value from 0 to 1000 inclusive, so two items can share an id.
                boolean moved = StorageHelper.INSTANCE.moveFile(activity, context,from, newFile);
                Random random = new Random();
                long nextInt = random.nextInt(1001);
                long lastModified = newFile.lastModified();
                DataModel fileListItem = new DataModel(nextInt,  newFile.getName(),newFile.getAbsolutePath(),directory.getAbsolutePath(),lastModified,lastModified,newFile.length(),MediaSorter.mediaType(newFile.getName()),0,false,0L);
                // Only a successful move emits the new item and registers it with MediaStore. On
                // failure, either SD card access is requested with nothing emitted, or the
                // original item is emitted unchanged.
                if (moved) {
                    emitter.onNext(fileListItem);
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.MediaColumns.MIME_TYPE, PathUtils.getMimeType(newFile.getPath()));
                    // RELATIVE_PATH is the folder under the storage root, and DATA the full path.
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory.getName() + "/");
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.MediaColumns.DATA, newFile.getAbsolutePath());


                    try {
                        context.getContentResolver().insert(FileUtils.getContentUri(context, newFile.getPath()), values);
                    } catch (Exception e) {
                    }

                } else if (FileUtils.needsDocumentPermission(context, sectionHeader.path) && ToastUtils.getSettings(context).getSdCardPath().length() == 0) {

                    FileUtils.requestSdCardAccess(activity, sectionHeader.path, FileUtils.OPEN_DOCUMENT_TREE);

                } else {

                    String oldPath1 = sectionHeader.path;

                    File file = new File(oldPath1);
                    // The move is retried only while the source still exists. Its result is not
                    // checked, and the original item is emitted either way.
                    if (file.exists()) {

                        if (file.exists()) {
                            StorageHelper.INSTANCE.moveFile(activity, context, from, newFile);
                        }
                    }
                    emitter.onNext(sectionHeader);
                }
                emitter.onComplete();
                break;
            default:
                DataModel mediaToDelete = mediaItem;
                BaseActivity activity2 = this.activity;
               
                Context context2 = this.context;

                Intrinsics.checkNotNullParameter(mediaToDelete, "$mediaToDelete");
                Intrinsics.checkNotNullParameter(activity2, "$activity");
                Intrinsics.checkNotNullParameter(context2, "$context");
                boolean succeeded = false;
                try {
                    // Everything up to the catch is guarded, so any exception, including one from
                    // the name handling, leaves succeeded false and falls through to the branches
                    // below.
                    String fullPath1 = Environment.getExternalStorageDirectory().getPath() + "/.MIHIDDEN";
                    File directory2 = new File(fullPath1);
                    directory2.mkdir();
                    String path1 = mediaToDelete.path;

                    File from2 = new File(path1);

                    Log.d("hideMedia", "hideMedia: "+from2.exists()+">"+from2.getPath());
                    String p2= mediaToDelete.path;
                    succeeded = false;
                    if (from2.exists()) {
                        String fromName=from2.getName();
                        String fromName2=from2.getName();
                        Intrinsics.checkNotNullExpressionValue(fromName, "from.name");
                        // A name without a dot is taken whole.
                        String baseName = StringsKt.substringBefore(fromName, ".", fromName2);
                        Intrinsics.checkNotNullExpressionValue(baseName, "this as java.lang.String…ing(startIndex, endIndex)");
                        String ext = "."+baseName;
                        File to = new File(directory2, from2.getName());
                        // The file is moved into the hidden folder under its own name, which is
                        // the path recorded below.
                        succeeded = StorageHelper.INSTANCE.moveFile(activity2, context2, from2, directory2);
                        if (succeeded) {

                            ContentResolver contentResolver = context2.getContentResolver();
                            Uri uri = StorageHelper.INSTANCE.getFilesUri();
                            String where = "_data=?";
                            String[] selectionArgs = new String[]{ from2.getPath()};
                            // The old MediaStore row is matched by its _data column, which holds
                            // the pre-move path.
                            contentResolver.delete(uri, where, selectionArgs);
                            try {
                                // A failed scan is ignored so that it cannot undo the success of
                                // the move.
                                MediaScannerConnection.scanFile(context2, new String[]{to.getAbsolutePath()}, null, null);
                            } catch (Exception e) {

                            }
                            String absolutePath = to.getAbsolutePath();
                            Intrinsics.checkNotNullExpressionValue(absolutePath, "to.absolutePath");
                            // The item is mutated in place before it is emitted, so subscribers
                            // see the new path.
                            mediaToDelete.path = absolutePath;
                        }
                    }
                } catch (Exception e2) {
                    Throwable throwable = e2;
                    Log.d("hideMedia", "hideMedia: "+throwable.getMessage());
                    throwable.printStackTrace();
                }

                // Where the original's copy would stand in the hidden folder.
                File hiddenCopy = new File(Environment.getExternalStorageDirectory().getPath() + "/.MIHIDDEN", new File(mediaToDelete.path).getName());
                if (succeeded) {
                    emitter.onNext(mediaToDelete);
                } else if (FileUtils.needsDocumentPermission(context2, mediaToDelete.path) && ToastUtils.getSettings(context2).getSdCardPath().length() == 0) {

                    FileUtils.requestSdCardAccess(activity2, mediaToDelete.path, FileUtils.OPEN_DOCUMENT_TREE);

                } else if (hiddenCopy.exists() && hiddenCopy.length() == new File(mediaToDelete.path).length()) {
                    // A whole copy (of the original's length) is already in the hidden folder and
                    // only the original is left to remove. A file that did not wholly reach the
                    // hidden folder stays where it is.
                    String oldPath2 = mediaToDelete.path;
                    String deletePath = oldPath2;
                    File fdelete = new File(deletePath);
                    // Deletion is tried three ways in turn: by plain path, by canonical path, then
                    // by name in the app's private files folder. Each later attempt runs only if
                    // the file still exists.
                    fdelete.delete();
                    if (fdelete.exists()) {
                        fdelete.getCanonicalFile().delete();
                        if (fdelete.exists()) {

                            context2.deleteFile(fdelete.getName());
                        }
                    }

                    ContentResolver contentResolver2 = context2.getContentResolver();
                    String absolutePath2 = fdelete.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath2, "fdelete.absolutePath");

                    Uri uri2 = FileUtils.getContentUri(context2, absolutePath2);
                    String where2 = "_data=?";
                    String[] selectionArgs2 = new String[]{fdelete.getPath()};
                    // The MediaStore row is removed and the item is emitted even if the file
                    // itself could not be deleted.
                    contentResolver2.delete(uri2, where2, selectionArgs2);
                    emitter.onNext(mediaToDelete);
                }
                emitter.onComplete();

        }
    }
}

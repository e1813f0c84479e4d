/*
 * One click listener serves three album-screen actions, and the classId fixed at construction
 * picks which one runs. Id 0 marks the shared refresh flag and reloads folders. Id 1 opens a
 * folder picker that starts at the last picked path, and the chosen folder feeds back into a
 * folder reload. Any other id opens the media filter dialog, with a refresh action bound to the
 * same fragment.
 */
package app.listener;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.torsalor.gallery.hdgallery.activity.MainActivity;
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment;
import com.torsalor.gallery.hdgallery.fragment.ReloadFoldersAction;

import app.dialog.FilterMediaDialog;
import dialogs.FilePickerDialog;
import kotlin.jvm.internal.Intrinsics;
import app.gallery.media.SettingsProvider;

public final class AlbumMenuClickListener implements View.OnClickListener {
    public final int classId;
    public final AlbumFragment fragment;

    public AlbumMenuClickListener(AlbumFragment albumFragment, int classId) {
        this.classId = classId;
        this.fragment = albumFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 have their own branches, so every other id, negative ones included, falls
        // through to the filter dialog.
        switch (this.classId) {
            case 0: {
                AlbumFragment albumFragment = this.fragment;
                Intrinsics.checkNotNullParameter(albumFragment, "this$0");
                // needsRefresh is static, so it is shared by every AlbumFragment; it is set before
                // the reload so the flag AlbumRunnable checks on resume is already true.
                AlbumFragment.needsRefresh = true;
                albumFragment.loadFolders();
                return;
            }
            case 1: {
                AlbumFragment albumFragment = this.fragment;
                Intrinsics.checkNotNullParameter(albumFragment, "this$0");
                ReloadFoldersAction updateAction = new ReloadFoldersAction(albumFragment);
                // The cast requires the fragment to be hosted by MainActivity; any other host
                // throws ClassCastException here.
                MainActivity mainActivity = (MainActivity) albumFragment.requireActivity();
                Toolbar toolbar = albumFragment.toolbar;
                if (toolbar != null) {
                    // An empty string is the fallback when no path has been saved; checkNotNull
                    // only guards the nullable return type of getString.
                    String lastPickerPath = SettingsProvider.get(mainActivity).preferences.getString("last_filepicker_path", "");
                    Intrinsics.checkNotNull(lastPickerPath);
                    boolean showHidden = SettingsProvider.get(mainActivity).showHidden;
                    FolderPickedAction folderPickedAction = new FolderPickedAction(mainActivity, updateAction);
                    // The dialog object is not kept; the picked folder reaches the app only
                    // through folderPickedAction, which wraps the reload action built above.
                    new FilePickerDialog(toolbar, mainActivity, lastPickerPath, showHidden, false, folderPickedAction);
                    return;
                }
                // A null toolbar means the fragment's views are not set up yet, and the click ends
                // in an UninitializedPropertyAccessException naming "toolbar".
                Intrinsics.throwUninitializedPropertyAccessException("toolbar");
                throw null;
            }
            default: {
                AlbumFragment albumFragment = this.fragment;
                Intrinsics.checkNotNullParameter(albumFragment, "this$0");
                MainActivity mainActivity = (MainActivity) albumFragment.requireActivity();
                AlbumRefreshStartAction albumRefreshStartAction = new AlbumRefreshStartAction(albumFragment);
                new FilterMediaDialog(mainActivity, albumRefreshStartAction);
                return;
            }
        }
    }
}

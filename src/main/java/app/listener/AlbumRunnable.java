/*
 * A Runnable whose classId picks one of several jobs on an album fragment. Id 0 starts id 5 on a
 * new thread, and id 5 loads folders once and then sets the static refresh flag. Id 1 reloads only
 * while that flag is set. Ids 2 to 4 update views: id 2 hides the empty placeholders and shows the
 * grid, id 3 issues a zero scroll, and id 4 refreshes the adapter, header and directory list. Ids
 * 6 and above reload unconditionally, and the fragment's views and the static needsRefresh are the
 * only state these jobs share.
 */
package app.listener;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalor.gallery.hdgallery.activity.MainActivity;
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment;

import java.util.ArrayList;

import adapters.FolderListResult;
import models.FolderModel;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumRunnable implements Runnable {
    public final int classId;
    public final AlbumFragment fragment;

    public AlbumRunnable(AlbumFragment albumFragment, int classId) {
        this.classId = classId;
        this.fragment = albumFragment;
    }

    @Override
    public final void run() {
        // Ids 6 and any unlisted value, negatives included, run identical code: an unconditional
        // loadFolders.
        switch (this.classId) {
            case 0: {
                AlbumFragment albumFragment = this.fragment;
                Intrinsics.checkNotNullParameter(albumFragment, "this$0");
                // Task 5 therefore runs off the calling thread. It calls loadFolders and writes
                // AlbumFragment.needsRefresh from that background thread.
                new Thread(new AlbumRunnable(albumFragment, 5)).start();
                return;
            }
            case 1: {
                AlbumFragment albumFragment = this.fragment;
                Intrinsics.checkNotNullParameter(albumFragment, "this$0");
                // The flag is only read here; when it is false the resume does nothing, and this
                // branch never resets it.
                if (AlbumFragment.needsRefresh) {
                    albumFragment.loadFolders();
                    // Logged at ASSERT priority under the tag "onResume", so it shows even with
                    // verbose logging filtered out.
                    Log.println(Log.ASSERT, "onResume", "call");
                    return;
                }
                return;
            }
            case 2: {
                AlbumFragment albumFragment = this.fragment;
                Intrinsics.checkNotNullParameter(albumFragment, "this$0");
                // The views are checked in order and the first null throws with its name; if only
                // the second placeholder is null, the first has already been hidden when the
                // exception is raised.
                View placeholder = albumFragment.directoriesEmptyPlaceholder;
                if (placeholder != null) {
                    placeholder.setVisibility(View.GONE);
                    View secondPlaceholder = albumFragment.directoriesEmptyPlaceholder2;
                    if (secondPlaceholder != null) {
                        secondPlaceholder.setVisibility(View.GONE);
                        RecyclerView recyclerView = albumFragment.directoriesGrid;
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("directories_grid");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("directories_empty_placeholder_2");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("directories_empty_placeholder");
                throw null;
            }
            case 3: {
                AlbumFragment albumFragment = this.fragment;
                Intrinsics.checkNotNullParameter(albumFragment, "this$0");
                RecyclerView recyclerView = albumFragment.directoriesGrid;
                if (recyclerView != null) {
                    // A scroll of zero pixels in both directions, so the visible position of the
                    // grid stays where it was.
                    recyclerView.scrollBy(0, 0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("directories_grid");
                    throw null;
                }
            }
            case 4: {
                AlbumFragment albumFragment = this.fragment;
                Intrinsics.checkNotNullParameter(albumFragment, "this$0");
                RecyclerView recyclerView = albumFragment.directoriesGridMain;
                if (recyclerView != null) {
                    // A missing adapter skips only the notify; the header and the directory list
                    // are still refreshed.
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    albumFragment.refreshHeader();
                    FolderListResult folderResult = albumFragment.getFolderResult();
                    ArrayList<FolderModel> folders;
                    // folders is assigned inside the condition; a null result or a null list skips
                    // showDirectories without an error.
                    if (folderResult != null && (folders = folderResult.folders) != null) {
                        albumFragment.showDirectories(folders);
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("directories_grid_main");
                throw null;
            }
            case 5: {
                AlbumFragment albumFragment = this.fragment;
                Intrinsics.checkNotNullParameter(albumFragment, "this$0");
                // isLoaded prevents a second load. needsRefresh is set either way, so later resumes reload.
                if (!albumFragment.isLoaded) {
                    albumFragment.loadFolders();
                }
                AlbumFragment.needsRefresh = true;
                return;
            }
            case 6:
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.loadFolders();
                return;
            default:
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.loadFolders();
                return;
        }
    }
}

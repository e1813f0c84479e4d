/*
 * A FileFilter that accepts only directories, rejecting plain files and paths that don't exist.
 */
package app.listener;

import com.torsalor.gallery.hdgallery.fragment.AlbumFragment;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.isDirectory();
    }
}

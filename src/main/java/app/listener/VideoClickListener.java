package app.listener;

import android.view.View;

import com.torsalor.gallery.hdgallery.fragment.VideoFragment;

/**
 * A view given this listener becomes clickable yet reacts to no click.
 */
public final class VideoClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // The click is consumed without any further action
    }
}

/*
 * Relays clicks on a photo page to the fragment's ViewPagerFragment.Listener. The classId chosen
 * at construction names the callback: ids 0, 1 and 2 call onTap, id 3 calls onLongPress, id 4
 * calls onDismiss, and any other id does nothing after the null check. The listener is read from
 * the fragment at click time, and when it is null the click is dropped without error. No state is
 * kept besides the id and the fragment.
 */
package app.listener;

import android.view.View;

import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment;
import com.torsalor.gallery.hdgallery.fragment.ViewPagerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PagerClickListener implements View.OnClickListener {
    public final int classId;
    public final PhotoViewpagerFragment fragment;

    public PagerClickListener(PhotoViewpagerFragment photoViewpagerFragment, int classId) {
        this.classId = classId;
        this.fragment = photoViewpagerFragment;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0, 1 and 2 run identical code, so any of them may be used where a tap should reach
        // onTap.
        switch (this.classId) {
            case 0: {
                PhotoViewpagerFragment photoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(photoFragment, "this$0");
                // The listener is read on each click rather than stored at construction, so one
                // attached or cleared later is honored.
                ViewPagerFragment.Listener listener = photoFragment.listener;
                if (listener != null) {
                    listener.onTap();
                    return;
                }
                return;
            }
            case 1: {
                PhotoViewpagerFragment photoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(photoFragment, "this$0");
                ViewPagerFragment.Listener listener = photoFragment.listener;
                if (listener != null) {
                    listener.onTap();
                    return;
                }
                return;
            }
            case 2: {
                PhotoViewpagerFragment photoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(photoFragment, "this$0");
                ViewPagerFragment.Listener listener = photoFragment.listener;
                if (listener != null) {
                    listener.onTap();
                    return;
                }
                return;
            }
            case 3: {
                PhotoViewpagerFragment photoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(photoFragment, "this$0");
                ViewPagerFragment.Listener listener = photoFragment.listener;
                if (listener != null) {
                    // This id reaches onLongPress from an ordinary click callback, so it runs
                    // whenever the attached view is clicked.
                    listener.onLongPress();
                    return;
                }
                return;
            }
            case 4: {
                PhotoViewpagerFragment photoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(photoFragment, "this$0");
                ViewPagerFragment.Listener listener = photoFragment.listener;
                if (listener != null) {
                    listener.onDismiss();
                    return;
                }
                return;
            }
            // Unknown ids only check that the fragment is non-null, then ignore the click.
            default: {
                PhotoViewpagerFragment photoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(photoFragment, "this$0");
                return;
            }
        }
    }
}

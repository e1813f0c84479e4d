/*
 * Routes clicks on VideoFragment's controls through one listener class, with an int kind fixed at
 * creation picking the action. The skip kinds depend on the fragment's mSkipLocked, mPlayer and
 * mResumePosition fields. The open kind depends on mConfig, listener and mMedium, and the
 * remaining kinds call togglePlayback or startPlayback directly. No state is kept in the listener
 * itself.
 */
package app.listener;

import android.view.View;

import com.torsalor.gallery.hdgallery.fragment.VideoFragment;
import com.torsalor.gallery.hdgallery.fragment.ViewPagerFragment;

import config.AppConfig;
import kotlin.jvm.internal.Intrinsics;
import models.DataModel;

/**
 * Each kind is one VideoFragment control: 1 and 2 skip in opposite directions, 3 and 4 toggle
 * playback, 5 opens the medium, any other kind starts playback.
 */
public final class VideoControlClickListener implements View.OnClickListener {
    public final int kind;
    public final VideoFragment fragment;

    /**
     * The arguments come fragment first, then kind, the reverse of PhotoFragmentRunnable's
     * constructor.
     */
    public VideoControlClickListener(VideoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                VideoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                return;
            }
            case 1: {
                VideoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // While mSkipLocked is set the click is ignored. Without a player the first click
                // only creates one and does not skip.
                if (!fragment.mSkipLocked) {
                    if (fragment.mPlayer == null) {
                        fragment.initPlayer();
                        return;
                    }
                    // The resume position is cleared before skipping so the skip does not start
                    // from a stale position.
                    fragment.mResumePosition = 0L;
                    // Kind 1 passes false and kind 2 passes true; what each value means is decided
                    // inside skip.
                    fragment.skip(false);
                    return;
                }
                return;
            }
            case 2: {
                VideoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (!fragment.mSkipLocked) {
                    // As with kind 1, the first click without a player only creates it, so a
                    // second click is needed to skip.
                    if (fragment.mPlayer == null) {
                        fragment.initPlayer();
                        return;
                    }
                    fragment.mResumePosition = 0L;
                    fragment.skip(true);
                    return;
                }
                return;
            }
            case 3: {
                VideoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Kinds 3 and 4 run identical code.
                fragment.togglePlayback();
                return;
            }
            case 4: {
                VideoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.togglePlayback();
                return;
            }
            case 5: {
                VideoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AppConfig appConfig = fragment.mConfig;
                // A null mConfig or mMedium makes the click end in an exception rather than being
                // ignored.
                if (appConfig == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mConfig");
                    // throwUninitializedPropertyAccessException always throws, so this throw is
                    // never reached.
                    throw null;
                }
                // With the external player option on, the path goes to mListener. If no listener
                // is set, nothing plays.
                if (appConfig.useExternalPlayer()) {
                    ViewPagerFragment.Listener listener = fragment.listener;
                    if (listener != null) {
                        DataModel dataModel = fragment.mMedium;
                        if (dataModel != null) {
                            // Example: with the external player option on, a listener set and
                            // mMedium present, the click calls openPath with the medium's path and
                            // never reaches startPlayback.
                            listener.openPath(dataModel.path);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mMedium");
                            throw null;
                        }
                    }
                    return;
                }
                // Reached only when the external player option is off.
                fragment.startPlayback();
                return;
            }
            default: {
                VideoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Example: kind 6 or kind -1 lands here and starts playback.
                fragment.startPlayback();
                return;
            }
        }
    }
}

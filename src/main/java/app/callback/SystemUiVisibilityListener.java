/*
 * Reacts to system UI visibility changes on two screens, with mode choosing the screen. Mode 0
 * expects a VideoPlayerActivity and shows the player controls whenever the fullscreen flag is
 * clear. Any other mode expects a ViewPagerActivity. It stores the fullscreen state on that
 * activity and enters or exits fullscreen through FileOperations. It then passes the state to each
 * fragment held by the pager adapter and fades the top shadow and the bottom bar. A target of the
 * wrong type fails at the cast.
 */
package app.callback;

import android.view.View;
import android.widget.ImageView;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.activity.VideoPlayerActivity;
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity;
import com.torsalor.gallery.hdgallery.fragment.ViewPagerFragment;
import com.torsalor.gallery.hdgallery.otherdata.views.MyViewPager;

import app.gallery.BaseActivity;
import app.gallery.media.FileOperations;
import app.gallery.ui.MediaPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.Map;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final int mode;
    public final BaseActivity target;

    public SystemUiVisibilityListener(BaseActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onSystemUiVisibilityChange(int flags) {
        boolean isFullscreen;
        switch (mode) {
            case 0:
                // The cast throws ClassCastException if a mode 0 listener was built with any other
                // BaseActivity.
                VideoPlayerActivity playerActivity = (VideoPlayerActivity) target;

                Intrinsics.checkNotNullParameter(playerActivity, "this$0");
                if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
                    isFullscreen = true;
                } else {
                    isFullscreen = false;
                }
                // Controls are hidden exactly when the fullscreen bit is set.
                playerActivity.setControlsVisible(!isFullscreen);
                break;
            default:
                ViewPagerActivity pagerActivity = (ViewPagerActivity) target;

                Intrinsics.checkNotNullParameter(pagerActivity, "this$0");
                // Fullscreen here needs both the LOW_PROFILE and the FULLSCREEN bits. Flags with
                // only FULLSCREEN set count as not fullscreen, which leads to hideOverlays and
                // exitFullscreen.
                if ((flags & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0 && (flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
                    isFullscreen = true;
                } else {
                    isFullscreen = false;
                }
                // The field is set first. Everything below reads pagerActivity.isFullscreen rather
                // than the local variable.
                pagerActivity.isFullscreen = isFullscreen;
                if (pagerActivity.isFullscreen) {
                    FileOperations.enterFullscreen(pagerActivity);
                } else {
                    pagerActivity.hideOverlays();
                    FileOperations.exitFullscreen(pagerActivity);
                }
                // While the pager has no adapter, the fragments, shadow and bottom bar are all
                // left unchanged.
                PagerAdapter adapter = ((MyViewPager) pagerActivity.findCachedView(R.id.view_pager)).getAdapter();
                if (adapter != null) {
                    MediaPagerAdapter pagerAdapter = (MediaPagerAdapter) adapter;
                    boolean fullscreen = pagerActivity.isFullscreen;
                    // Only fragments currently held in the adapter's fragments map are told the
                    // new state.
                    Iterator iterator = pagerAdapter.fragments.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        int position = ((Number) entry.getKey()).intValue();
                        ViewPagerFragment fragment = (ViewPagerFragment) entry.getValue();
                        fragment.setFullscreen(fullscreen);
                    }

                    // Alpha 0 fades to invisible in fullscreen, and alpha 1 restores full opacity
                    // outside it.
                    float targetAlpha = pagerActivity.isFullscreen ? 0.0F : 1.0F;
                    ((ImageView) pagerActivity.findCachedView(R.id.top_shadow)).animate().alpha(targetAlpha).start();
                    View bottomActions = pagerActivity.findCachedView(R.id.bottom_actions);
                    Intrinsics.checkNotNullExpressionValue(bottomActions, "bottom_actions");
                    // A hidden bottom bar keeps its alpha and its
                    // buttons' clickability.
                    if (bottomActions.getVisibility() == View.VISIBLE) {
                        pagerActivity.findCachedView(R.id.bottom_actions).animate().alpha(targetAlpha).start();

                        ImageView[] bottomButtons = new ImageView[]{(ImageView) pagerActivity.findCachedView(R.id.bottom_favorite),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_edit),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_share),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_delete),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_rotate),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_properties),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_change_orientation),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_slideshow),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_show_on_map),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_toggle_file_visibility),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_rename),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_set_as),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_copy),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_move),
                                (ImageView) pagerActivity.findCachedView(R.id.bottom_resize)};

                        // The bound 15 equals the length of the button array. Buttons stop taking
                        // clicks while fullscreen, so taps on the faded bar do nothing.
                        for (int index = 0; index < 15; index++) {
                            ImageView v = bottomButtons[index];
                            // isFullscreen ^ true is the negation, so a button is clickable only
                            // when not in fullscreen.
                            v.setClickable(pagerActivity.isFullscreen ^ true);
                        }
                    }
                }
        }
    }
}

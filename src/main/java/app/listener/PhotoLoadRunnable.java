/*
 * Id 0 sets up the subsampling image view for the fragment's current medium. It runs only when the
 * fragment is active, subsampling is enabled, the medium is an image or document and nothing has
 * loaded yet. It turns the EXIF orientation into degrees and picks a tile DPI from the quality
 * setting, the screen density and a list of known devices. It then installs the decoder factories
 * and gesture preferences, starts the image and attaches an event listener. Any other id resets
 * the GIF frame's pan and zoom and calls onPageReset, and hasLoaded on the fragment keeps id 0
 * from setting up twice.
 */
package app.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.torsalor.gallery.hdgallery.viewer.SubsamplingScaleImageView;
import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment;

import java.util.Locale;

import config.AppConfig;
import models.DataModel;
import kotlin.jvm.internal.Intrinsics;
import app.gallery.media.SettingsProvider;

public final class PhotoLoadRunnable implements Runnable {
    public final int classId;
    public final PhotoViewpagerFragment fragment;

    public PhotoLoadRunnable(PhotoViewpagerFragment photoViewpagerFragment, int classId) {
        this.classId = classId;
        this.fragment = photoViewpagerFragment;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0: {
                PhotoViewpagerFragment photoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(photoFragment, "this$0");
                // An inactive fragment, a missing context or subsampling turned off returns with
                // hasLoaded untouched, so a later run can still load.
                if (photoFragment.isActive) {
                    Context context = photoFragment.getContext();
                    if (context != null && SettingsProvider.get(context).isSubsamplingEnabled()) {
                        DataModel dataModel = photoFragment.currentMedium;
                        if (dataModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMedium");
                            throw null;
                        }
                        // Media that is neither an image nor a document, such as video, leaves
                        // here before any setup.
                        if (!dataModel.isImage()) {
                            DataModel medium = photoFragment.currentMedium;
                            if (medium == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMedium");
                                throw null;
                            }
                            if (!medium.isDocument()) {
                                return;
                            }
                        }
                        // hasLoaded is set just below, before any view work, so a second run
                        // returns here even if the first one threw midway.
                        if (photoFragment.hasLoaded) {
                            return;
                        }
                        int orientation = photoFragment.exifOrientation;
                        // Uses EXIF orientation values: 3 gives 180, 6 gives 90, 8 gives 270, and
                        // any other value, including flipped ones, gives 0.
                        int degrees = orientation != 3 ? orientation != 6 ? orientation != 8 ? 0 : 270 : 90 : 180;
                        photoFragment.hasLoaded = true;
                        AppConfig appConfig = SettingsProvider.get(photoFragment.requireContext());
                        SharedPreferences preferences = appConfig.preferences;
                        boolean highestQuality = preferences.getBoolean("show_highest_quality", false);
                        // 160 stays the tile DPI for unlisted devices whose averaged density is
                        // 300 or less.
                        int tileDpi = 160;
                        if (highestQuality) {
                            // Highest quality passes -1 to setMinimumTileDpi and skips the density
                            // checks entirely.
                            tileDpi = -1;
                        } else {
                            DisplayMetrics displayMetrics = photoFragment.getResources().getDisplayMetrics();
                            // xdpi 420 and ydpi 410 average to 415, which is above 400 and picks
                            // 280; an average of exactly 300 keeps 160.
                            float dpi = (displayMetrics.xdpi + displayMetrics.ydpi) / 2;
                            String device = Build.BRAND + " " + Build.MODEL;
                            Locale locale = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                            // The key is "brand model" lowercased in the default locale; a device
                            // on highDpiDevices gets 240 whatever its measured density.
                            String deviceName = device.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(deviceName, "this as java.lang.String).toLowerCase(locale)");
                            if (photoFragment.highDpiDevices.contains(deviceName)) {
                                tileDpi = 240;
                            } else if (dpi > 400.0f) {
                                tileDpi = 280;
                            } else if (dpi > 300.0f) {
                                tileDpi = 220;
                            }
                        }
                        ImageDecoderFactory imageDecoderFactory = new ImageDecoderFactory(degrees);
                        PhotoDecoderFactory photoDecoderFactory = new PhotoDecoderFactory(highestQuality, photoFragment, tileDpi);
                        // Java's % keeps the sign of the dividend: degrees 90 with rotation -180
                        // gives -90, which the next step turns into 270, so the result lies in 0
                        // to 359.
                        int rotation = (degrees + photoFragment.rotation) % 360;
                        if (rotation < 0) {
                            rotation += 360;
                        }
                        View view = photoFragment.rootView;
                        if (view != null) {
                            SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) view.findViewById(R.id.subsampling_view);
                            // Tile size is unbounded under highest quality and capped at 4096
                            // otherwise.
                            subsamplingScaleImageView.setMaxTileSize(highestQuality ? Integer.MAX_VALUE : 4096);
                            subsamplingScaleImageView.setMinimumTileDpi(tileDpi);
                            subsamplingScaleImageView.setBackground(new ColorDrawable(Color.TRANSPARENT));
                            // The bitmap decoder factory receives the EXIF degrees, and the region
                            // decoder factory receives the quality flag and the chosen tile DPI.
                            subsamplingScaleImageView.setBitmapDecoderFactory(imageDecoderFactory);
                            subsamplingScaleImageView.setRegionDecoderFactory(photoDecoderFactory);
                            subsamplingScaleImageView.setMaxScale(10.0f);
                            subsamplingScaleImageView.setVisibility(View.VISIBLE);
                            subsamplingScaleImageView.setRotationEnabled(preferences.getBoolean("allow_rotating_with_gestures", true));
                            subsamplingScaleImageView.setOneToOneZoomEnabled(preferences.getBoolean("allow_one_to_one_zoom", false));
                            subsamplingScaleImageView.setOrientation(rotation);
                            // Every decoder, tiling and gesture setting is applied before the
                            // image URI is assigned.
                            subsamplingScaleImageView.setImage(photoFragment.getImageUri());
                            subsamplingScaleImageView.setOnImageEventListener(new ImageEventListener(subsamplingScaleImageView, appConfig, photoFragment, degrees));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mView");
                        throw null;
                    }
                    return;
                }
                return;
            }
            default: {
                PhotoViewpagerFragment photoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(photoFragment, "this$0");
                View view = photoFragment.rootView;
                if (view != null) {
                    ((GestureFrameLayout) view.findViewById(R.id.gif_view_frame)).getController().resetState();
                    photoFragment.onPageReset();
                    return;
                }
                // A null rootView throws with the name "mView" before anything is reset.
                Intrinsics.throwUninitializedPropertyAccessException("mView");
                throw null;
            }
        }
    }
}

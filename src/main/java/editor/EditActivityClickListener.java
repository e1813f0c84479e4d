/*
 * Handles taps on the photo editor's controls. One class serves every button, and the action
 * number fixed at construction picks which branch of onClick runs against the captured
 * EditActivity. Most branches change shared activity state, such as primaryAction, cropAction or
 * the fragment in the bottom_gallery container, and then call updatePrimaryActionViews or
 * updateCropActionViews so the screen follows that state. The crop, rotate, flip and undo branches
 * look up the CropImageView or EditorDrawCanvas by id on every tap instead of holding references
 * to them.
 */
package editor;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.picediting.BrightnessFragment;
import com.torsalor.gallery.hdgallery.picediting.EditActivity;
import com.torsalor.gallery.hdgallery.picediting.SaturationFragment;
import com.torsalor.gallery.hdgallery.views.EditorDrawCanvas;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.callback.ColorSelectListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.builder.ColorWheelRendererBuilder;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableMap;
import models.PaintOptions;

public final class EditActivityClickListener implements View.OnClickListener {
    /**
     * Values 0 to 15 have their own branch, and any other value falls to the default branch, the
     * draw toggle.
     */
    public final int action;
    public final EditActivity activity;

    public EditActivityClickListener(EditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        // Stays null unless a crop rectangle exists; case 5 starts cropping only when it was set.
        Point point = null;
        // Zero is the cleared value: the toggle branches put it into primaryAction, and case 8
        // puts it into cropAction, when a control is switched off.
        int index = 0;
        EditActivity activity = this.activity;
        switch (action) {
            case 0:
                {
                    // Throws if the activity is null, before any state is changed.
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // The action is recorded before the panel swap, and updatePrimaryActionViews
                    // at the end refreshes the buttons from it.
                    activity.primaryAction = activity.brightnessAction;
                    View bottomGallery = activity.bottomGallery;
                    // A null field means the view has not been initialised yet. The Intrinsics
                    // call always throws, so the throw null after it is never reached.
                    if (bottomGallery == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bottomGallery");
                        throw null;
                    }
                    // 0 is View.VISIBLE; the bottom panel is shown before the fragment is placed
                    // in it.
                    bottomGallery.setVisibility(0);
                    FragmentManager manager = activity.getSupportFragmentManager();
                    manager.getClass();
                    FragmentTransaction transaction = manager.beginTransaction();
                    BrightnessFragment fragment = activity.brightnessFragment;
                    if (fragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("brightnessFragment");
                        throw null;
                    }
                    // replace removes whatever fragment currently occupies bottom_gallery, so only
                    // one adjustment panel is shown at a time.
                    transaction.replace(R.id.bottom_gallery, fragment, null);
                    // commitAllowingStateLoss lets the change go through even after the activity
                    // has saved its state, where commit() would throw IllegalStateException. The
                    // change may then be missing after a restore.
                    transaction.commitAllowingStateLoss();
                    activity.updatePrimaryActionViews();
                    return;
                }
            case 1:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Same steps as case 0, but with the saturation action and its fragment.
                    activity.primaryAction = activity.saturationAction;
                    View bottomGallery = activity.bottomGallery;
                    if (bottomGallery == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bottomGallery");
                        throw null;
                    }
                    bottomGallery.setVisibility(0);
                    FragmentManager manager = activity.getSupportFragmentManager();
                    manager.getClass();
                    FragmentTransaction transaction = manager.beginTransaction();
                    SaturationFragment fragment = activity.saturationFragment;
                    if (fragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("saturationFragment");
                        throw null;
                    }
                    transaction.replace(R.id.bottom_gallery, fragment, null);
                    transaction.commitAllowingStateLoss();
                    activity.updatePrimaryActionViews();
                    return;
                }
            case 2:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(activity);
                    String title = activity.getResources().getString(R.string.str_choose_color);
                    builder.builder.setTitle(title);
                    Integer initialColor = activity.drawColor;
                    // The picker opens on the current drawColor.
                    builder.initialColor[0] = initialColor;
                    ColorWheelRenderer renderer = ColorWheelRendererBuilder.getRenderer(ColorPickerView.WHEEL_TYPE.FLOWER);
                    ColorPickerView picker = builder.colorPickerView;
                    picker.setRenderer(renderer);
                    picker.setDensity(12);
                    // The listener is added to the picker view itself so that it receives colour
                    // selections from the wheel.
                    ColorSelectListener listener = new ColorSelectListener(activity, 2);
                    picker.listeners.add(listener);
                    builder.build().show();
                    return;
                }
            case 3:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    EditorDrawCanvas canvas = (EditorDrawCanvas) activity.findCachedViewById(R.id.editor_draw_canvas);
                    // A LinkedHashMap keeps insertion order, so its last key is the most recently
                    // completed path.
                    LinkedHashMap<Path, PaintOptions> paths = canvas.completedPaths;
                    // Undo: drop the most recently drawn path
                    if (!paths.isEmpty()) {
                        Iterable iterable = paths.keySet();
                        Intrinsics.checkNotNullExpressionValue(iterable, "mPaths.keys");
                        Object last;
                        // LinkedHashMap's keySet is not a List, so the iterator branch runs here,
                        // walking every key and keeping the last one.
                        if (iterable instanceof List) {
                            List list = (List) iterable;
                            if (!list.isEmpty()) {
                                last = list.get(list.size() - 1);
                            } else {
                                last = null;
                            }
                        } else {
                            Iterator iterator = iterable.iterator();
                            if (iterator.hasNext()) {
                                last = iterator.next();
                                while (iterator.hasNext()) {
                                    last = iterator.next();
                                }
                            } else {
                                last = null;
                            }
                        }
                        Path path = (Path) last;
                        // This throws only for a read-only Kotlin map view; a LinkedHashMap passes
                        // and the removal goes ahead.
                        if (paths instanceof KMappedMarker && !(paths instanceof KMutableMap)) {
                            TypeIntrinsics.throwCce(paths, "kotlin.collections.MutableMap");
                            throw null;
                        }
                        paths.remove(path);
                        // invalidate redraws the canvas without the removed path.
                        canvas.invalidate();
                    }
                    return;
                }
            case 4:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    ((CropImageView) activity.findCachedViewById(R.id.crop_image_view)).rotateImage(90);
                    return;
                }
            case 5:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // A null rectangle skips cropping entirely.
                    Rect cropRect = ((CropImageView) activity.findCachedViewById(R.id.crop_image_view)).getCropRect();
                    if (cropRect != null) {
                        int rotatedDegrees = ((CropImageView) activity.findCachedViewById(R.id.crop_image_view)).getRotatedDegrees();
                        // Swap width and height when the image is turned sideways
                        if (rotatedDegrees != 0 && rotatedDegrees != 180) {
                            point = new Point(cropRect.height(), cropRect.width());
                        } else {
                            point = new Point(cropRect.width(), cropRect.height());
                        }
                    }
                    if (point != null) {
                        // The output size and a callback bound to the activity are handed to
                        // CropExecutor.
                        new CropExecutor(activity, point, new CropCallback(activity));
                    }
                    return;
                }
            case 6:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    CropImageView cropView = (CropImageView) activity.findCachedViewById(R.id.crop_image_view);
                    // XOR with true flips the flag, so a second tap restores the original
                    // orientation.
                    cropView.mFlipHorizontally ^= true;
                    // The image matrix is rebuilt at the view's current size so the new flip state
                    // is drawn.
                    cropView.applyImageMatrix(cropView.getWidth(), cropView.getHeight(), true, false);
                    return;
                }
            case 7:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    CropImageView cropView = (CropImageView) activity.findCachedViewById(R.id.crop_image_view);
                    cropView.mFlipVertically ^= true;
                    cropView.applyImageMatrix(cropView.getWidth(), cropView.getHeight(), true, false);
                    return;
                }
            case 8:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Toggles the aspect-ratio panel. With aspectRatioAction 2 and cropAction 0, a
                    // tap turns guidelines on, shows the panel and sets cropAction to 2. The next
                    // tap finds the two equal, hides the panel (8 is View.GONE) and sets
                    // cropAction back to 0.
                    int currentRatio = activity.cropAction;
                    int defaultRatio = activity.aspectRatioAction;
                    if (currentRatio == defaultRatio) {
                        ((CropImageView) activity.findCachedViewById(R.id.crop_image_view)).setGuidelines(CropImageView.Guidelines.OFF);
                        View ratiosView = activity.findCachedViewById(R.id.bottom_aspect_ratios);
                        Intrinsics.checkNotNullExpressionValue(ratiosView, "bottom_aspect_ratios");
                        ratiosView.setVisibility(8);
                    } else {
                        ((CropImageView) activity.findCachedViewById(R.id.crop_image_view)).setGuidelines(CropImageView.Guidelines.ON);
                        activity.findCachedViewById(R.id.bottom_aspect_ratios).setVisibility(0);
                        index = defaultRatio;
                    }
                    activity.cropAction = index;
                    activity.updateCropActionViews();
                    return;
                }
            case 9:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Cases 9 to 12 pass indexes 0 to 3 to selectAspectRatio.
                    activity.selectAspectRatio(0);
                    return;
                }
            case 10:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.selectAspectRatio(1);
                    return;
                }
            case 11:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.selectAspectRatio(2);
                    return;
                }
            case 12:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.selectAspectRatio(3);
                    return;
                }
            case 13:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // The save runs with the activity's saveTarget, and SaveImageCallback receives
                    // the result.
                    new SaveTask(activity, activity.saveTarget, new SaveImageCallback(activity));
                    return;
                }
            case 14:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    int current = activity.primaryAction;
                    int target = activity.filterAction;
                    // A second tap on the same action clears it. With filterAction 3,
                    // primaryAction goes from 0 to 3 and then from 3 back to 0.
                    activity.primaryAction = current != target ? target : index;
                    activity.updatePrimaryActionViews();
                    return;
                }
            case 15:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    int current = activity.primaryAction;
                    int target = activity.cropRotateAction;
                    // Same toggle rule, using cropRotateAction.
                    activity.primaryAction = current != target ? target : index;
                    activity.updatePrimaryActionViews();
                    return;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    int current = activity.primaryAction;
                    int target = activity.drawAction;
                    // Same toggle rule, using drawAction.
                    activity.primaryAction = current != target ? target : index;
                    activity.updatePrimaryActionViews();
                    return;
                }
        }
    }
}

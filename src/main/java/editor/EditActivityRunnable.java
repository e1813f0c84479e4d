/*
 * Runs one of two deferred EditActivity jobs chosen by action. Action 0 calls onDeferredRun, and
 * any other value starts an asynchronous crop of the CropImageView.
 */
package editor;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.picediting.EditActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import kotlin.jvm.internal.Intrinsics;

public final class EditActivityRunnable implements Runnable {
    public final int action;
    public final EditActivity activity;

    public EditActivityRunnable(EditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        EditActivity activity = this.activity;
        switch (action) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.onDeferredRun();
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ((CropImageView) activity.findCachedViewById(R.id.crop_image_view)).getCroppedImageAsync();
                return;
        }
    }
}

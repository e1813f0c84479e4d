/*
 * Click listener for the permission screen with two actions chosen by type. Type 0 asks the
 * activity for the permission list from ToastUtils, passing a callback that holds a result handler
 * built on the same activity. Any other type opens the system's app details settings for this
 * package, where permissions can be granted by hand.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.gallery.PermissionCallback;
import com.torsalor.gallery.hdgallery.activity.PermissionActivity;
import com.torsalor.gallery.hdgallery.activity.PermissionActivity.PermissionResultHandler;
import kotlin.jvm.internal.Intrinsics;
import utils.ToastUtils;

public final class PermissionClickHandler implements View.OnClickListener {
    public final int type;
    public final PermissionActivity activity;

    public PermissionClickHandler(PermissionActivity permissionActivity, int type) {
        this.type = type;
        this.activity = permissionActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        PermissionActivity permissionActivity = this.activity;
        switch (type) {
            case 0: {
                Intrinsics.checkNotNullParameter(permissionActivity, "this$0");
                // Both the handler and the callback are built on this activity.
                PermissionResultHandler onDenied = new PermissionResultHandler(permissionActivity);
                permissionActivity.askPermissions(ToastUtils.getPermissions(permissionActivity), new PermissionCallback(permissionActivity, onDenied));
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(permissionActivity, "this$0");
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The settings screen starts in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The package URI built from this app's own package name selects which app's
                // details page opens.
                Uri fromParts = Uri.fromParts("package", permissionActivity.getPackageName(), null);
                Intrinsics.checkNotNullExpressionValue(fromParts, "fromParts(\"package\", packageName, null)");
                intent.setData(fromParts);
                permissionActivity.startActivity(intent);
                break;
            }
        }
    }
}

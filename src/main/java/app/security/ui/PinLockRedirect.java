/*
 * Runs once the PIN lock is passed, opening the screen named by the launching intent and finishing
 * the lock screen. An "Activity" extra of "HiddenFolder" opens HiddenActivity and "Security" opens
 * SecurityActivity; other values, or no extra, open MainActivity. Mode 0 checks for the "Activity"
 * string, while the default mode checks for any extras and also honours "forfinish".
 */
package app.security.ui;

import android.content.Intent;

import com.torsalor.gallery.hdgallery.activity.HiddenActivity;
import com.torsalor.gallery.hdgallery.activity.MainActivity;
import com.torsalor.gallery.hdgallery.security.PinLoakActivity;
import com.torsalor.gallery.hdgallery.security.SecurityActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Leaves {@link PinLoakActivity} for the screen named by the
 * "Activity" extra, falling back to {@link MainActivity}.
 */
public final class PinLockRedirect implements Runnable {
  /**
   * 0 runs the first branch; every other value runs the default branch.
   */
  public final int mode;
  /**
   * PIN lock screen whose intent is read; each path of run finishes it.
   */
  public final PinLoakActivity activity;

  public PinLockRedirect(PinLoakActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0 -> {
        PinLoakActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A missing "Activity" string skips the matching below and goes to MainActivity.
        if (activity.getIntent() != null && activity.getIntent().getStringExtra("Activity") != null) {
          if (Intrinsics.areEqual(activity.getIntent().getStringExtra("Activity"), "HiddenFolder")) {
            Intent intent =
                new Intent(activity, HiddenActivity.class);
            activity.startActivity(intent);
            activity.finish();
          } else if (Intrinsics.areEqual(activity.getIntent().getStringExtra("Activity"), "Security")) {
            Intent intent =
                new Intent(activity, SecurityActivity.class);
            activity.startActivity(intent);
            activity.finish();
          } else {
            Intent intent =
                new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
          }
        } else {
          Intent intent =
              new Intent(activity, MainActivity.class);
          activity.startActivity(intent);
          activity.finish();
        }
      }
      default -> {
        PinLoakActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Any extras at all are enough here, so an intent holding only "forfinish" is still
        // examined below.
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
          // One target only: the hidden folder, the security screen, or (unless "forfinish") the main screen.
          if (Intrinsics.areEqual(activity.getIntent().getStringExtra("Activity"), "HiddenFolder")) {
            Intent startActivity =
                new Intent(activity, HiddenActivity.class);
            activity.startActivity(startActivity);
            activity.finish();
          }
          else if (Intrinsics.areEqual(activity.getIntent().getStringExtra("Activity"), "Security")) {
            Intent intent =
                new Intent(activity, SecurityActivity.class);
            activity.startActivity(intent);
            activity.finish();
          }
          else if (Intrinsics.areEqual(activity.getIntent().getStringExtra("forfinish"), "true")) {
            // Example: "forfinish" = "true" with no matching "Activity" value only finishes the
            // lock screen, returning to the screen beneath it instead of opening MainActivity.
            activity.finish();
          } else {
            Intent intent =
                new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
          }
        } else {
          // No intent or no extras: MainActivity is the fallback.
          Intent intent =
              new Intent(activity, MainActivity.class);
          activity.startActivity(intent);
          activity.finish();
        }
      }
    }
  }
}

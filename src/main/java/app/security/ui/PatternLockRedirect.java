/*
 * Runs once the pattern lock is passed, opening the screen named by the launching intent and
 * finishing the lock screen. An "Activity" extra of "HiddenFolder" leads to HiddenActivity and
 * "Security" to SecurityActivity; any other value, or no extra, leads to MainActivity. The two
 * modes differ in their guard, and only the default mode honours the "forfinish" extra.
 */
package app.security.ui;

import android.content.Intent;

import com.torsalor.gallery.hdgallery.activity.HiddenActivity;
import com.torsalor.gallery.hdgallery.activity.MainActivity;
import com.torsalor.gallery.hdgallery.security.PatternLoakActivity;
import com.torsalor.gallery.hdgallery.security.SecurityActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Leaves {@link PatternLoakActivity} for the screen named by the
 * "Activity" extra, falling back to {@link MainActivity}.
 */
public final class PatternLockRedirect implements Runnable {
  /**
   * 0 runs the first branch; every other value runs the default branch.
   */
  public final int mode;
  /**
   * Lock screen whose intent is read; each path of run finishes it.
   */
  public final PatternLoakActivity activity;

  public PatternLockRedirect(PatternLoakActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0 -> {
        PatternLoakActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Mode 0 requires the "Activity" string itself; without it MainActivity is opened
        // directly.
        if (activity.getIntent() != null && activity.getIntent().getStringExtra("Activity") != null) {
          if (Intrinsics.areEqual(activity.getIntent().getStringExtra("Activity"), "HiddenFolder")) {
            Intent intent =
                new Intent(activity, HiddenActivity.class);
            activity.startActivity(intent);
            // Finishing removes the lock screen from the back stack, so going back from the target
            // does not land on it again.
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
        PatternLoakActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The default mode only needs some extras to exist, so an intent carrying just "forfinish"
        // reaches the checks below. Example: "Activity" = "Security" with "forfinish" = "true"
        // opens SecurityActivity, because the "Activity" checks are tested first.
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
          // "forfinish" set to "true" only closes this screen. Otherwise MainActivity is started.
          else if (Intrinsics.areEqual(activity.getIntent().getStringExtra("forfinish"), "true")) {
            activity.finish();
          } else {
            Intent intent =
                new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
          }
        } else {
          // No intent or no extras at all: MainActivity is the fallback.
          Intent intent =
              new Intent(activity, MainActivity.class);
          activity.startActivity(intent);
          activity.finish();
        }
      }
    }
  }
}

/*
 * Click handler for the forgot-password screen, where the action code picks the behaviour: 0 and 1
 * close the screen, and any other value checks the typed security answer. The answer is trimmed
 * and compared, ignoring case, with the one stored under "Securityanswer". On a match it opens the
 * PIN change screen if a PIN or pattern is stored, or else the password change screen if a
 * "patternpassword" entry exists. Otherwise it shows a toast asking for the correct answer.
 */
package app.security.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.security.ChangePassword;
import com.torsalor.gallery.hdgallery.security.Changepin;
import com.torsalor.gallery.hdgallery.security.ForgotPassword;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final int action;
    public final ForgotPassword owner;
    public ForgotPasswordClickListener(ForgotPassword forgotPassword, int action) {
        this.action = action;
        this.owner = forgotPassword;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ForgotPassword forgotPassword = this.owner;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(forgotPassword, "this$0");
                forgotPassword.finish();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(forgotPassword, "this$0");
                forgotPassword.finish();
                return;
            default:
                Intrinsics.checkNotNullParameter(forgotPassword, "this$0");
                AppCompatEditText editText = forgotPassword.answer;
                Intrinsics.checkNotNull(editText);
                String text = String.valueOf(editText.getText());
                // Hand-written trim that treats any char at or below 32 (space and control
                // characters) as blank. start moves forward to the first non-blank, then length
                // moves back. For "  cat " this gives start 2 and length 4, so the substring is
                // "cat". For an all-blank text, start passes length and the result is empty.
                int length = text.length() - 1;
                int start = 0;
                boolean startFound = false;
                while (start <= length) {
                    boolean isBlank = Intrinsics.compare(text.charAt(!startFound ? start : length), 32) <= 0;
                    if (startFound) {
                        if (!isBlank) {
                            break;
                        }
                        length--;
                    } else if (isBlank) {
                        start++;
                    } else {
                        startFound = true;
                    }
                }
                String answer = text.subSequence(start, length + 1).toString();
                SecurityPrefs securityPrefs = forgotPassword.securityPrefs;
                Intrinsics.checkNotNull(securityPrefs);
                // The comparison ignores case. A missing stored answer never matches, because the
                // trimmed answer is never null.
                if (StringsKt.equals(answer, securityPrefs.getSecurityAnswer("Securityanswer"), true)) {
                    // The PIN check comes first, so if both a PIN and a password are stored, the
                    // PIN change screen wins.
                    if (securityPrefs.getPinOrPattern() != null) {
                        Intent intent = new Intent(forgotPassword.getApplicationContext(), Changepin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        forgotPassword.startActivity(intent);
                        // Finishing after starting the change screen takes the forgot-password
                        // screen off the back stack.
                        forgotPassword.finish();
                        return;
                    }
                    if (securityPrefs.getSecurityAnswer("patternpassword") != null) {
                        Intent intent = new Intent(forgotPassword, ChangePassword.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        forgotPassword.startActivity(intent);
                        forgotPassword.finish();
                        return;
                    }
                    // A correct answer with no lock stored gets the same toast as a wrong answer.
                    Toast.makeText(forgotPassword.getApplicationContext(), forgotPassword.getResources().getString(R.string.str_enter_correct_answer), Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(forgotPassword.getApplicationContext(), forgotPassword.getResources().getString(R.string.str_enter_correct_answer), Toast.LENGTH_LONG).show();
                return;
        }
    }
}

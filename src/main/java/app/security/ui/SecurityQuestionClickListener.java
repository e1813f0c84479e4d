/*
 * Handles the buttons of the security-question screen: one goes back, one finishes, one stores the
 * typed answer. Saving writes the answer, sets the "isqueset" flag that
 * SecurityPrefs.isQuestionSet reads, opens LockchooseActivity and closes this screen. If the
 * stored question or the typed answer is missing, only a toast is shown and nothing is written.
 */
package app.security.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.activity.LockchooseActivity;
import com.torsalor.gallery.hdgallery.security.SecurityQuestion;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener for {@link SecurityQuestion}. Mode 0 goes back, mode 1
 * saves the entered answer, any other mode finishes the screen.
 */
public final class SecurityQuestionClickListener implements View.OnClickListener {
  /**
   * 0 goes back, 1 saves the answer, every other value finishes the screen.
   */
  public final int mode;
  public final SecurityQuestion question;

  public SecurityQuestionClickListener(SecurityQuestion question, int mode) {
    this.mode = mode;
    this.question = question;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0 -> {
        SecurityQuestion question = this.question;
        Intrinsics.checkNotNullParameter(question, "this$0");
        question.onBackPressed();
      }
      case 1 -> {
        SecurityQuestion question = this.question;
        Intrinsics.checkNotNullParameter(question, "this$0");
        SecurityPrefs securityPrefs = question.securityPrefs;
        Intrinsics.checkNotNull(securityPrefs);
        // The answer is saved only when a value exists under the "SecurityQuesttion" key; without
        // one the same "enter answer" toast appears as for an empty field.
        if (securityPrefs.getSecurityAnswer("SecurityQuesttion") != null) {
          boolean hasAnswer = true;
          AppCompatEditText answerInput = question.answerInput;
          Intrinsics.checkNotNull(answerInput);
          CharSequence text = answerInput.getText();
          Intrinsics.checkNotNull(text);
          // Only an empty field, length 0, clears hasAnswer; spaces alone still count as an
          // answer.
          if (text.length() <= 0) {
            hasAnswer = false;
          }
          if (hasAnswer) {
            securityPrefs.setSecurityAnswer("Securityanswer", String.valueOf(answerInput.getText()));
            // SecurityPrefs has no setter for "isqueset", so the flag goes through its shared
            // editor; commit writes it synchronously.
            SharedPreferences.Editor editor = securityPrefs.editor;
            editor.putBoolean("isqueset", true);
            editor.commit();
            Toast.makeText(question.getApplicationContext(), question.getResources().getString(R.string.str_successfully_set_security_question), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(question.getApplicationContext(), LockchooseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            question.startActivity(intent);
            // The question screen closes after LockchooseActivity starts, so back does not return
            // to it.
            question.finish();
          } else {
            Toast.makeText(question.getApplicationContext(), question.getResources().getString(R.string.str_enter_security_answer), Toast.LENGTH_LONG).show();
          }
        } else {
          Toast.makeText(question.getApplicationContext(), question.getResources().getString(R.string.str_enter_security_answer), Toast.LENGTH_LONG).show();
        }
      }
      default -> {
        SecurityQuestion question = this.question;
        Intrinsics.checkNotNullParameter(question, "this$0");
        question.finish();
      }
    }
  }
}

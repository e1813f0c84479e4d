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
        question.getApplicationContext();
        // Saving needs a question already stored under "SecurityQuesttion". Without one the same
        // "enter answer" toast shows as for an empty answer.
        if (securityPrefs.getSecurityAnswer("SecurityQuesttion") != null) {
          boolean hasAnswer = true;
          AppCompatEditText appCompatEditText = question.answerInput;
          Intrinsics.checkNotNull(appCompatEditText);
          CharSequence text = appCompatEditText.getText();
          Intrinsics.checkNotNull(text);
          // Only an empty field counts as missing; whitespace-only text is accepted.
          if (text.length() <= 0) {
            hasAnswer = false;
          }
          if (hasAnswer) {
            SecurityPrefs securityPrefs2 = question.securityPrefs;
            Intrinsics.checkNotNull(securityPrefs2);
            question.getApplicationContext();
            AppCompatEditText appCompatEditText2 = question.answerInput;
            Intrinsics.checkNotNull(appCompatEditText2);
            // Stored under "SetsecurutyquestionSecurityanswer" once the prefix is added.
            securityPrefs2.setSecurityAnswer("Securityanswer", String.valueOf(appCompatEditText2.getText()));
            SecurityPrefs securityPrefs3 = question.securityPrefs;
            Intrinsics.checkNotNull(securityPrefs3);
            question.getApplicationContext();
            // Written through the shared editor directly. This is the flag isQuestionSet reads,
            // and it unlocks the lock-on-start option.
            SharedPreferences.Editor editor = securityPrefs3.editor;
            editor.putBoolean("isqueset", true);
            editor.commit();
            Toast.makeText(question.getApplicationContext(), question.getResources().getString(R.string.str_successfully_set_security_question), 1).show();
            Intent intent = new Intent(question.getApplicationContext(), LockchooseActivity.class);
            intent.setFlags(268435456);
            question.startActivity(intent);
            // Finishing after the start keeps Back from returning to this screen.
            question.finish();
          } else {
            Toast.makeText(question.getApplicationContext(), question.getResources().getString(R.string.str_enter_security_answer), 1).show();
          }
        } else {
          Toast.makeText(question.getApplicationContext(), question.getResources().getString(R.string.str_enter_security_answer), 1).show();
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

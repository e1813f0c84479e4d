package app.security.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * SharedPreferences wrapper holding the lock settings, the saved
 * PIN/pattern and the security question data.
 */
public final class SecurityPrefs {


    /**
     * One editor is shared by every setter. Each setter commits synchronously, so the value is
     * stored when it returns.
     */
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public SecurityPrefs(Context context) {
        this.prefs = context.getSharedPreferences("com.gallery", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }



    /**
     * Returns the value stored under the given security key, or `null`.
     */
    public String getSecurityAnswer(String key) {
        // The stored key is the prefix plus the given key, e.g. "patternpassword" becomes
        // "Setsecurutyquestionpatternpassword".
        return prefs.getString("Setsecurutyquestion".concat(key), null);
    }


    /**
     * Returns the saved PIN/pattern password, or `null` if none has been set.
     */
    public String getPinOrPattern() {
        return prefs.getString("Setpinsetpatternpassword", null);
    }

    /**
     * Stores a value under the given security key.
     */
    public void setSecurityAnswer(String key, String answer) {
        // A null answer removes the entry, so getSecurityAnswer then returns null.
        editor.putString("Setsecurutyquestion".concat(key), answer);
        Log.d("toggleFavorite", "setfav");
        editor.commit();
    }

    /**
     * Stores the PIN/pattern password.
     */
    public void setPinOrPattern(String pinOrPattern) {
        // Null removes the saved PIN/pattern, making getPinOrPattern return null.
        editor.putString("Setpinsetpatternpassword", pinOrPattern);
        Log.d("toggleFavorite", "setfav");
        editor.commit();
    }

    /**
     * Sets the "password" flag.
     */
    public void setPasswordEnabled(boolean value) {
        editor.putBoolean("password", value);
        editor.commit();
    }

    /**
     * Sets the "passwordonpin" flag (PIN lock enabled).
     */
    public void setPinLockEnabled(boolean value) {
        editor.putBoolean("passwordonpin", value);
        editor.commit();
    }

    /**
     * Returns whether the security question has been set.
     */
    public boolean isQuestionSet() {
        // Stays false until SecurityQuestionClickListener writes true after an answer is saved.
        return prefs.getBoolean("isqueset", false);
    }

}

package base

import android.content.SharedPreferences

/** Writes one int value and applies it. */
fun SharedPreferences.putInt(key: String, value: Int) = edit().putInt(key, value).apply()

/** Writes one boolean value and applies it. */
fun SharedPreferences.putBoolean(key: String, value: Boolean) = edit().putBoolean(key, value).apply()

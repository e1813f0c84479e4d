/*
 * Reads and writes settings in Hawk with the value before the key. A missing key returns the given
 * default, and setBoolean is simply put.
 */
package storage

import com.orhanobut.hawk.Hawk

/**
 * The app's key-value store for the lock settings (`password_on_start`, `password_on_delete`,
 * `fingerprint_security`, `password_hash`): Hawk, which MyApplication builds. The callers name it
 * `storage.AppSettings`, `storage.KeyValueStore` and by its `settings`/`store` holders, and put the
 * value first and the key second.
 */
object AppSettings {
    /**
     * Both holders are the object itself, so settings.put, store.put and AppSettings.put run the
     * same code.
     */
    @JvmField
    val settings: AppSettings = this

    @JvmField
    val store: AppSettings = this

    /** The stored value under [key], or [default] when nothing is stored. */
    @JvmStatic
    fun <T> getValue(default: T, key: String): T = Hawk.get(key, default)

    @JvmStatic
    fun <T> get(default: T, key: String): T = getValue(default, key)

    @JvmStatic
    fun put(value: Any?, key: String) {
        Hawk.put(key, value)
    }

    @JvmStatic
    fun setBoolean(value: Boolean?, key: String) = put(value, key)

    @JvmStatic
    fun remove(key: String) {
        Hawk.delete(key)
    }
}

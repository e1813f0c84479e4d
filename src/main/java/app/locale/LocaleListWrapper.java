/*
 * Adapts a platform LocaleList to LocaleListInterface. Each method forwards to the wrapped list,
 * and unwrap returns it for callers that need the platform type. The constructor casts its untyped
 * argument, so it must be given a LocaleList.
 */
package app.locale;

import android.os.LocaleList;
import androidx.core.util.ObjectsCompat;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleListInterface {
    public final LocaleList locales;

    public LocaleListWrapper(final Object untyped) {
        this.locales = (LocaleList)untyped;
    }

    @Override
    public final String languageTags() {
        return this.locales.toLanguageTags();
    }

    @Override
    public final Object unwrap() {
        return this.locales;
    }

    /**
     * Equality compares unwrapped objects, so this wrapper matches any LocaleListInterface whose
     * unwrap equals the same list, which keeps it consistent with hashCode.
     */
    @Override
    public final boolean equals(final Object other) {
        return ObjectsCompat.equals(((LocaleListInterface)other).unwrap(), this.locales);
    }

    @Override
    public final Locale get(final int index) {
        return this.locales.get(index);
    }

    @Override
    public final int hashCode() {
        return this.locales.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.locales.isEmpty();
    }

    @Override
    public final int size() {
        return this.locales.size();
    }

    @Override
    public final String toString() {
        return this.locales.toString();
    }
}

/*
 * Declares the read-only operations of a locale list: indexed access, size, an emptiness check,
 * the language tag string and the wrapped platform object.
 */
package app.locale;

import java.util.Locale;

/**
 * The members LocaleListWrapper implements: androidx.core's own LocaleListInterface is
 * package-private, so the copy has this one.
 */
public interface LocaleListInterface {
    String languageTags();

    Object unwrap();

    Locale get(int index);

    boolean isEmpty();

    int size();
}

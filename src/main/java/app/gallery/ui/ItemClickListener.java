/*
 * Routes a row click to one of two adapters chosen by type, with value holding the adapter and
 * position fixed when the listener is built. Type 0 treats value as a LanguageAdapter; every other
 * type treats it as an OptionPickerAdapter.
 */
package app.gallery.ui;

import android.view.View;

import dialogs.OptionPickerAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final int type;
    public final Object value;

    public ItemClickListener(int position, int type, Object value) {
        this.type = type;
        this.value = value;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        int position = this.position;
        Object value = this.value;
        switch (type) {
            case 0: {
                LanguageAdapter languageAdapter = (LanguageAdapter) value;
                Intrinsics.checkNotNullParameter(languageAdapter, "this$0");
                languageAdapter.setSelectedPosition(position);
                languageAdapter.onLanguageSelected.invoke(Integer.valueOf(position));
                return;
            }
            default: {
                OptionPickerAdapter optionPickerAdapter = (OptionPickerAdapter) value;
                Intrinsics.checkNotNullParameter(optionPickerAdapter, "this$0");
                // When the picker is disabled the click is ignored, with no callback, and the
                // dialog stays open. Otherwise the option's value, not its position, is passed on,
                // and the dialog is dismissed only after the callback returns.
                if (optionPickerAdapter.enabled) {
                    optionPickerAdapter.onOptionSelected.invoke(optionPickerAdapter.options.get(position).value);
                    optionPickerAdapter.dialog.dismiss();
                    return;
                }
                return;
            }
        }
    }
}

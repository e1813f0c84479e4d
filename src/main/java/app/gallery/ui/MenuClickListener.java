/*
 * Acts only on the fields captured at construction. Nothing carries over between clicks except
 * what the default branch writes into the shared LongRef, which is how successive taps are
 * compared. For behaviour 0, index is a row in the adapter's items and extra is the row view. For
 * 1, index is the tapped position and extra is the item view. Otherwise, index is a minimum gap in
 * milliseconds and target and extra are the timestamp holder and the wrapped listener.
 */
package app.gallery.ui;

import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.torsalor.gallery.hdgallery.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import app.gallery.BaseActivity;

import listeners.MenuItemListener;

import models.FolderModel;

import androidx.appcompat.view.SupportMenuInflater;

import java.lang.reflect.Field;
import java.util.AbstractCollection;

/**
 * One click handler for three behaviours picked by the behavior field: 0 opens a folder's popup menu, 1 selects
 * a portrait photo, and any other value debounces taps. The meaning of target, extra and index
 * changes with the behaviour.
 */
public final class MenuClickListener implements View.OnClickListener {
    /**
     * In the debounce branch this is a gap in milliseconds, not a position.
     */
    public final int index;
    public final Object target;
    public final Object extra;
    public final int behavior;

    public MenuClickListener(int index, int behavior, Object target, Object extra) {
        this.behavior = behavior;
        this.target = target;
        this.index = index;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        Integer key;
        String path;
        int behavior = this.behavior;
        int index = this.index;
        Object extra = this.extra;
        Object target = this.target;
        switch (behavior) {
            case 0: {
                DirectoryAdapter directoryAdapter = (DirectoryAdapter) target;
                View itemView = (View) extra;
                Intrinsics.checkNotNullParameter(directoryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(itemView, "$itemView");
                // key is null when no model comes back for index or the model has no path, and it
                // goes through checkNotNull before being added. Selection keys are path hash
                // codes, so two paths with equal hashes share one key.
                FolderModel folderModel = (FolderModel) CollectionsKt.getOrNull(directoryAdapter.items, index);
                if (folderModel == null || (path = folderModel.path) == null) {
                    key = null;
                } else {
                    key = Integer.valueOf(path.hashCode());
                }
                AbstractCollection selectedKeys = directoryAdapter.selectedKeys;
                Intrinsics.checkNotNull(key);
                selectedKeys.add(key);
                // The popup anchors to the row's more view and is themed with R.style.PopupMenu
                // through the wrapper; checkNotNull throws if the row has no such view.
                ImageView more = itemView.findViewById(R.id.more);
                BaseActivity baseActivity = directoryAdapter.activity;
                ContextThemeWrapper wrapper = new ContextThemeWrapper(baseActivity, R.style.PopupMenu);
                Intrinsics.checkNotNull(more);
                PopupMenu popupMenu = new PopupMenu(wrapper, more);
                // Reaches PopupMenu's private mPopup field by reflection and calls
                // setForceShowIcon(true) on it so menu items draw their icons. If the field or
                // method is missing, the stack trace is printed and the menu still opens without
                // forced icons.
                try {
                    Field[] fields = PopupMenu.class.getDeclaredFields();
                    Intrinsics.checkNotNullExpressionValue(fields, "fields");
                    int length = fields.length;
                    int fieldIndex = 0;
                    while (true) {
                        if (fieldIndex >= length) {
                            break;
                        }
                        Field field = fields[fieldIndex];
                        if (Intrinsics.areEqual("mPopup", field.getName())) {
                            field.setAccessible(true);
                            Object popup = field.get(popupMenu);
                            Class.forName(popup.getClass().getName()).getMethod("setForceShowIcon", Boolean.TYPE).invoke(popup, Boolean.TRUE);
                            break;
                        }
                        fieldIndex++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new SupportMenuInflater(wrapper).inflate(R.menu.pop_up, popupMenu.getMenu());
                // The icon pass and the rename step share one try, so a reflection failure here
                // also skips the rename visibility change and is swallowed without output.
                try {
                    for (Field field : PopupMenu.class.getDeclaredFields()) {
                        if (Intrinsics.areEqual("mPopup", field.getName())) {
                            field.setAccessible(true);
                            Object popup = field.get(popupMenu);
                            Class.forName(popup.getClass().getName()).getMethod("setForceShowIcon", Boolean.TYPE).invoke(popup, Boolean.TRUE);
                            break;
                        }
                    }
                    MenuBuilder menuBuilder = (MenuBuilder) popupMenu.getMenu();
                    // Rename stays visible only below API 30 (VERSION_CODES.R) and is hidden from
                    // that level on.
                    menuBuilder.findItem(R.id.rename).setVisible(Build.VERSION.SDK_INT < Build.VERSION_CODES.R);
                } catch (Exception unused) {
                }
                // Item choices go to a MenuItemListener built with 7 and the adapter.
                popupMenu.setOnMenuItemClickListener(new MenuItemListener(7, directoryAdapter));
                // PopupMenu.show leaves a popup already on screen as it is. Otherwise it opens at 0,0
                // from the more view; with no anchor view it throws instead of failing silently.
                if (more != null) {
                    boolean shown;
                    if (more == null) {
                        shown = false;
                    } else {
                        shown = true;
                        popupMenu.show();
                    }
                    if (!shown) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    return;
                }
                return;
            }
            case 1: {
                PortraitPhotoAdapter portraitPhotoAdapter = (PortraitPhotoAdapter) target;
                View itemView = (View) extra;
                int holderViewType = PortraitPhotoAdapter.ViewHolder.viewType;
                Intrinsics.checkNotNullParameter(portraitPhotoAdapter, "this$0");
                Intrinsics.checkNotNullParameter(itemView, "$this_apply");
                // The callback gets the tapped index and the item view's x offset in its parent,
                // truncated to int. It runs on every tap, including a tap on the item that is
                // already selected.
                portraitPhotoAdapter.onItemClick.invoke(Integer.valueOf(index), Integer.valueOf((int) itemView.getX()));
                // A redraw is requested only when the selection actually moves, so tapping the
                // selected item again does not call notifyChanged.
                if (portraitPhotoAdapter.selectedPosition != index) {
                    portraitPhotoAdapter.selectedPosition = index;
                    portraitPhotoAdapter.notifyChanged();
                    return;
                }
                return;
            }
            default: {
                LongRef lastTapTimestamp = (LongRef) target;
                Function1 listener = (Function1) extra;
                Intrinsics.checkNotNullParameter(lastTapTimestamp, "$lastTapTimestamp");
                Intrinsics.checkNotNullParameter(listener, "$listener");
                // Example with index 500 and a stored time of 10,000 ms: a tap at 10,400 gives a
                // gap of 400, which is not more than 500, so it is dropped and the stored time
                // stays 10,000. A tap at 10,600 gives 600, fires the listener and stores 10,600. A
                // gap exactly equal to index is also dropped.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastTapTimestamp.element > index) {
                    // The time is stored before the listener runs, so the next window is measured
                    // from this tap even if the listener throws.
                    lastTapTimestamp.element = currentTimeMillis;
                    listener.invoke(view);
                    return;
                }
                return;
            }
        }
    }
}

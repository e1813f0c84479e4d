/*
 * Holds typed references to the language screen's root layout and its back button, done button and
 * language list. inflate builds the layout, and bind looks up each child by id. The constructor is
 * private, so instances come only from these factories. The root must be a RelativeLayout, or the
 * cast in bind throws ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalor.gallery.hdgallery.R;

/** View binding of layout activity_language_select, as the view binding generator would write it. */
public final class ActivityLanguageSelectBinding {
    private final RelativeLayout rootView;
    public final LinearLayout backButton;
    public final LinearLayout doneButton;
    public final RecyclerView languageList;

    private ActivityLanguageSelectBinding(RelativeLayout rootView, LinearLayout backButton, LinearLayout doneButton,
            RecyclerView languageList) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.doneButton = doneButton;
        this.languageList = languageList;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityLanguageSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLanguageSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind gets the layout's own root; inflating with
        // attach set to true would return the parent instead.
        View root = inflater.inflate(R.layout.activity_language_select, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLanguageSelectBinding bind(View rootView) {
        // findViewById returns null for an id that is missing from the layout, so that field is
        // left null without any error.
        return new ActivityLanguageSelectBinding((RelativeLayout) rootView,
                rootView.findViewById(R.id.back_button), rootView.findViewById(R.id.done_button),
                rootView.findViewById(R.id.language_list));
    }
}

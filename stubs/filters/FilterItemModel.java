package filters;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import subfilters.SubFilter;

/**
 * Stand-in for the photo-filter library's Filter (library not served): a named list of sub-filters
 * applied in the order they were added.
 */
public class FilterItemModel {
    public String name;
    private final List<SubFilter> subFilters = new ArrayList<>();

    public FilterItemModel() {
    }

    public FilterItemModel(String name) {
        this.name = name;
    }

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Runs every sub-filter over a mutable copy of the input and returns it; no sub-filter returns the input. */
    public Bitmap processFilter(Bitmap inputImage) {
        if (subFilters.isEmpty()) {
            return inputImage;
        }
        Bitmap output = inputImage.isMutable() ? inputImage : inputImage.copy(Bitmap.Config.ARGB_8888, true);
        for (SubFilter subFilter : subFilters) {
            output = subFilter.process(output);
        }
        return output;
    }
}

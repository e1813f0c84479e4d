package state;

import java.util.ArrayList;

/**
 * Stand-in for the photo-filter library's thumbnail manager (library not served): the list of
 * filter thumbnails to make and the list of the made ones, both filled by the caller.
 */
public class FilterConfig {
    public final int capacity;
    public ArrayList items;
    public ArrayList processedItems;

    public FilterConfig(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayList(capacity);
        this.processedItems = new ArrayList(capacity);
    }
}

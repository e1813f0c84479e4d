/*
 * Declares three calls on stored dates taken: a batch insert, a lookup of all rows in one folder,
 * and a full listing.
 */
package gallery.store;

import java.util.ArrayList;

import models.DateTaken;

/**
 * Room DAO of the {@code date_takens} table (implemented by {@link DateTakenDao_Impl}).
 */
public interface DateTakenDao {
    void insertAll(ArrayList<DateTaken> dateTakens);

    ArrayList<DateTaken> getByParentPath(String parentPath);

    ArrayList<DateTaken> getAllDates();
}

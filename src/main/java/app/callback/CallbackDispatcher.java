/*
 * Gathers many single-method callback interfaces into one class. The int type set at construction
 * picks the branch that apply takes, and the other methods ignore it. Most apply branches read a
 * cursor or database from the datatransport event tables. Type 8 chains to a fresh type 12
 * dispatcher to turn its query result into transport contexts. The remaining methods log Firebase
 * results, pass registrar components through, notify ExoPlayer listeners, or do nothing.
 */
package app.callback;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

// Shared implementation of several callbacks; what apply does depends on type.
public final class CallbackDispatcher implements ComponentRegistrarProcessor, OnCompleteListener<String>, TransportScheduleCallback, ListenerSet.Event, Deferred.DeferredHandler, Transformer, OnSuccessListener {
    /**
     * Read only by apply; no other method looks at it.
     */
    public final int type;

    public CallbackDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's components unchanged, whatever the type.
        return componentRegistrar.getComponents();
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 5:
                Throwable throwable = (Throwable) obj;
                // Types 5 and 7 never return; each wraps the given cause in a
                // SynchronizationException, and the two differ only in message.
                throw new SynchronizationException("Timed out while trying to open db.", throwable);
            case 6:
                Cursor cursor = (Cursor) obj;
                // Reads column 0 of the next row as a Long and falls back to 0L when the cursor
                // has no row.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : 0L;
            case 7:
                Throwable lockThrowable = (Throwable) obj;
                throw new SynchronizationException("Timed out while trying to acquire the lock.", lockThrowable);
            case 8:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // The join keeps only contexts that have at least one event row, and distinct
                // drops the duplicates the join produces; the column order is what type 12 reads
                // by index.
                return (List) new CallbackDispatcher(12).apply(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]));
            case 9:
                Cursor countCursor = (Cursor) obj;
                // True only when the cursor holds one or more rows; the cursor position is not
                // moved.
                return countCursor.getCount() > 0;
            case 10:
                return Boolean.valueOf(((Cursor) obj).moveToNext());
            case 11:
                // Concatenates the blobs of all rows into one array.
                Cursor blobCursor = (Cursor) obj;
                // There are two passes: the first sums the lengths so the array is sized once, and
                // the second copies each blob at a running offset. Blobs of 3 and 5 bytes give an
                // 8-byte array with the second starting at index 3, and no rows give an empty
                // array.
                int offset = 0;
                ArrayList blobs = new ArrayList();
                int total = 0;
                while (blobCursor.moveToNext()) {
                    byte[] blob = blobCursor.getBlob(0);
                    blobs.add(blob);
                    total += blob.length;
                }
                byte[] bytes = new byte[total];
                for (int index = 0; index < blobs.size(); index++) {
                    byte[] part = (byte[]) blobs.get(index);
                    System.arraycopy(part, 0, bytes, offset, part.length);
                    offset += part.length;
                }
                return bytes;
            case 12:
                Cursor contextCursor = (Cursor) obj;
                ArrayList contexts = new ArrayList();
                while (contextCursor.moveToNext()) {
                    TransportContext.Builder builder = TransportContext.builder();
                    // Column 0, the id, is skipped; the backend name, priority code and extras
                    // come from columns 1 to 3.
                    builder.setBackendName(contextCursor.getString(1));
                    builder.setPriority(PriorityMapping.valueOf(contextCursor.getInt(2)));
                    String extras = contextCursor.getString(3);
                    // Extras are stored as Base64 text and decoded with default flags, and a null
                    // column gives null extras.
                    builder.setExtras(extras == null ? null : Base64.decode(extras, 0));
                    contexts.add(builder.build());
                }
                return contexts;
            case 13:
                Cursor idCursor = (Cursor) obj;
                // Unlike type 6, an empty cursor gives null rather than 0.
                return idCursor.moveToNext() ? Long.valueOf(idCursor.getLong(0)) : null;
            default:
                // Any type not handled above, including 0 to 4, serializes a Crashlytics report to
                // JSON and returns its UTF-8 bytes.
                return new CrashlyticsReportJsonTransform().reportToJson((CrashlyticsReport) obj).getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public final void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            Log.d("TAG_fcm", "FCM registration token received");
        } else {
            Log.w("TAG_fcm_fail", "Fetching FCM registration token failed", task.getException());
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        Log.i("FIAM.Headless", "Starting InAppMessaging runtime with Installation ID " + ((String) obj));
    }

    @Override
    public final void handle(Provider provider) {
    }

    @Override
    public final void onSchedule(Exception exception) {
    }

    @Override
    public final void invoke(Object obj) {
        Player.EventListener target = (Player.EventListener) obj;
        // Receives one listener and tells it that a seek was processed.
        target.onSeekProcessed();
    }
}

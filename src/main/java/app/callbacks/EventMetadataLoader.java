/*
 * Loads a batch of persisted events for one transport context and attaches their stored metadata,
 * running as a function against an open SQLite database. apply first fills the batch from the
 * context's own priority, then tops it up from each other priority until the configured batch size
 * is reached. Next it queries event_metadata for all loaded IDs in one IN clause, and replaces
 * each event that has metadata with a rebuilt copy. As a media-item transition event, the same
 * class uses its two fields in other roles.
 */
package app.callbacks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;

import eventstore.EventStore;
import eventstore.EventStoreConfig;
import eventstore.PersistedEvent;
import eventstore.SimplePersistedEvent;
import media.MediaItem;
import media.Player;
import priorities.Priority;
import transport.EventInternal;
import transport.TransportContextValue;
import util.ListenerSet;

public final class EventMetadataLoader implements ListenerSet.Event, EventStore.Function {
    /**
     * An EventStore in apply, a MediaItem in invoke.
     */
    public final Object holder;
    /**
     * A TransportContextValue in apply, an Integer in invoke.
     */
    public final Object query;

    public EventMetadataLoader(Object holder, Object query) {
        this.holder = holder;
        this.query = query;
    }

    @Override
    public final Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        EventStore store = (EventStore) this.holder;
        EventStoreConfig config = store.config;
        int batchSize = config.getLoadBatchSize();
        TransportContextValue context = (TransportContextValue) this.query;
        // The requested priority is read first and may fill the whole batch.
        ArrayList events = store.loadEvents(database, context, batchSize);
        // The order of Priority.values() decides which other priorities fill the remaining room.
        // Example: with a batch size of 100 and 70 events loaded first, 30 slots remain for the
        // next priority; if that priority returns 30, remaining becomes 0 and the loop stops.
        for (Priority priority : Priority.values()) {
            if (priority != context.priority) {
                int remaining = config.getLoadBatchSize() - events.size();
                // Stops once the batch is full, so no later priority is queried.
                if (remaining <= 0) {
                    break;
                }
                events.addAll(store.loadEvents(database, context.withPriority(priority), remaining));
            }
        }
        HashMap map = new HashMap();
        // Builds a comma-separated ID list; for example, IDs 4, 7 and 9 give event_id IN (4,7,9).
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(((PersistedEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        try {
            // Groups rows by event ID, creating each event's set when its first row arrives.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Set metadata = (Set) map.get(id);
                if (metadata == null) {
                    metadata = new HashSet();
                    map.put(id, metadata);
                }
                metadata.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        // An event that has metadata is rebuilt through toBuilder and replaced in place with
        // iterator.set, which keeps the batch's order and size. Events without metadata stay as
        // they were loaded.
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            PersistedEvent event = (PersistedEvent) iterator.next();
            if (map.containsKey(event.getId())) {
                EventInternal.Builder builder = event.getEvent().toBuilder();
                for (EventStore.Metadata entry : (Set<EventStore.Metadata>) map.get(event.getId())) {
                    builder.addMetadata(entry.key, entry.value);
                }
                iterator.set(new SimplePersistedEvent(event.getId(), event.getTransportContext(), builder.build()));
            }
        }
        return events;
    }

    @Override
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onMediaItemTransition((Integer) this.query, (MediaItem) this.holder);
    }
}

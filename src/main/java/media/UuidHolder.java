/*
 * Carries one UUID in a final field set once at construction.
 */
package media;

import java.util.UUID;

public final class UuidHolder {
    public final UUID uuid;

    public UuidHolder(UUID uuid) {
        this.uuid = uuid;
    }
}

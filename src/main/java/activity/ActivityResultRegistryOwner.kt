/*
 * Exposes an ActivityResultRegistry, which implementers may leave null.
 */
package activity

public interface ActivityResultRegistryOwner {
    public val activityResultRegistry: ActivityResultRegistry?
}

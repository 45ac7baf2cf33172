/*
 * Base for launchers that start a request from a nullable input.
 */
package activity

public abstract class ActivityResultLauncher<I> {
    public abstract fun launch(input: I?)
}

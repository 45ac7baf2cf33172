/*
 * Receives a result of type O; a lambda can implement it.
 */
package activity

public fun interface ActivityResultCallback<O> {
    public fun onActivityResult(result: O)
}

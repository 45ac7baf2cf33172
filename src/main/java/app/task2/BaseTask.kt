/*
 * Base for tasks, where subclasses supply a single argument-free run method.
 */
package app.task2

abstract class BaseTask {

    abstract fun run()

}

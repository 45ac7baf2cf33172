/*
 * Adapts SearchViewModel.retry to a function that takes no arguments.
 */
package app.search

class RetryInvoker(private val vm: SearchViewModel) : Function0<Unit> {
    override fun invoke() { vm.retry() }
}

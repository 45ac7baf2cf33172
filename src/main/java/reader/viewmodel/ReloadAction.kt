/*
 * When invoked, sets the articles state to loaded with an empty list.
 */
package reader.viewmodel

class ReloadAction(val owner: ReaderViewModel) : () -> Unit {
    override fun invoke() {
        owner.articlesState.setValue(ReaderViewModel.ArticlesEvent.Loaded(emptyList()))
    }
}

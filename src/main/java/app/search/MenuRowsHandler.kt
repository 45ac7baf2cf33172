package app.search

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.menu.MenuSectionEntity
import com.midezo.kmm.logic.menu.MenuSectionItemEntity
import kotlinx.coroutines.flow.update
import listeners.MenuRow

/**
 * A loaded menu: its sections are appended to the view model's sections, and the menu's rows are
 * rebuilt from them: the chat prompt first, then each section's title followed by its items.
 */
class MenuRowsHandler(private val viewModel: MenuViewModel) : (ResultWrapper.DataResult<List<MenuSectionEntity>>) -> Unit {
    override fun invoke(result: ResultWrapper.DataResult<List<MenuSectionEntity>>) {
        val sections = result.data
        viewModel.uiState.update { old -> old.copyState(false, (old.data ?: emptyList()) + sections) }
        val rows = sections.flatMap { section ->
            listOf(MenuRow.Title(section.title, section.layout)) + section.items.map { item ->
                when (item) {
                    is MenuSectionItemEntity.App -> MenuRow.LinkRow.App(item, section.layout)
                    is MenuSectionItemEntity.Link -> MenuRow.LinkRow.Link(item, section.layout)
                    is MenuSectionItemEntity.Topic -> MenuRow.LinkRow.Topic(item, section.layout, true)
                    is MenuSectionItemEntity.SearchMyCity -> MenuRow.CTA(item, section.layout)
                    is MenuSectionItemEntity.Topics -> MenuRow.LinkRow.Topics(item, section.layout, true)
                }
            }
        }
        viewModel.menuState.update { old -> old.copyState(false, listOf(MenuRow.Chat()) + rows) }
    }
}

package listeners;

import android.view.View;

/**
 * row is cast to MenuRow.LinkRow.App only when clicked, so another row type fails then with
 * ClassCastException, not at construction.
 */
public final class ItemClickListener2 implements View.OnClickListener {
    public final MenuListAdapter presenter;
    public final MenuRow item;

    public ItemClickListener2(MenuListAdapter presenter, MenuRow row) {
        this.presenter = presenter;
        this.item = row;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.clickHandler.invoke(((MenuRow.LinkRow.App) this.item).getMenuItem());
    }
}

package listeners;

import android.view.View;

/**
 * row is cast to MenuRow.CTA only when clicked, so another row type fails then with
 * ClassCastException, not at construction.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final MenuListAdapter presenter;
    public final MenuRow item;

    public ItemClickListener(MenuListAdapter presenter, MenuRow row) {
        this.presenter = presenter;
        this.item = row;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.clickHandler.invoke(((MenuRow.CTA) this.item).getMenuItem());
    }
}

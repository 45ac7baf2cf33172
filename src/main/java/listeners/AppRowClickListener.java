package listeners;

import android.view.View;

/**
 * row is cast to MenuRow.LinkRow.App only when clicked, so another row type fails then with
 * ClassCastException, not at construction.
 */
public final class AppRowClickListener implements View.OnClickListener {
    public final MenuListAdapter adapter;
    public final MenuRow item;

    public AppRowClickListener(MenuListAdapter adapter, MenuRow row) {
        this.adapter = adapter;
        this.item = row;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.clickHandler.invoke(((MenuRow.LinkRow.App) this.item).getMenuItem());
    }
}

/*
 * When the editor reports action id 4, submits the search field's text to the owner's search
 * handler and then clears the field.
 */
package listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import text.StringHelpers;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final MenuListAdapter.SearchViewHolder owner;

    public EditorActionListener(MenuListAdapter.SearchViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Other action ids return false so that default handling still runs. Action 4 is consumed
        // even for blank text, which is then neither submitted nor cleared.
        if (actionId != 4) {
            return false;
        }

        String query = textView.getText().toString();
        if (!StringHelpers.isBlank(query)) {
            this.owner.searchHandler.invoke(query);
            textView.setText(null);
        }
        return true;
    }
}

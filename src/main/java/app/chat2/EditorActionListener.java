/*
 * Handles editor actions from the chat input. Every action code is printed to standard output with
 * a chat prefix. GO, SEND and DONE hide the keyboard and return true to mark the event consumed.
 * Any other code returns false so the default handling continues.
 */
package app.chat2;

import android.view.KeyEvent;
import android.widget.TextView;

import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity;

import app.dispatch2.MultiDispatcher;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final ChatAIActivity activity;

    public EditorActionListener(ChatAIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2;
        i2 = ChatAIActivity.PLACEHOLDER_ID;
        System.out.println((Object) MultiDispatcher.concatIntAndString(i, "[CHAT] onEditorAction: "));
        ChatAIActivity chatAIActivity = this.activity;
        // IME actions GO, SEND and DONE
        if (i == 2 || i == 4 || i == 6) {
            chatAIActivity.hideKeyboard();
            return true;
        }
        return false;
    }
}

/*
 * Reacts to layout changes of the watched view by comparing its old and new bottom edges. When the
 * view has shrunk enough and the activity reports its list is at the bottom, it posts
 * UiActionRunnable variant 2 to the message list.
 */
package app.chat2;

import android.view.View;

import app.tasks2.UiActionRunnable;

import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity;

import app.ui.binding2.ChatBinding;

public final class KeyboardLayoutListener implements View.OnLayoutChangeListener {
    public final ChatAIActivity activity;

    public KeyboardLayoutListener(ChatAIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        int i9;
        ChatBinding binding;
        // The view shrank by more than 100px, i.e. the keyboard was opened
        if (i8 - i4 > 100) {
            ChatAIActivity chatAIActivity = this.activity;
            if (chatAIActivity.atBottom) {
                binding = chatAIActivity.getBinding();
                UiActionRunnable uiActionRunnable = new UiActionRunnable(chatAIActivity, 2);
                // Posting puts the action on the message list's queue, so it runs after the
                // current layout change instead of during it.
                binding.messageList.post(uiActionRunnable);
                return;
            }
            return;
        }
        i9 = ChatAIActivity.PLACEHOLDER_ID;
    }
}

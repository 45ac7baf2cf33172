package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import fr.torrolix.midezo.clone.R;

/**
 * Binding for activity_i_audio_queue: a toolbar above the queue's list.
 */
public final class ActivityIAudioQueueBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final RecyclerView recycler;

    public ActivityIAudioQueueBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
                                      @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recycler = recycler;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIAudioQueueBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_i_audio_queue, null, false);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        RecyclerView recycler = root.findViewById(R.id.recycler);
        if (toolbar == null || recycler == null) {
            int id = toolbar == null ? R.id.toolbar : R.id.recycler;
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return new ActivityIAudioQueueBinding((LinearLayout) root, toolbar, recycler);
    }
}

/*
 * Runnable with two actions chosen by kind. Kind 0 reports an exception on an a_2 object via s0,
 * passing the event's a and b. Other kinds bind a picture into an ImageView and, when loading
 * fails, schedule a PictureRetryTask for 200 ms later.
 */
package app.dispatch2;

import app.article.binders.PictureBinder;
import app.article.binders.PictureRetryTask;

import android.widget.ImageView;

import com.midezo.kmm.logic.media.PictureEntity;

import java.io.Serializable;

public final class PostTask implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object view;
    public final Serializable picture;

    /**
     * For kind 0, owner is the event, view the a_2 object and picture the Exception. Otherwise
     * owner is the PictureBinder, view the ImageView and picture the PictureEntity.
     */
    public PostTask(Object owner, Object view, Serializable picture, int i)
    {
        this.kind = i;
        this.owner = owner;
        this.view = view;
        this.picture = picture;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                androidx.media3.exoplayer.drm.a_2.a_3 event;

                event = (androidx.media3.exoplayer.drm.a_2.a_3)owner;
                ((androidx.media3.exoplayer.drm.a_2)((Object)this.view)).s0(event.a, event.b,
                        (Exception)this.picture);
                break;
            default: {
                PictureBinder pictureBinder;

                pictureBinder = (PictureBinder)owner;
                ImageView v = (ImageView)this.view;
                PictureEntity p = (PictureEntity)picture;
                // Retry later while the picture could not be loaded yet
                if (!PictureBinder.loadPicture(v, p) ) {
                    // postDelayed runs the retry on the view's message queue after 200 ms; what
                    // happens next is up to PictureRetryTask.
                    v.postDelayed(new PictureRetryTask(pictureBinder, v, p), 200);
                }
                break;
            }
        }
    }
}

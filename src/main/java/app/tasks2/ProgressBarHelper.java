/*
 * Sets a progress bar's value with the platform's animated transition instead of jumping to it.
 */
package app.tasks2;

import android.widget.ProgressBar;

public final class ProgressBarHelper {

    public static void setProgressAnimated(ProgressBar progressBar, int progress) {
        progressBar.setProgress(progress, true);
    }
}

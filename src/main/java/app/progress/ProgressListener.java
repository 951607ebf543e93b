/*
 * Callback for progress updates with a title and subtext, plus cancellation.
 */
package app.progress;

public interface ProgressListener {

    void onUpdate(boolean indeterminate, String title, String subtext);
    void onCancel();

}

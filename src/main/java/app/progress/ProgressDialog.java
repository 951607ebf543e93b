/*
 * Shows a borderless dialog whose progress bar is driven by EventBus events. A GameSizeEvent sets
 * the total and resets the bar, then each AssetCountEvent turns its count into a percent of that
 * total and animates the bar toward it. The handlers depend on the bar being looked up in onCreate
 * and on the registration that onStart and onStop manage.
 */
package app.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import de.lordafen.app.lordafen.R;

import animation.ProgressAnimation;
import app.logging.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import events.AssetCountEvent;
import events.GameSizeEvent;

/**
 * Listens on the EventBus from each showing until it is dismissed. The bar is shown only if
 * setIndeterminate(true) was called before onCreate.
 */
public class ProgressDialog extends Dialog {
    private final String TAG = "ProgressDialog";
    private boolean indeterminate;
    private ProgressBar progressBar = null;
    private int totalValue;

    public ProgressDialog(Context context) {
        super(context);
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (this.getWindow() != null) {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.layout_progress_dialog);
        progressBar = findViewById(R.id.progress_animated);
        if (indeterminate) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
            progressBar.setProgress(0);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every showing, after onCreate, so the subscribers below always find progressBar
        // set.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every dismiss, at once, so a showing right after it registers again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDownloadRunningProgressEvent(AssetCountEvent assetCountEvent) {
        // Integer math: a value of 30 with a total of 120 gives 3000 / 120 = 25. The total comes
        // from the last GameSizeEvent, so one has to arrive before any AssetCountEvent.
        int percent = assetCountEvent.getValue() * 100 / totalValue;
        // Animates from the bar's current progress to 100 minus the percent, so 25 percent gives a
        // target of 75.
        Animation progressAnim = new ProgressAnimation(progressBar, progressBar.getProgress(), 100 - percent);
        // Duration grows with the total at 10 ms per unit, so a total of 120 gives 1200 ms.
        progressAnim.setDuration(totalValue * 10);
        progressBar.startAnimation(progressAnim);
    }

    @Subscribe
    public void onDownloadStartProgressEvent(GameSizeEvent downloadStartProgressEvent) {
        Logger.log(TAG, "DownloadStartProgressEvent - VALUE: " + downloadStartProgressEvent.getValue());
        totalValue = downloadStartProgressEvent.getValue();
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }
}

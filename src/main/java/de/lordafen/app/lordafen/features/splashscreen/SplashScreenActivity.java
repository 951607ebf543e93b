/*
 * Shows a splash screen, checks Play Services, and fetches the filter data on a background task.
 * One second after that fetch returns, it opens the shop-window screen. An event name and
 * identifier in the launch intent's extras, read under string-resource keys, are turned by
 * SchemeIntentFactory into a second screen. That screen is either opened on top of the shop window
 * or takes its place.
 */
package de.lordafen.app.lordafen.features.splashscreen;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import base.BaseActivity;
import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.features.dratador.DrataDorActivity;
import app.notifications.NotificationInitHelper;
import app.provider.ServiceLocator;
import app.util.SchemeIntentFactory;

public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        (new NotificationInitHelper(getApplicationContext())).checkPlayServices(this);

        // Fetches the filters off the main thread; the next screen is started only after that call
        // has returned.
        AsyncTask asyncTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {

				ServiceLocator.getInstance().getFilterRepository( CrimeApplication.getInstance() ).fetchFilters();

				return null;

			}

			@Override
			protected void onPostExecute( Object o ) {

				super.onPostExecute( o );

				// The Handler is created in onPostExecute, which runs on the main thread, so it
				// posts to the main looper. The 1000 ms delay keeps the splash visible for one
				// more second after the fetch has returned.
				new Handler().postDelayed( new Runnable() {
					@Override
					public void run() {
						startNextActivity();
					}
				}, 1000 );

			}
		};
		asyncTask.execute();

	}

	@Override
	protected void onNewIntent( Intent intent ) {

		super.onNewIntent( intent );

	}

	// Opens the shop window; an event from the launch extras either replaces it (OPEN_NEWS) or is opened on top of it.
	private void startNextActivity() {

		Intent shopWindowIntent = new Intent( this, DrataDorActivity.class );

		Intent intentToOpen = null;

		Bundle extras = getIntent().getExtras();
		if ( extras != null ) {
			// Only the key equal to the event resource string triggers work, so a bundle yields at
			// most one match. The identifier is read from its own key and must be non-null, or
			// nothing is built. Example: extras {event: "x", identifier: "abc"} give event "x" and
			// identifier "ABC".
			for ( String key : getIntent().getExtras().keySet() ) {
				if ( key.equals( getString( R.string.event ) ) ) {
					if ( getIntent().getExtras().getString( getString( R.string.identifier ) ) != null ) {
						String identifier = getIntent().getExtras().getString( getString( R.string.identifier ) ).toUpperCase();
						String event = getIntent().getExtras().getString( getString( R.string.event ) );
						if ( getIntent().hasExtra( "OPEN_NEWS" ) ) {
							shopWindowIntent = SchemeIntentFactory.createSchemeIntent( this, event, identifier, null, false );
						}
						else {
							intentToOpen = SchemeIntentFactory.createSchemeIntent( this, event, identifier, null, false );
						}

					}
				}
			}

		}

		// Started before intentToOpen, so the event screen ends up on top of the shop window.
		startActivity( shopWindowIntent );

		if ( intentToOpen != null ) {
			startActivity( intentToOpen );
		}


		fileList();
	}

}

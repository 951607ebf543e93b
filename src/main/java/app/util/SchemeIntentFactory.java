/*
 * Turns a scheme name and a value into an Intent for the matching screen. The shop-window scheme
 * opens DrataDorActivity with a numeric news id. The other three schemes open StartGameActivity
 * with the value under START, DATA or LOAD.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.features.game.StartGameActivity;
import de.lordafen.app.lordafen.features.dratador.DrataDorActivity;

public class SchemeIntentFactory {

    public static Intent createSchemeIntent(Context context, String scheme, String value, String link, Boolean jumpToChapter) {
        Intent intent = new Intent();
        // A null or empty scheme or value, or a scheme matching none of the strings, returns the
        // blank Intent made above, which has no target component.
        if(scheme!= null && !scheme.isEmpty() && value!=null && !value.isEmpty()) {
            if(scheme.equals(context.getString(R.string.event_scheme_shop_window))) {
                intent = new Intent(context, DrataDorActivity.class);
                // parseInt throws NumberFormatException when value is not a whole number, so "12"
                // works but "abc" does not.
                intent.putExtra("OPEN_NEWS", Integer.parseInt(value));
            } else if(scheme.equals(context.getString(R.string.event_scheme_open_game))) {
                intent = new Intent(context, StartGameActivity.class);
                intent.putExtra("START", value);
            } else if(scheme.equals(context.getString(R.string.event_scheme_load_dynamic_data))) {
                intent = new Intent(context, StartGameActivity.class);
                intent.putExtra("DATA", value);
                // jumpToChapter is unboxed here, so it must not be null for this scheme.
                if(jumpToChapter) {
                    intent.putExtra("CHAPTER", true);
                }
            } else if(scheme.equals(context.getString(R.string.event_scheme_load_game))) {
                intent = new Intent(context, StartGameActivity.class);
                intent.putExtra("LOAD", value);
            }
        }
        return intent;
    }

}

/*
 * Keeps the running Application in a static field on creation so static helpers can reach its
 * resources, and offers small app-wide services built on it. These are a device label logged at
 * startup, a content-assets URL built from a configured base, the path of a private assets folder,
 * and two show-once flags stored in default shared preferences. getInstance returns null until
 * onCreate has run, so getContentAssetsUrl throws a NullPointerException if called earlier.
 */
package de.lordafen.app.lordafen;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;

import app.logging.Logger;

/**
 * Holds itself in a static field for global access. lastDocumentId and lastChapterId live only in
 * memory, so they return to -1 on every process start.
 */
public class CrimeApplication extends Application {

    /**
     * Assigned only in onCreate and never cleared.
     */
    private static CrimeApplication instance;
    private int lastDocumentId = -1;
    private int lastChapterId = -1;


    public static CrimeApplication getInstance() {
        return instance;
    }

    /**
     * Uppercases the first letter at the start and the first letter after any whitespace, leaving
     * all other characters unchanged. Digits and punctuation keep the flag set, so "1abc def"
     * becomes "1Abc Def". Null or empty input is returned as given.
     */
    private static String capitalizeWords(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        char[] arr = string.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    public static String getContentAssetsUrl() {
        // The URL ends with "code=", so callers append the code value directly.
        return getInstance().getString(R.string.cfg_base_url) + "/api/mobile/2.0/content_assets.php?code=";
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive. When the model already begins with the manufacturer,
        // only the capitalized model is returned and the OS release is left out. Otherwise, for
        // example, manufacturer "google" and model "Pixel 7" give "Google Pixel 7 android : "
        // followed by the release string.
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            String os_version = Build.VERSION.RELEASE;
            return capitalizeWords(manufacturer) + " " + model + " android : " + os_version;
        }
    }

    public String getIngameAssetsDir()
    {
        // Creates the folder on first use and ignores the result of mkdir. The returned path ends
        // with a separator, so callers can append a file name.
        File ingameAssetsFolder = new File(getFilesDir() + File.separator + "ingameassets");
        if (!ingameAssetsFolder.exists())
            ingameAssetsFolder.mkdir();

        return getFilesDir() + File.separator + "ingameassets" + File.separator;
    }

    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public int getLastDocumentId() {
        return lastDocumentId;
    }

    public void setLastDocumentId(int lastDocumentId) {
        this.lastDocumentId = lastDocumentId;
    }

    public boolean isFirstGamesShowing() {
        // The flag defaults to true, so this reports true until the matching mark method has
        // stored false.
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("isFirstGamesShowing", true);
    }

    public void markFirstGamesShown() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("isFirstGamesShowing", false);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later isFirstGamesShowing call already sees false.
        editor.apply();
    }

    public boolean isFirstDrataDorShowing() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("isFirstDrataDorShowing", true);
    }

    public void markFirstDrataDorShown() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("isFirstDrataDorShowing", false);
        editor.apply();
    }

    /**
     * Both build flags are fixed constants and depend on no configuration.
     */
    public boolean isDebugMode() {
        return false;
    }

    public boolean isProductionBuild() { return true; }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before anything else can call getInstance during this callback.
        instance = this;
        Logger.log("CRIME", getDeviceName());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.unregisterActivityLifecycleCallbacks(callback);
    }
}

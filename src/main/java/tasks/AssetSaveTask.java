/*
 * AsyncTask that inserts each given Asset through AssetDao on a background thread, one insert per
 * row in argument order. After all of them it calls SaveCallback once on the main thread. With no
 * assets it inserts nothing and still reports.
 */
package tasks;

import android.os.AsyncTask;

import app.database.dao.AssetDao;

import de.lordafen.app.lordafen.model.database.Asset;

/**
 * Stores downloaded asset rows in the background and reports on the main thread.
 */
public class AssetSaveTask extends AsyncTask<Asset, Void, Void> {

    public interface SaveCallback {
        void onSaved();
    }

    private final AssetDao assetDao;
    private final SaveCallback callback;

    public AssetSaveTask(AssetDao assetDao, SaveCallback callback) {
        this.assetDao = assetDao;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Asset... assets) {
        for (Asset asset : assets) {
            assetDao.insertAsset(asset);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onSaved();
    }
}

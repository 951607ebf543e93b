package gamedata;

import tasks.GameStatesSyncTask;

/**
 * Runs once the rebuilt states of a reset play are stored, and clears the loading flag that
 * resetGame set, together with the busy flag.
 */
class ResetGameCallback implements GameStatesSyncTask.SyncCallback {
    final ResetGameTask owner;

    ResetGameCallback(ResetGameTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSyncFinished() {
        GameServiceImpl.getLoadingLive(this.owner.owner.service).postValue(false);
        GameServiceImpl.getBusyLive(this.owner.owner.service).postValue(false);
    }
}

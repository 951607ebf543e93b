package gamedata;

import de.lordafen.app.lordafen.dataservices.webservice.responses.GameResponse;
import de.lordafen.app.lordafen.model.database.GameState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the server's answer to one state posted by SyncStatesRunnable. On every path it clears
 * syncPending, which releases the runnable's wait loop. A successful answer marks the stored state
 * as synchronized and, with notify set, requests dynamic data for the chapter. An HTTP error or a
 * failure clears syncActive, which ends the runnable's loop.
 */
class SyncStateCallback implements Callback<GameResponse> {
    final SyncStatesRunnable owner;
    final GameState state;

    SyncStateCallback(SyncStatesRunnable owner, GameState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void onFailure(Call<GameResponse> call, Throwable t) {
        GameServiceImpl.setSyncActive(this.owner.service, false);
        GameServiceImpl.setSyncPending(this.owner.service, false);
    }

    @Override
    public void onResponse(Call<GameResponse> call, Response<GameResponse> response) {
        if (response.isSuccessful()) {
            // The row is looked up again by player code, token, entity id and entity type ordinal,
            // and only its synchronized flag is changed.
            GameState existingState = GameServiceImpl.getGameStateDao(this.owner.service).findState(state.playerCode, this.state.token, this.state.entityId, this.state.entityType.ordinal());

            if (existingState != null) {
                existingState.isSynchronized = true;

                GameServiceImpl.getGameStateDao(this.owner.service).updateState(existingState);

                if (this.owner.notify)
                    this.owner.service.requestDynamicData(this.state.playerCode, this.owner.chapterId);
            }
        } else {
            GameServiceImpl.setSyncActive(this.owner.service, false);
        }
        // Cleared after the database update, so the runnable's next query no longer returns this
        // state; otherwise it would post the same state again.
        GameServiceImpl.setSyncPending(this.owner.service, false);
    }
}

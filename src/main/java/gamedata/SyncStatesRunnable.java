package gamedata;

import de.lordafen.app.lordafen.model.database.GameState;

import dto.GameStateDto;

import java.util.Collections;
import java.util.List;

/**
 * Runs on its own thread, started by startSync, and posts unsynchronized states one at a time.
 * Each state is sent with the current team name and the entity's access code, and the thread polls
 * every 100 ms until SyncStateCallback answers, then reloads the list. It stops when no states are
 * left or a failed post clears syncActive. At the end it always clears syncActive, so startSync
 * can begin a new run.
 */
class SyncStatesRunnable implements Runnable {
    final GameServiceImpl service;
    /**
     * notify and chapterId are read only by SyncStateCallback.
     */
    final boolean notify;
    final int chapterId;

    SyncStatesRunnable(GameServiceImpl service, boolean notify, int chapterId) {
        this.service = service;
        this.notify = notify;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        List<GameState> gameStates = GameServiceImpl.getGameStateDao(this.service).getUnsynchronizedStates();

        while(gameStates.size() != 0 && GameServiceImpl.isSyncActive(service)) {
            GameState gameState = gameStates.get(0);

            String teamName = GameServiceImpl.getTeamName(this.service);
            String accessCode = GameServiceImpl.getAccessCodeOf(this.service, gameState);

            GameStateDto stateDto = new GameStateDto(accessCode, teamName, gameState);

            // Set before enqueue, so a fast answer cannot clear the flag before the wait starts
            // and leave this thread waiting forever.
            GameServiceImpl.setSyncPending(this.service, true);

            GameServiceImpl.getGameApi(this.service).postGameState(this.service.getSessionId(), stateDto.getAccessCode(), stateDto.getTeamName(), Collections.singletonList(stateDto)
            ).enqueue(new SyncStateCallback(this, gameState));
            try {
                // An interruption ends the wait early; the exception is printed and the loop goes
                // on to the next query.
                while (GameServiceImpl.isSyncPending(this.service)) {
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            gameStates = GameServiceImpl.getGameStateDao(this.service).getUnsynchronizedStates();
        }
        GameServiceImpl.setSyncActive(this.service, false);
    }
}

/*
 * Named stages of loading a game and downloading its assets.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

@Keep
public enum GameLoadState {

	INITIAL,
	GAME_WORKLOAD_FINISHED,
	GAME_ASSET_DOWNLOAD_STARTED,
	GAME_ASSET_DOWNLOAD_FINISHED,
	GAME_DOWNLOAD_SUCCESS,

}

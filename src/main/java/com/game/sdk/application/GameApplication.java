/*
 * Holds the one GameParams object for the process. The login dialog and the pay page read it by
 * casting the application context to this class.
 */
package com.game.sdk.application;

import android.app.Application;

import com.game.sdk.entity.GameParams;

public class GameApplication extends Application {

	private GameParams gameParams;

	public GameParams getGameParams() {
		return gameParams;
	}

	public void setGameParams(GameParams gameParams) {
		this.gameParams = gameParams;
	}
}

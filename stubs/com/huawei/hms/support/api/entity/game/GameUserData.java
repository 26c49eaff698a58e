// Stand-in for the phone maker's HMS: the signed-in player.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
	private final String playerId;
	private final int isAuth;
	private final int playerLevel;
	private final String ts;
	private final String gameAuthSign;

	public GameUserData(String playerId, int isAuth, int playerLevel, String ts, String gameAuthSign) {
		this.playerId = playerId;
		this.isAuth = isAuth;
		this.playerLevel = playerLevel;
		this.ts = ts;
		this.gameAuthSign = gameAuthSign;
	}

	public String getPlayerId() {
		return playerId;
	}

	public int getIsAuth() {
		return isAuth;
	}

	public int getPlayerLevel() {
		return playerLevel;
	}

	public String getTs() {
		return ts;
	}

	public String getGameAuthSign() {
		return gameAuthSign;
	}
}

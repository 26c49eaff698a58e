/*
 * Per-game settings kept on GameApplication: game id, signing key, package name and version,
 * referer, SDK version and a developer server. The login dialog and the pay page put the key in
 * front of the sorted parameter string before MD5 hashing, so it must be set before either one
 * runs.
 */
package com.game.sdk.entity;

public class GameParams {

	private String gameId;
	private String key;
	private String package_name;
	private String package_version;
	private String referer;
	private String sdk_version;
	/**
	 * Has a setter but no getter, so it can only be read back through serialization, as the test
	 * does with Gson.
	 */
	private String developerServer;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getPackage_version() {
		return package_version;
	}

	public void setPackage_version(String package_version) {
		this.package_version = package_version;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public String getSdk_version() {
		return sdk_version;
	}

	public void setSdk_version(String sdk_version) {
		this.sdk_version = sdk_version;
	}

	public void setDeveloperServer(String developerServer) {
		this.developerServer = developerServer;
	}
}

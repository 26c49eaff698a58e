// Stand-in for the phone maker's HMS: the player info that GameSDK saves.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
	public String rank;
	public String role;
	public String area;
}

// Stand-in for the phone maker's HMS agent: a handler that GameSDK hands in.
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
	void onResult(int retCode);
}

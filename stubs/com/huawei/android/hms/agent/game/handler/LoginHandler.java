// Stand-in for the phone maker's HMS agent: a handler that GameSDK hands in.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
	void onResult(int rst, GameUserData info);

	void onChange();
}

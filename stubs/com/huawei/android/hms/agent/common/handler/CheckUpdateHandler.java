// Stand-in for the phone maker's HMS agent: a handler that GameSDK hands in.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
	void onResult(int rst);
}

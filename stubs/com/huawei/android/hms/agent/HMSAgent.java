// Stand-in for the phone maker's HMS agent: connects, signs in a stand-in player and
// answers every payment unpaid, unless a test sets another answer.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

public final class HMSAgent {

	public static final class AgentResultCode {
		public static final int HMSAGENT_SUCCESS = 0;
		/** The answer of a payment that was not made. */
		public static final int PAY_NOT_PAID = 30000;
	}

	private static int connectCode = AgentResultCode.HMSAGENT_SUCCESS;
	public static int connects;

	/** Sets the answer of the coming connects; only tests call it. */
	public static void setConnectAnswer(int code) {
		connectCode = code;
	}

	public static void connect(Activity activity, ConnectHandler handler) {
		connects++;
		handler.onConnect(connectCode);
	}

	public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
		handler.onResult(AgentResultCode.HMSAGENT_SUCCESS);
	}

	public static final class Game {
		private static LoginHandler handler;
		private static int player = 1;
		public static GamePlayerInfo playerInfo;

		public static void login(LoginHandler loginHandler, int forceLogin) {
			handler = loginHandler;
			String ts = String.valueOf(System.currentTimeMillis());
			handler.onResult(AgentResultCode.HMSAGENT_SUCCESS,
					new GameUserData("hw" + player, 1, 1, ts, Integer.toHexString(("hw" + player + ts).hashCode())));
		}

		/** The player switches to another account: the kept login handler is told. */
		public static void switchAccount() {
			player++;
			handler.onChange();
		}

		public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler saveHandler) {
			playerInfo = info;
			saveHandler.onResult(AgentResultCode.HMSAGENT_SUCCESS);
		}
	}

	public static final class Pay {
		private static int code = AgentResultCode.PAY_NOT_PAID;
		private static PayResultInfo result;

		/** Sets the answer of the next payment; only tests call it. */
		public static void setNextAnswer(int retCode, PayResultInfo info) {
			code = retCode;
			result = info;
		}

		public static void pay(PayReq req, PayHandler payHandler) {
			int retCode = code;
			PayResultInfo info = result;
			code = AgentResultCode.PAY_NOT_PAID;
			result = null;
			payHandler.onResult(retCode, info);
		}
	}
}

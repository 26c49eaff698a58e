/*
 * Activity that shows the account fragment as its content view.
 */
package com.game.sdk.widget;

import android.app.Activity;
import android.os.Bundle;

import com.game.sdk.ui.AccountManagerFragment;

public class AccountDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added only on first creation, because after recreation the fragment manager restores the
		// fragment and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new AccountManagerFragment()).commit();
		}
	}
}

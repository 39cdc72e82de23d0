package lib3c.controls.xposed.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.BaseActivity;

import ccc71.am.R;

import lib3c.controls.xposed.db.lib3c_limit;
import lib3c.controls.xposed.lib3c_app_limit;

public class lib3c_limit_reached extends BaseActivity {
	/** {@inheritDoc} */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button_ok:
				// Sets the shared static delay flag before closing. This button exists only when
				// allow_delay was not false.
				lib3c_app_limit.delayAllowed = true;
				finish();
				break;
			default:
				break;
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get intent
		Intent intent = getIntent();

		if (intent == null) {
			finish();
			return;
		}

		lib3c_limit limit = new lib3c_limit(intent.getStringExtra("limit"));
		String reached = intent.getStringExtra("reached");
		// Defaults to true, so the one-minute button appears unless the sender turns it off.
		boolean showDelay = intent.getBooleanExtra("allow_delay", true);

		// Without a reached text or a limit package there is nothing to show.
		if (reached == null || limit.packageName == null) {
			finish();
			return;
		}

		if (showDelay)
			setPositiveButton(R.string.one_minute, this);

		setContentView(R.layout.limit_reached);

		// Set limit info
		TextView info = findViewById(R.id.limit_info);
		info.setText(getString(R.string.text_limit_reached, reached));
	}

	@Override
	public void onStop() {
		super.onStop();

		// Leaving the screen ends the whole task and removes it from recents.
		finishAffinity();
		finishAndRemoveTask();
	}
}

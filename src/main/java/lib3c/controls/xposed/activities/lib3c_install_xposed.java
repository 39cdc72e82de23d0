package lib3c.controls.xposed.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.ButtonDialogActivity;

import ccc71.am.R;

import lib3c.controls.xposed.lib3c_controls_xposed_utils;

public class lib3c_install_xposed extends ButtonDialogActivity implements View.OnClickListener {
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_ok:
			finish();
			break;
		case R.id.button_middle:
			// Flips the stored hidden state, so the Show or Hide label set in onCreate matches
			// what this press does.
			lib3c_controls_xposed_utils.setXposedHidden(!lib3c_controls_xposed_utils.getXposedHidden());
			finish();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setPositiveButton(android.R.string.ok, this);
		// The neutral button shows the opposite of the current hidden state.
		if (lib3c_controls_xposed_utils.getXposedHidden())
			setNeutralButton(R.string.show, this);
		else
			setNeutralButton(R.string.text_hide_item, this);
		
		setContentView(R.layout.at_install_xposed);

		TextView text = findViewById(R.id.xposed_url);
		text.setText(getString(R.string.xposed_install_1) + " http://forum.xda-developers.com/showthread.php?t=3034811" );
	}
}

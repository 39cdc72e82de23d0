package app.core;

import lib3c.ui.widgets.lib3c_check_box;

@SuppressWarnings("JavadocReference")
public interface CheckBoxListener {

	void onCheckedChanged2(lib3c_check_box checkbox, Boolean old);

}

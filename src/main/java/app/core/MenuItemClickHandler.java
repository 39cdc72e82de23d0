/*
 * Menu click listener that works in one of two modes. In mode 0 it reflectively calls the Method
 * held in receiver on the listener object; in mode 1 it forwards the click to a wrapped listener.
 */
package app.core;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
	public static final Class[] PARAM_TYPES = { MenuItem.class };
	public Object listener;
	public Object receiver;
	public final int mode;                // 0, receiver is a method
	public MenuItemClickHandler() {
		mode = 0;
	}

	// 1, listener is the listener the item is handed on to
	public MenuItemClickHandler(MenuItem.OnMenuItemClickListener listener) {
		mode = 1;
		this.listener = listener;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		switch (mode) {
			case 0: {
				boolean result = false;
				Method m = (Method) receiver;
				Object realListener = listener;
				// A method returning primitive boolean supplies the result, and any other method
				// counts as handled. Any exception, including one from a null receiver, is logged
				// and reported as false.
				try {
					if (m.getReturnType() == Boolean.TYPE) {
						result = (Boolean) m.invoke(realListener, new Object[] { item });
					}
					else {
						m.invoke(realListener, new Object[] { item });
						result = true;
					}
				}
				catch (Exception e) {
					ErrorLogger.logException(e);
				}
				return result;
			}
			default: {
				MenuItem.OnMenuItemClickListener l = (MenuItem.OnMenuItemClickListener) listener;
				return l.onMenuItemClick(item);
			}
		}
	}
}

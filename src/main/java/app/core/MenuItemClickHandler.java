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

	// 1, receiver is a component instance, listener the listener
	public MenuItemClickHandler(androidx.appcompat.view.menu.a component, MenuItem.OnMenuItemClickListener listener) {
		mode = 1;
		this.receiver = component;
		this.listener = listener;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		switch (mode) {
			case 0: {
				boolean result = false;
				Method m = (Method) receiver;
				Object realListener = listener;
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
				androidx.appcompat.view.menu.a component = (androidx.appcompat.view.menu.a) receiver;
				MenuItem.OnMenuItemClickListener l = (MenuItem.OnMenuItemClickListener) listener;
				return l.onMenuItemClick(component.i(item));
			}
		}
	}
}

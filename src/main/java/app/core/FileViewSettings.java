/*
 * Settings object created with base flag true and its filter set to null.
 */
package app.core;

public final class FileViewSettings extends SettingsBase implements Configurable {

	public FileViewSettings() {
		super(true);
		setFilter(null);
	}

}

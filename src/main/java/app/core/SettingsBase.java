package app.core;

/**
 * Settings of a file view: whether hidden files show, and the filter of listed files.
 */
public class SettingsBase {
	public final boolean showHidden;
	public FileFilter2 filter;

	public SettingsBase(boolean showHidden) {
		this.showHidden = showHidden;
	}

	public void setFilter(FileFilter2 filter) {
		this.filter = filter;
	}
}

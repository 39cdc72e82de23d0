package app.core;

/**
 * Settings of a file view: whether hidden files show, and the filter of listed files.
 */
public class SettingsBase {
	public final boolean showHidden;
	public FileEntryFilter filter;

	public SettingsBase(boolean showHidden) {
		this.showHidden = showHidden;
	}

	public void setFilter(FileEntryFilter filter) {
		this.filter = filter;
	}
}

/*
 * Lists four alert settings: off, alert only, stop sync, or other.
 */
package app.core;

public enum AlertMode {
	OFF,
	ALERT_ONLY,
	STOP_SYNC,
	OTHER
}

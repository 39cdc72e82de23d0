/*
 * Drives the system Settings screens, or the MIUI security center, to clear the cache of
 * clear_cache_service.targetPackage. On each window-state change from those packages it does one
 * of two things: on an app details page it clicks the app's storage entry, and on the SubSettings
 * storage page it clicks the clear-cache button. After the button step, or when no storage entry
 * can be opened, it clears targetPackage and sends an empty Message to
 * clear_cache_service.replyMessenger so the waiting caller can stop. onServiceConnected limits
 * events to window state changes from those two packages.
 */
package lib3c.app.app_manager.services;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import lib3c.services.accessibility_service;

public class clear_cache_accessibility extends accessibility_service {

	/**
	 * Clicks both the node and its parent, because either one may be the clickable element; the
	 * node is recycled afterwards, so callers must not use it again.
	 */
	public static void clickNode(AccessibilityNodeInfo node) {
		Log.w("3c.app.am", "Accessibility: clicking on " + node.getText() + " is " + node.getClassName());
		node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
		node.getParent().performAction(AccessibilityNodeInfo.ACTION_CLICK);
		node.recycle();
	}

	@Override
	public final void onAccessibilityEvent(final AccessibilityEvent event) {
		// ignore if there is no target package
		if (clear_cache_service.targetPackage == null)
			return;

		// get event info
		final int eventType = event.getEventType();
		String packageName = null;
		if (event.getPackageName() != null)
			packageName = event.getPackageName().toString();
		String className = null;
		if (event.getClassName() != null)
			className = event.getClassName().toString();
		
		// phase out if we do not have the right package
		try {
			// Only window state changes from the two settings packages that carry a class name get
			// past this check; everything else returns before the window is read.
			if (eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
					|| (!"com.android.settings".equals(packageName) && !"com.miui.securitycenter".equals(packageName)) || className == null) {
				return;
			}

			AccessibilityNodeInfo rootNode = getRootInActiveWindow();
			if (rootNode == null)
				return;

			// SubSettings is the storage page reached after the storage entry was clicked on a
			// details page.
			if (className.endsWith("SubSettings")) {
				// look for clear cache button
				AccessibilityNodeInfo btnClearCache = findNodeInSettings(this, rootNode, "clear_cache_btn_text", false);

				if (btnClearCache != null) {
					// A disabled button means the cache is already empty; the run still finishes
					// and replies, just without clicking.
					if (btnClearCache.isEnabled()) {
						// cache not empty, so clear it now
						clickNode(btnClearCache);
						SystemClock.sleep(100L);
					}
					// finished, no longer need this...
					SystemClock.sleep(200L);
					clear_cache_service.targetPackage = null;
					if (clear_cache_service.replyMessenger != null) {
						try {
							clear_cache_service.replyMessenger.send(Message.obtain());
						} catch (Exception e) {
							Log.w("3c.app.am", "Accessibility clear cache failed to reply");
						}
					}
				} else {
					Log.e("3c.app.am", "Accessibility: cannot find clear cache button!");
					accessibility_service.visitChildren(rootNode);
				}
			}
			else if (className.endsWith("InstalledAppDetailsTop")
					|| className.endsWith("DeepLinkHomepageActivity")
					|| className.endsWith("SpaActivity")
					|| className.endsWith("ApplicationsDetailsActivity")) {
				// look for the app storage entry, trying each known label
				AccessibilityNodeInfo btnAppStorage = findNodeInSettings(this, rootNode, "storage_settings_for_app", false);
				
				if (btnAppStorage == null) {
					btnAppStorage = findNodeInSettings(this, rootNode, "storageuse_settings_title", false);
				}

				if (btnAppStorage == null) {
					btnAppStorage = findNodeInSettings(this, rootNode, "storage_label", true);
				}

				// check that storage button is clickable
				if (btnAppStorage != null) {
					
					// The storage node counts as found only if it is enabled and its parent
					// accepts the click; otherwise it is treated as missing.
					if (btnAppStorage.isEnabled() && btnAppStorage.getParent().performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
						// we clicked "Storage", now let's get "Clear Cache" button
					} else {
						btnAppStorage = null;
					}
					if (btnAppStorage !=null) {
						btnAppStorage.recycle();
					}
				}

				// On DeepLinkHomepageActivity a missing storage entry does not end the run, so a
				// later window event can still find it; on the other details pages the run ends
				// and the caller is notified.
				if (btnAppStorage == null && !className.endsWith("DeepLinkHomepageActivity")) { 
					// no storage entry to open: give up
					accessibility_service.visitChildren(rootNode);

					// finished, no longer need this...
					clear_cache_service.targetPackage = null;

					if (clear_cache_service.replyMessenger != null) {
						try {
							clear_cache_service.replyMessenger.send(Message.obtain());
						} catch (Exception e) {
							Log.w("3c.app.am", "Accessibility clear cache failed to reply");
						}
					}
				}
			}
			rootNode.recycle();
		} catch (Exception e) {
			Log.e("3c.app.am", "Failed to process clear cache event", e);
		}
	}

	@Override
	public final void onInterrupt() {
	}

	@Override
	public final void onServiceConnected() {
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
		info.packageNames = new String[] { "com.android.settings", "com.miui.securitycenter" };
		info.flags = AccessibilityServiceInfo.DEFAULT |
				AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS |
				AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS;
		// Events of the same type are delivered at most once every 100 ms.
		info.notificationTimeout = 100;

		setServiceInfo(info);
	}

}

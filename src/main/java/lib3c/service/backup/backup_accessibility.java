package lib3c.service.backup;

import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import lib3c.services.accessibility_service;

public class backup_accessibility extends accessibility_service {
    public static final int DEFAULT_MODE;
    
    static  {
        DEFAULT_MODE = 0;
    }
    
    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {

        @SuppressWarnings("unused")
        final int eventType = event.getEventType();
        if (event.getPackageName() != null) {
            event.getPackageName().toString();
        }
        if (event.getClassName() != null) {
            event.getClassName().toString();
        }


        AccessibilityNodeInfo rootNode = getRootInActiveWindow();
        if (rootNode != null) {
            AccessibilityNodeInfo button_allow = findNodeByViewId(rootNode, "button_allow");
            if (button_allow != null) {
                // Fill in the backup password, then confirm
                AccessibilityNodeInfo pswd_edit = findNodeByViewId(rootNode, "enc_password");
                if (pswd_edit != null) {
                    Bundle params = new Bundle();
                    params.putString(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, "3C");
                    pswd_edit.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, params);
                    pswd_edit.recycle();
                }
                if (!button_allow.isEnabled()) {
                    try {
                        button_allow.setEnabled(true);
                    } catch (Exception e) {
                    }
                }
                try {
                    button_allow.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                } catch (Exception e) {
                }
                try {
                    button_allow.recycle();
                } catch (Exception e) {
                }
            } else {
                visitChildren(rootNode);
            }
        }
    
    }


    @Override
    public final void onInterrupt() {
    }
}

/*
 * Gives accessibility services static helpers that search a window's node tree. findNodeInSettings
 * turns the name of a Settings string resource into its translated text. It then looks for that
 * text first with findNodeByText and then with the platform's text search. findNodeByViewId and
 * findNodeByText walk the tree depth first and return the first node that matches. Subclasses
 * handle the accessibility events; onInterrupt does nothing here.
 */
package lib3c.services;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import app.core.StringUtils2;

import java.util.List;

import lib3c.app.app_manager.services.clear_cache_accessibility;

@SuppressLint({"NewApi", "Deprecation"})
public abstract class accessibility_service extends AccessibilityService {

    public static final int noFlags = 0;

    /*=======================================================================
     * Accessibility tree support methods
     *=======================================================================*/

    // Walks the whole tree below the given node
    public static void visitChildren(AccessibilityNodeInfo nodeInfo) {
        // Recurses only into children that have children of their own; leaf nodes and null
        // children are skipped.
        int n = nodeInfo.getChildCount();
        for (int i = 0; i < n; i++) {
            AccessibilityNodeInfo child = nodeInfo.getChild(i);
            if (child == null)
                continue;
            if (child.getChildCount() == 0) {
                continue;
            }

            visitChildren(child);
        }
    }

    // Finds a node showing the text of a string resource of the Settings app
    @SuppressWarnings("JavadocReference")
    public static AccessibilityNodeInfo findNodeInSettings(clear_cache_accessibility context, AccessibilityNodeInfo nodeInfo, String target, boolean partial) {
        // When Settings has no string by this name, the target is searched for as literal text.
        String word = target;
        try {
            // get specific language context
            @SuppressLint("PrivateApi") Context lc = context.createPackageContext("com.android.settings", Context.CONTEXT_IGNORE_SECURITY);
            Resources r = lc.getResources();
            // get string id
            int resId = r.getIdentifier(target, "string", "com.android.settings");
            // get actual string
            if (resId != 0)
                word = r.getString(resId);

            if (word.isEmpty())
                return null;

            // Find a descendant node by its exact text
            AccessibilityNodeInfo res = findNodeByText(nodeInfo, word);

            if (res != null) {
                return res;
            }

            // Find the nodes containing the text
            List<AccessibilityNodeInfo> aWithTextList = nodeInfo.findAccessibilityNodeInfosByText(word);
            if (aWithTextList != null) {
                for (AccessibilityNodeInfo a1 : aWithTextList) {
                    CharSequence ctext = a1.getText();
                    if (!TextUtils.isEmpty(ctext)) {
                        // A node whose text differs from the word only in case is returned even
                        // when partial is false.
                        if (ctext.toString().equalsIgnoreCase(word))
                            return a1;
                        // With partial set, "Clear cache" matches a node reading "Clear cache (12
                        // MB)"; without it that node is passed over.
                        if (ctext.toString().startsWith(word)) {
                            if (partial)
                                return a1;
                        }
                    }
                    // Nodes that are not returned are recycled; a returned node is left for the
                    // caller to manage.
                    a1.recycle();
                }
            }
        } catch (Exception e) {
            Log.e("3c.services", StringUtils2.concat("Accessibility: Cannot get node for ", target, " / ", word), e);
        }

        return null;
    }

    // Checks each child, then its subtree, before moving to the next sibling; the node passed in
    // is never tested itself.
    public static AccessibilityNodeInfo findNodeByViewId(AccessibilityNodeInfo nodeInfo, String target) {
        AccessibilityNodeInfo res;
        AccessibilityNodeInfo child;
        String vid;
        int n, i;

        n = nodeInfo.getChildCount();
        for (i = 0; i < n; i++) {
            child = nodeInfo.getChild(i);
            if (child != null) {
                vid = child.getViewIdResourceName();
                // Matching the end lets a short id such as "button1" find a node whose full id is
                // "com.x:id/button1".
                if (vid != null && vid.endsWith(target)) {
                    return child;
                }
                if (child.getChildCount() != 0) {
                    res = findNodeByViewId(child, target);
                    if (res != null) {
                        return res;
                    }
                }
            }
        }

        return null;
    }


    // Same depth-first order as findNodeByViewId; the text must equal the target ignoring case,
    // and the starting node is not tested.
    public static AccessibilityNodeInfo findNodeByText(AccessibilityNodeInfo nodeInfo, String target) {
        AccessibilityNodeInfo child;
        AccessibilityNodeInfo res;
        int n;
        int i;

        n = nodeInfo.getChildCount();
        for (i = 0; i < n; i++) {
            child = nodeInfo.getChild(i);
            if (child != null) {
                if (child.getText() != null && child.getText().toString().equalsIgnoreCase(target)) {
                    return child;
                }
                if (child.getChildCount() != 0) {
                    res = findNodeByText(child, target);
                    if (res != null) {
                        return res;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void onInterrupt() {
    }

}

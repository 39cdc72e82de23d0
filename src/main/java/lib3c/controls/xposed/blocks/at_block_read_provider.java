/*
 * Hooks the read-side methods of ContentResolver and ContentProviderClient so that calls aimed at
 * any of the configured authorities are logged under permissionName and get an empty or null
 * answer instead of reaching the provider. One shared hook checks the first argument, a Uri or a
 * String, to decide whether a call matches. It then picks its reply from the hooked method's name.
 * A second hook handles only ContentProviderClient.applyBatch, taking matching read operations out
 * of the batch list before the call runs. Both matching tests read authorities.get(0), so the list
 * needs at least one entry.
 */
package lib3c.controls.xposed.blocks;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.MatrixCursor;
import android.net.Uri;

import app.core.AndroidUtils;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * Block READ_[content provider] given a list of authorities
 */
public class at_block_read_provider implements ilib3c_block_interface {
    /**
     * The hooks read this list each time they fire, and entries are compared exactly against a
     * Uri's authority. Entry 0 is also tested as a prefix of the whole Uri text.
     */
    public final ArrayList<String>  authorities    = new ArrayList<>();
    /**
     * This is the label handed to the blocked-permission log for every call this instance stops.
     */
    public final String             permissionName;

    /**
     * The argument is split on '|', so "com.x|com.y" gives the two entries "com.x" and "com.y".
     */
    public at_block_read_provider(String authorities, String permissionName) {
        // the first entry is also matched as a URI prefix
        Collections.addAll(this.authorities, AndroidUtils.splitString(authorities, '|'));
        this.permissionName = permissionName;
    }

    @Override
    @SuppressLint("NewApi")
    public Set<XC_MethodHook.Unhook> block() {
        // block calls whose first argument (Uri or String) targets one of the authorities
        XC_MethodHook xcMethodHook = new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                Uri uri;
                String str;
                if (param.args.length >= 1 && param.args[0] instanceof Uri) {
                    uri = (Uri) param.args[0];
                    if (!authorities.contains(uri.getAuthority()) && !uri.toString().startsWith(authorities.get(0))) {
                        return;
                    }
                }
                else if (param.args.length >= 1 && param.args[0] instanceof String) {
                    str = (String) param.args[0];
                    uri = Uri.parse(str);
                    // A bare authority such as "com.x" parses to a Uri with no scheme and so no
                    // authority, which is why the raw string is also looked up directly.
                    if (!authorities.contains(uri.getAuthority()) && !authorities.contains(str) && !str.startsWith(authorities.get(0))) {
                        return;
                    }
                }
                else {
                    // Calls with no arguments, or with any other first-argument type, run
                    // unchanged.
                    return;
                }

                // Only matched calls reach this point, so each log entry stands for a blocked
                // call.
                lib3c_xposed_helper.logXposedBlockedPermission(permissionName, param);
                String name = param.method.getName();
                // For applyBatch the operation list is at index 1, after the authority. No result
                // is set on this path, so the original method still runs with the list as it
                // stands after the loop.
                if (name.startsWith("applyBatch") && param.args.length >= 2 && param.args[1] instanceof ArrayList) {
                    // block read operations in the batch
                    ArrayList<?> list = (ArrayList<?>) param.args[1];
                    Iterator<?> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (next instanceof ContentProviderClient) {
                            ContentProviderOperation operation = (ContentProviderOperation) next;
                            if (operation.isReadOperation())
                                iterator.remove();
                        }
                    }
                }
                else if (name.startsWith("open") || name.startsWith("call")) {
                    // block open and call operations by returning null
                    param.setResult(null);
                }
                else {
                    // empty cursor for queries
                    param.setResult(new MatrixCursor(new String[0]));
                }
            }
        };

        // remove matching read operations from client batches
        XC_MethodHook xcMethodHook2 = new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                // Only the form whose first argument is the list is handled. Here there is no
                // authority argument, so each operation's own Uri decides the match.
                if (param.args.length >= 1 && param.args[0] instanceof ArrayList) {
                    ArrayList<?> list = (ArrayList<?>) param.args[0];
                    Iterator<?> iterator = list.iterator();
                    boolean removed = false;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (next instanceof ContentProviderOperation) {
                            ContentProviderOperation operation = (ContentProviderOperation) next;
                            // Only read operations can be removed; write operations stay whatever
                            // their Uri.
                            if (operation.isReadOperation()) {
                                // check uri
                                Uri uri = operation.getUri();
                                // Every read operation's Uri is logged, whether or not it goes on
                                // to match.
                                XposedBridge.log("client applyBatch array uri: " + uri);
                                // This is the same test as the Uri branch of the first hook: a
                                // listed authority, or a full-text prefix equal to entry 0.
                                if (!authorities.contains(uri.getAuthority()) && !uri.toString().startsWith(authorities.get(0)))
                                    continue;

                                // remove from array
                                iterator.remove();
                                removed = true;
                            }
                        }
                    }

                    // This is logged only when a read operation was removed.
                    if (removed)
                        lib3c_xposed_helper.logXposedBlockedPermission(permissionName, param);
                }
            }
        };

        // Every attach call adds its Unhook handles to this set, which the caller keeps in order
        // to undo the block.
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentProviderClient.class, "applyBatch", xcMethodHook2);

        // hook ContentResolver read methods
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "query", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "openInputStream", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "openFile", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "openAssetFile", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "openTypedAssetFile", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "openFileDescriptor", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "openAssetFileDescriptor", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "call", xcMethodHook);
        // registerContentObserver matches none of the "applyBatch", "open" or "call" prefixes. It
        // therefore falls to the final branch, and a matching call is skipped instead of
        // registering the observer.
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "registerContentObserver", xcMethodHook);

        // hook ContentProviderClient read methods
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentProviderClient.class, "query", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentProviderClient.class, "openFile", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentProviderClient.class, "openTypedAssetFile", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentProviderClient.class, "openAssetFile", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentProviderClient.class, "call", xcMethodHook);

        return hooks;
    }

    /**
     * No actions are tied to this block, so a new empty list is returned on each call.
     */
    @Override
    public ArrayList<String> getActions() {
        return new ArrayList<>();
    }
}

/*
 * Stops content writes that target configured providers. block() attaches one shared before-hook
 * to the insert, update, delete, bulkInsert and applyBatch methods of ContentResolver and
 * ContentProviderClient. A call matches when its URI authority is in authorities or its URI text
 * starts with the first entry. A batch of operations is filtered in place and then allowed to run,
 * while any other matching write is skipped with a fixed result. Calls that do not match reach the
 * provider unchanged.
 */
package lib3c.controls.xposed.blocks;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.net.Uri;

import app.core.AndroidUtils;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * Blocks writes to the given '|'-separated content provider authorities or URI prefix.
 */
public class at_block_write_provider implements ilib3c_block_interface
{
    public final String         permissionName;
    public final ArrayList      authorities             = new ArrayList<>();

    public at_block_write_provider(String authority, String permission)
    {
        authorities.addAll(Arrays.asList(AndroidUtils.splitString(authority, '|')));
        permissionName = permission;
    }

    @Override
    public Set<XC_MethodHook.Unhook> block()
    {
        HashSet<XC_MethodHook.Unhook> hooks = new HashSet<>();

        XC_MethodHook blockWrite = new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                // This branch handles the form where the operation list comes first, as in
                // ContentProviderClient.applyBatch. Only matching write operations are dropped,
                // and returning without a result lets the real call run on what remains.
                if (param.args.length >= 1 && param.args[0] instanceof ArrayList)
                {
                    ArrayList ops = (ArrayList) param.args[0];
                    Iterator iter = ops.iterator();
                    boolean removed = false;
                    while (iter.hasNext())
                    {
                        Object op = iter.next();
                        if (op instanceof ContentProviderOperation)
                        {
                            ContentProviderOperation cpo = (ContentProviderOperation) op;

                            // See if this is something we want to skip
                            if (cpo.isWriteOperation())
                            {
                                Uri uri = cpo.getUri();
                                String query = uri.toString();

                                XposedBridge.log("client query uri: " + query);
                                if (authorities.contains(uri.getAuthority()) ||
                                        query.startsWith((String) authorities.get(0)))
                                {
                                    // Removal goes through the iterator on the list object the
                                    // caller passed in, so the caller's list holds fewer
                                    // operations afterwards.
                                    iter.remove();
                                    removed = true;
                                }
                            }
                        }
                    }
                    // matching operations were removed, the rest of the batch still runs
                    if (removed)
                        lib3c_xposed_helper.logXposedBlockedPermission(permissionName, param);
                    return;
                }

                // Single-URI writes: a Uri that matches neither test returns early, and the real
                // method runs.
                if (param.args.length >= 1 && param.args[0] instanceof Uri)
                {
                    Uri uri = (Uri) param.args[0];
                    String query = uri.toString();

                    XposedBridge.log("client query uri: " + query);
                    if (!authorities.contains(uri.getAuthority()) &&
                            !query.startsWith((String) authorities.get(0)))
                    {
                        return;
                    }
                }
                else if (param.args.length >= 1 && param.args[0] instanceof String)
                {
                    String query = (String) param.args[0];
                    Uri uri = Uri.parse(query);

                    XposedBridge.log("client query string uri: " + uri);
                    // A bare authority string parses to a Uri with no authority, so the whole
                    // string is also checked against the list; this is how applyBatch(authority,
                    // operations) is matched.
                    if (!authorities.contains(uri.getAuthority()) && !authorities.contains(query) &&
                            !query.startsWith((String) authorities.get(0)))
                    {
                        return;
                    }
                }
                else
                {
                    // Unknown argument shapes are logged and allowed through unchanged.
                    XposedBridge.log("undefined write_provider parameters: " + param.method.getName());
                    return;
                }

                lib3c_xposed_helper.logXposedBlockedPermission(permissionName, param);

                // applyBatch with an authority string first and the operation list second gets one
                // result per operation, each reporting a count of 1. Every other blocked write
                // returns 0, or null for insert.
                if (param.args.length >= 2 && param.args[1] instanceof ArrayList)
                {
                    ArrayList ar = (ArrayList) param.args[1];
                    ContentProviderResult[] cpr = new ContentProviderResult[ar.size()];
                    // For example, a batch of three operations yields three results with count 1,
                    // so the caller sees every operation as applied.
                    for (int i = 0; i < cpr.length; i++)
                    {
                        cpr[i] = new ContentProviderResult(1);
                    }
                    param.setResult(cpr);
                }
                else if ("insert".equals(param.method.getName()))
                {
                    param.setResult(null);
                }
                else
                {
                    // Boxed as an Integer 0 for update, delete and bulkInsert, reporting no rows
                    // affected.
                    param.setResult(0);
                }
            }
        };
        // The same hook object serves all ten methods, so the argument checks above choose the
        // path, apart from the test on the insert name.
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "bulkInsert", blockWrite);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "delete", blockWrite);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "insert", blockWrite);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "update", blockWrite);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentResolver.class, "applyBatch", blockWrite);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentProviderClient.class, "applyBatch", blockWrite);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentProviderClient.class, "bulkInsert", blockWrite);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentProviderClient.class, "delete", blockWrite);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentProviderClient.class, "insert", blockWrite);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ContentProviderClient.class, "update", blockWrite);

        return hooks;
    }

    @Override
    public ArrayList<String> getActions()
    {
        return new ArrayList<>();
    }
}

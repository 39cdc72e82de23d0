/*
 * Answers queries from callers in the same family of apps with one row saying whether a
 * subscription is active; any other caller gets null. query maps the calling uid to its package
 * names, and the first name that starts with one of the two accepted prefixes decides. For that
 * caller, DrawableUtils.hasFeature is checked first, BillingManager is loaded if needed, and its
 * names are matched against trustedPackages. Insert, update, delete and getType do nothing.
 */
package lib3c.inapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.Callback;
import app.core.BillingManager;
import app.core.DrawableUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class lib3c_subscription_provider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        return false;
    }

    @Override
    public final Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Context context = getContext();
        String[] columns = new String[]{ "_id", "package", "msg" };
        MatrixCursor cursor = new MatrixCursor(columns);
        // Without a context an empty cursor with the columns is returned, not null.
        if (context == null) {
            return cursor;
        }

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int callerUid = Binder.getCallingUid();

        // Permission checks: only our own apps can query
        if (callerUid == 0) {
            return null;
        }
        String[] pkgs = pm.getPackagesForUid(callerUid);
        if (pkgs != null) {
            boolean hasSubscription = false;
            for (String callerPkg : pkgs) {
                // The first package with an accepted prefix ends the search; it gets a row even
                // when hasFeature is false, then reporting "false".
                if (callerPkg.startsWith("com.example.") || callerPkg.startsWith("net.example.")) {
                    String tag = BillingManager.tag;
                    @SuppressWarnings("deprecation")
                    boolean gotLicense = DrawableUtils.hasFeature(context);
                    if (gotLicense) {
                        if (!BillingManager.loaded) {
                            // Wait up to 3 seconds for the subscription state to load
                            CountDownLatch latch = new CountDownLatch(1);
                            BillingManager.load(context, new Callback(0, latch));
                            try {
                                latch.await(3000, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                        }
                        // One name found in trustedPackages is enough to report a subscription.
                        for (String subscription : BillingManager.names) {
                            if (BillingManager.trustedPackages.contains(subscription)) {
                                hasSubscription = true;
                                break;
                            }
                        }
                    }

                    // The single row carries id 1, this provider's own package name and "true" or
                    // "false" as a string.
                    cursor.addRow(new Object[]{1, packageName, String.valueOf(hasSubscription)});
                    return cursor;
                }
            }
        }

        // Not legit caller
        return null;
    }

    @Override
    public final Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri uri) {
        return null;
    }
}

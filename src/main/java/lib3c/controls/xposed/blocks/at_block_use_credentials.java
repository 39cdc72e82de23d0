/*
 * Answers AccountManager token requests without running them. blockingGetAuthToken returns a fixed
 * string, getAuthToken and getAuthTokenByFeatures return a finished future holding a placeholder
 * account, and invalidateAuthToken is skipped. Every hook sets its result before the call, so the
 * framework method never executes, and every Unhook handle goes into the one set that block()
 * returns.
 */
package lib3c.controls.xposed.blocks;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * USE_CREDENTIALS
 */
public class at_block_use_credentials implements ilib3c_block_interface
{

    @Override
    public Set<XC_MethodHook.Unhook> block()
    {
        HashSet<XC_MethodHook.Unhook> hooks = new HashSet<>();

        // Shared by getAuthToken and getAuthTokenByFeatures. The original request never runs; each
        // caller gets a future that already reports done, so waiting on it never blocks. A supplied
        // callback is run with that future on the supplied handler, or the main thread without one.
        XC_MethodHook dummyGetAccountHook = new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                // A new future is built for each call and captured by the posted callbacks below,
                // so each callback receives the same object the caller got back.
                final AccountManagerFuture<Bundle> asyncBlocked = new AccountManagerFuture<Bundle>()
                {
                    @Override
                    public boolean cancel(boolean mayInterruptIfRunning)
                    {
                        // cancel reports success while isCancelled stays false, so a caller that
                        // cancels and then reads the result still gets the placeholder Bundle.
                        return true;
                    }

                    @Override
                    public boolean isCancelled()
                    {
                        return false;
                    }

                    @Override
                    public boolean isDone()
                    {
                        return true;
                    }

                    // Both getters return a Bundle naming the same placeholder account instead of
                    // throwing, so a caller reading the result always gets a non-null value.
                    @Override
                    public Bundle getResult() {
                        return getResult(0, null);
                    }

                    @Override
                    public Bundle getResult(long timeout, TimeUnit unit)
                    {
                        // Each read builds a new Bundle, so a caller that modifies one result does
                        // not change the next; timeout and unit are not read.
                        Bundle result = new Bundle();
                        result.putString(AccountManager.KEY_ACCOUNT_NAME, "user");
                        result.putString(AccountManager.KEY_ACCOUNT_TYPE, "local");
                        return result;
                    }
                };
                lib3c_xposed_helper.logXposedBlockedPermission("USE_CREDENTIALS", param);
                param.setResult(asyncBlocked);
                // Defaults to the main looper. The loop then keeps the last Handler among the
                // arguments, and a null Handler argument fails instanceof and leaves the default
                // in place.
                Handler handler = new Handler(Looper.getMainLooper());
                for (Object arg : param.args)
                    if (arg instanceof Handler) handler = (Handler) arg;
                // Every callback argument is posted rather than run inline, so it runs after the
                // hooked call has already returned the future.
                for (Object arg : param.args)
                    if (arg instanceof AccountManagerCallback) {
                        final AccountManagerCallback<Bundle> callback = (AccountManagerCallback<Bundle>) arg;
                        handler.post(() -> callback.run(asyncBlocked));
                    }
            }
        };

        lib3c_xposed_helper.attachHookAllMethods(hooks, AccountManager.class, "blockingGetAuthToken", new XC_MethodHook()
        {

            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                // Unlike the other hooks, this one does not log the block; callers get this fixed
                // string as the token.
                param.setResult("GOOD_LUCK");
            }
        });
        lib3c_xposed_helper.attachHookAllMethods(hooks, AccountManager.class, "getAuthToken", dummyGetAccountHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, AccountManager.class, "getAuthTokenByFeatures", dummyGetAccountHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, AccountManager.class, "invalidateAuthToken", new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                lib3c_xposed_helper.logXposedBlockedPermission("USE_CREDENTIALS", param);
                param.setResult(null);
            }
        });

        return hooks;
    }

    @Override
    public ArrayList<String> getActions()
    {
        return new ArrayList<>();
    }
}

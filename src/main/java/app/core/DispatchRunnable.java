/*
 * A single Runnable that holds a kind code and three untyped objects. On run() it casts those
 * objects to the types that kind expects and performs one deferred action. The kinds cover
 * scheduling a stored event through a named transport backend, ending a fragment view transition,
 * loading an emoji font, running an upload callback under a trace section, following an HTTP
 * redirect, delivering a request failure, starting WebView, merging request parameters, filling an
 * in-app product list and handling a motion event. All fields are final and set once by a
 * constructor. The three objects must match what the chosen kind casts them to, or run() throws
 * ClassCastException.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ListView;

import androidx.emoji2.text.EmojiCompat;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentTransition;
import androidx.fragment.app.SpecialEffectsController;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpConfig;

import ccc71.am.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import lib3c.controls.xposed.LogcatReader;

import org.chromium.net.CronetException;
import org.chromium.net.UrlResponseInfo;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 10 each have their own case, and any other value,
     * negative ones included, falls to the motion-event branch.
     */
    public final int kind;
    /**
     * receiver, argument and extra are handed to the chosen branch in that order, and each branch
     * casts them to its own types. For example, kind 5 expects a TrafficLogger, a location String
     * and a PendingResponse.
     */
    public final Object receiver;
    public final Object argument;
    public final Object extra;
    /** Told the outcome of scheduling (kind 0 only). */
    public final ScheduleCallback callback;

    /**
     * Leaves callback null. Kind 0 calls the callback on every path, so this constructor suits
     * only kinds other than 0.
     */
    public DispatchRunnable(int kind, Object receiver, Object argument, Object extra) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
        this.callback = null;
    }

    /**
     * This constructor always uses kind 0. The callback is told whether the event was scheduled.
     */
    public DispatchRunnable(EventPersister scheduler, EventDestination target, ScheduleCallback callback, StoredEvent event) {
        this.kind = 0;
        this.receiver = scheduler;
        this.argument = target;
        this.extra = event;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                EventPersister scheduler = (EventPersister) this.receiver;
                EventDestination target = (EventDestination) this.argument;
                String backendName = target.backendName;
                StoredEvent event = (StoredEvent) this.extra;
                // getClass() is used only to throw NullPointerException on a null scheduler. Like
                // the backendName read above, it sits outside the try, so such a failure leaves
                // run() instead of reaching the callback.
                scheduler.getClass();
                Logger logger = EventPersister.LOGGER;
                try {
                    // The backend is looked up by name on each run, so it must be registered
                    // before this runnable executes.
                    TransportBackend backend = scheduler.backendRegistry.get(backendName);
                    // If no backend is registered under backendName, the event is dropped after a
                    // warning, and the callback is told so.
                    if (backend == null) {
                        String message = String.format("Transport backend '%s' is not registered", backendName);
                        logger.warning(message);
                        this.callback.onSchedule(new IllegalArgumentException(message));
                        return;
                    }
                    // Any exception from the cast, the decorate call or scheduling is caught
                    // below. It is logged, passed to the callback and not rethrown.
                    scheduler.guard.runCriticalSection(new DispatchTask(2, scheduler, target, backend.decorate(event)));
                    // A null argument to onSchedule marks success. The failure paths pass the
                    // exception instead.
                    this.callback.onSchedule(null);
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    this.callback.onSchedule(e);
                    return;
                }
            }
            // ViewGroup.endViewTransition lets a view whose removal was deferred by
            // startViewTransition actually leave the container. The animation info is passed on
            // only after that.
            case 1: {
                ((ViewGroup) this.receiver).endViewTransition((View) this.argument);
                androidx.fragment.app.c_2 animationInfo = (androidx.fragment.app.c_2) this.extra;
                animationInfo.c_3.a.c(animationInfo);
                return;
            }
            case 2: {
                SpecialEffectsController.Operation inOperation = (SpecialEffectsController.Operation) this.receiver;
                SpecialEffectsController.Operation outOperation = (SpecialEffectsController.Operation) this.argument;
                // extra is a boxed Boolean here, and unboxing it throws if it is null.
                boolean isPop = (Boolean) this.extra;
                // isPop decides which fragment's enter-transition callback hears of the end: the
                // outgoing one on pop, otherwise the incoming one. No shared elements are passed.
                FragmentTransition.callSharedElementStartEnd(inOperation.getFragment(), outOperation.getFragment(), isPop, new ArrayMap<>(), false);
                return;
            }
            case 3: {
                FontRequestLoader loaderState = (FontRequestLoader) this.receiver;
                EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) this.argument;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
                try {
                    // A null config means no font provider was found. It is turned into an
                    // exception so the single catch below handles that case and any failure from
                    // load() alike.
                    FontConfig config = DrawableFactory.createFontConfig(loaderState.context);
                    if (config != null) {
                        FontRequestHolder fontLoader = config.loader;
                        // The executor is stored while holding the loader's own lock, and load()
                        // is called only after that. The same executor also goes to the
                        // LoaderCallback.
                        synchronized (fontLoader.lock) {
                            fontLoader.executor = executor;
                        }
                        config.loader.load(new LoaderCallback(callback, executor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable error) {
                    callback.onFailed(error);
                    executor.shutdown();
                    return;
                }
            }
            case 4: {
                JavaUploadSink uploadSink = (JavaUploadSink) this.receiver;
                String label = (String) this.argument;
                UploadAction action = (UploadAction) this.extra;
                // The trace section is named after the label, so a trace shows which upload step
                // ran the callback.
                Trace.beginSection("Cronet JavaUploadDataSinkBase#executeOnUploadExecutor " + label + " running callback");
                try {
                    TrafficLogger trafficLogger = uploadSink.request;
                    try {
                        action.run();
                    } catch (Throwable error) {
                        trafficLogger.fail(new CallbackExceptionWrapper("Exception received from UploadDataProvider", error));
                    }
                } catch (Throwable error) {
                    try {
                        Trace.endSection();
                    } catch (Throwable suppressed) {
                        error.addSuppressed(suppressed);
                    }
                    throw error;
                }
                // The normal path closes the section here, so beginSection and endSection are
                // paired on every exit.
                Trace.endSection();
                return;
            }
            case 5: {
                TrafficLogger trafficLogger = (TrafficLogger) this.receiver;
                String location = (String) this.argument;
                PendingResponse response = (PendingResponse) this.extra;
                trafficLogger.redirectUrl = URI.create(trafficLogger.url).resolve(location).toString();
                // The resolved URL is appended to urlChain before the state change, so the chain
                // already lists it when the deferred action is queued.
                trafficLogger.urlChain.add(trafficLogger.redirectUrl);
                trafficLogger.transitionState(2, 3, new DelayedAction(8, trafficLogger, response));
                return;
            }
            case 6: {
                TrafficInfoTask trafficInfoTask = (TrafficInfoTask) this.receiver;
                UrlResponseInfo responseInfo = (UrlResponseInfo) this.argument;
                CronetException cronetException = (CronetException) this.extra;
                TrafficLogger trafficLogger = trafficInfoTask.request;
                try {
                    // An exception thrown by the user's onFailed callback is passed to
                    // TrafficLogger.reportError under the label "onFailed" and goes no further.
                    trafficInfoTask.callback.onFailed(trafficLogger, responseInfo, cronetException);
                } catch (Exception e) {
                    TrafficLogger.reportError(trafficLogger, "onFailed", e);
                }
                // complete() and the active-request decrement run once for each failed request,
                // whatever the callback did.
                trafficInfoTask.complete();
                trafficLogger.engine.activeRequestCount.decrementAndGet();
                return;
            }
            case 7: {
                WebViewStartUpConfig config = (WebViewStartUpConfig) this.receiver;
                WebViewCompat.WebViewStartUpCallback callback = (WebViewCompat.WebViewStartUpCallback) this.argument;
                Context context = (Context) this.extra;
                // WebView start-up is delegated to WebViewCompat with the given context, config
                // and callback.
                WebViewCompat.startUpWebView(context, config, callback);
                return;
            }
            case 8: {
                ads_mobile_sdk.a63 collector = (ads_mobile_sdk.a63) this.receiver;
                HashMap params = (HashMap) this.argument;
                Context context = (Context) this.extra;
                ads_mobile_sdk.ub3 contributors = collector.g;
                // getClass() only forces a NullPointerException if the contributor set holder is
                // null.
                contributors.getClass();
                // Each contributor writes into a fresh map, and that map is then merged into
                // params. A contributor key therefore overwrites a key of the same name already in
                // params.
                HashMap collected = new HashMap();
                for (ParamContributor contributor : (Set<ParamContributor>) contributors.a) {
                    contributor.contribute(collected);
                }
                params.putAll(collected);
                collector.a_3(params);
                // These two entries are put after the merge and after a_3, so they replace any "f"
                // or "ctx" value set earlier.
                params.put("f", "q");
                params.put("ctx", context);
                return;
            }
            case 9: {
                InAppQueryTask task = (InAppQueryTask) this.receiver;
                String[] skus = (String[]) this.argument;
                String header = (String) this.extra;
                PermissionChecks permissionChecks = task.owner;
                // The progress indicator is hidden before the list check, so it disappears even
                // when no list view is found.
                View progressView = permissionChecks.findViewById(R.id.progress_indicator);
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                ListView listView = (ListView) permissionChecks.findViewById(R.id.lv_inapps);
                if (listView != null) {
                    Activity activity = permissionChecks.activity;
                    String selectedPackage = permissionChecks.selectedPackage;
                    boolean highlightSelected = permissionChecks.highlightSelected;
                    InAppListAdapter inAppListAdapter = new InAppListAdapter();
                    inAppListAdapter.context = activity;
                    inAppListAdapter.selectedPackage = selectedPackage;
                    inAppListAdapter.highlightSelected = highlightSelected;
                    // An empty selected package means every known SKU that BillingManager has info
                    // for is listed, and the header row is dropped. A null package skips this
                    // branch and keeps the given skus and header.
                    if (selectedPackage != null && selectedPackage.isEmpty()) {
                        Set<String> knownSkus = BillingManager.skus;
                        String[] allSkus = (String[]) knownSkus.toArray(new String[knownSkus.size()]);
                        ArrayList availableSkus = new ArrayList();
                        for (String sku : allSkus) {
                            if (BillingManager.getSkuInfo(sku) != null) {
                                availableSkus.add(sku);
                            }
                        }
                        header = null;
                        skus = (String[]) availableSkus.toArray(new String[availableSkus.size()]);
                    }
                    // offset is 1 when a header row leads the titles and 0 otherwise. The detail
                    // loop starts at offset, so the header row never gets details.
                    int offset = header != null ? 1 : 0;
                    if (header != null) {
                        // With header "Upgrades" and skus {"a","b"}, the titles become
                        // {"Upgrades","a","b"}.
                        String[] titles = new String[skus.length + 1];
                        inAppListAdapter.titles = titles;
                        titles[0] = header;
                        System.arraycopy(skus, 0, titles, 1, skus.length);
                    } else {
                        inAppListAdapter.titles = skus;
                    }
                    // A non-empty package without highlighting cuts the list to the header, if
                    // present, plus one row, and that row shows the package. For example,
                    // {"Upgrades","a","b"} with package "p" becomes {"Upgrades","p"}. If the list
                    // was shorter, copyOfRange pads it with null before the row is set.
                    if (selectedPackage != null && !selectedPackage.isEmpty() && !highlightSelected) {
                        inAppListAdapter.titles = Arrays.copyOfRange(inAppListAdapter.titles, 0, offset + 1);
                        inAppListAdapter.titles[offset] = selectedPackage;
                    }
                    String[] titles = inAppListAdapter.titles;
                    int length = titles.length;
                    // details has one slot per title, and slots below offset stay null.
                    inAppListAdapter.details = new String[length][];
                    boolean incomplete = false;
                    for (int index = offset; index < length; index++) {
                        String[][] details = inAppListAdapter.details;
                        String title = inAppListAdapter.titles[index];
                        details[index] = BillingManager.getSkuInfo(title);
                        String[] detail = inAppListAdapter.details[index];
                        // A row counts as incomplete when BillingManager has no info for it. It
                        // also counts as incomplete when the info's first entry equals the title
                        // with underscores turned to spaces, e.g. title "pro_pack" with detail[0]
                        // "pro pack".
                        if (detail == null) {
                            incomplete = true;
                        } else if (detail[0].equals(title.replace("_", " "))) {
                            incomplete = true;
                        }
                    }
                    // A single incomplete row collapses the whole list to one header row with a
                    // null detail slot. The header is null if the all-SKUs branch ran.
                    if (incomplete) {
                        inAppListAdapter.details = new String[1][];
                        inAppListAdapter.titles = new String[1];
                        inAppListAdapter.titles[0] = header;
                    }
                    listView.setAdapter(inAppListAdapter);
                    // The same owner object that supplied the views also receives item clicks.
                    listView.setOnItemClickListener(permissionChecks);
                    return;
                }
                return;
            }
            case 10:
                // Forwards the label string and the window layout params to
                // LogcatReader.applyFlagsBridge.
                LogcatReader.applyFlagsBridge((LogcatReader) this.receiver, (String) this.argument, (WindowManager.LayoutParams) this.extra);
                return;
            default: {
                // This branch is reached by every kind outside 0 to 10.
                ads_mobile_sdk.w53 tracker = (ads_mobile_sdk.w53) this.receiver;
                Exchange exchange = (Exchange) this.argument;
                MotionEvent motionEvent = (MotionEvent) this.extra;
                try {
                    exchange.handle(motionEvent);
                } catch (ads_mobile_sdk.wo3 e) {
                    ads_mobile_sdk.vi3 reporter = tracker.d;
                    ads_mobile_sdk.yk0 eventId = ads_mobile_sdk.yk0.EVENT_ID_UNSPECIFIED;
                    reporter.a.a(15004, -1L, e, null);
                } finally {
                    motionEvent.recycle();
                }
                return;
            }
        }
    }
}

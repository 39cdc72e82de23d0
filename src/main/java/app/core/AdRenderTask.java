/*
 * Bundles twenty-three small jobs into one two-argument coroutine lambda, with caseId choosing
 * which job runs. These include removing or attaching views, placing the AdChoices icon, wiring
 * handlers onto views, deleting a cached file and starting follow-up coroutines. A caller builds
 * an instance with the captured values and a case number, then calls invoke with an argument and a
 * Continuation. invoke never runs the instance it is called on: it builds a fresh copy through the
 * same constructors and runs invokeSuspend on that copy. No branch of invokeSuspend has a
 * suspension point, so each one runs straight through in a single pass.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import androidx.webkit.WebViewCompat;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;

import java.io.File;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * caseId values 0 to 21 each have their own branch in create, invoke and invokeSuspend, and any
 * other value falls to the last branch. create rebuilds that last branch with caseId 22, so a copy
 * always lands back in it.
 */
public final class AdRenderTask extends LambdaImpl implements Function2 {
    /**
     * Drives the switch in create, invoke and invokeSuspend, so the three switches must stay in
     * step. The casts in each invokeSuspend case rely on the types that the matching create and
     * invoke cases passed to the constructor.
     */
    public final int caseId;
    /**
     * Not final because cases 0, 9, 10, 13, 15, 18 and 21 fill it after construction with the
     * value the lambda was invoked with. The other cases capture it in the constructor and ignore
     * the invocation argument.
     */
    public Object primary;
    /**
     * Captured once and copied unchanged into every fresh instance that create or invoke builds.
     */
    public final Object secondary;

    /**
     * Constructor with the continuation first, used by cases 3, 5, 6 and 16, where primary is an
     * ads_mobile_sdk.ih0.
     */
    public AdRenderTask(Continuation continuation, ads_mobile_sdk.ih0 ih, Object o, int i) {
        super(2, continuation);
        caseId = i;
        primary = ih;
        secondary = o;
    }

    /**
     * Leaves primary null, so callers must assign it before invokeSuspend runs; create and invoke
     * do this right after construction.
     */
    public AdRenderTask(Object o, Continuation continuation, int i) {
        super(2, continuation);
        caseId = i;
        secondary = o;
    }

    /**
     * General form that captures both values, used by the cases whose primary is fixed when the
     * lambda is first built.
     */
    public AdRenderTask(Object o, Object o1, Continuation continuation, int i) {
        super(2, continuation);
        caseId = i;
        primary = o;
        secondary = o1;
    }

    /**
     * The parameter named primary shadows the field. The cases that construct with this.primary
     * ignore the parameter, while cases 0, 9, 10, 13, 15, 18 and 21 take it as the new task's
     * primary. For example, case 9 copies the captured ads_mobile_sdk.n42 and stores the passed
     * object as the database.
     */
    @Override
    public final Continuation create(Continuation continuation, Object primary) {
        switch (caseId) {
            case 0:
                {
                    AdRenderTask task = new AdRenderTask((StateToken) secondary, continuation, 0);
                    task.primary = primary;
                    return task;
                }
            case 1:
                return new AdRenderTask((ads_mobile_sdk.tx0) this.primary, (ads_mobile_sdk.b01) secondary, continuation, 1);
            case 2:
                return new AdRenderTask((ads_mobile_sdk.i82) this.primary, (ads_mobile_sdk.m6) secondary, continuation, 2);
            case 3:
                return new AdRenderTask(continuation, (ads_mobile_sdk.ih0) this.primary, (EventPayload) secondary, 3);
            case 4:
                return new AdRenderTask((ViewParent) this.primary, (ads_mobile_sdk.c92) secondary, continuation, 4);
            case 5:
                return new AdRenderTask(continuation, (ads_mobile_sdk.ih0) this.primary, (String) secondary, 5);
            case 6:
                return new AdRenderTask(continuation, (ads_mobile_sdk.ih0) this.primary, (StatusPayload) secondary, 6);
            case 7:
                return new AdRenderTask((ads_mobile_sdk.iw1) this.primary, (ads_mobile_sdk.ew1) secondary, continuation, 7);
            case 8:
                return new AdRenderTask((ads_mobile_sdk.tx0) this.primary, (Toolbar) secondary, continuation, 8);
            case 9:
                {
                    AdRenderTask task = new AdRenderTask((ads_mobile_sdk.n42) secondary, continuation, 9);
                    task.primary = primary;
                    return task;
                }
            case 10:
                {
                    AdRenderTask task = new AdRenderTask((ads_mobile_sdk.hr1) secondary, continuation, 10);
                    task.primary = primary;
                    return task;
                }
            case 11:
                return new AdRenderTask((ads_mobile_sdk.pk3) this.primary, (Context) secondary, continuation, 11);
            case 12:
                return new AdRenderTask((ads_mobile_sdk.tx0) this.primary, (Executor) secondary, continuation, 12);
            case 13:
                {
                    AdRenderTask task = new AdRenderTask((WebViewExtension) secondary, continuation, 13);
                    task.primary = primary;
                    return task;
                }
            case 14:
                return new AdRenderTask((SignalBundle) this.primary, (ads_mobile_sdk.it1) secondary, continuation, 14);
            case 15:
                {
                    AdRenderTask task = new AdRenderTask((ads_mobile_sdk.zs3) secondary, continuation, 15);
                    task.primary = primary;
                    return task;
                }
            case 16:
                return new AdRenderTask(continuation, (ads_mobile_sdk.ih0) this.primary, (AdEvent) secondary, 16);
            case 17:
                return new AdRenderTask((ads_mobile_sdk.x43) this.primary, (ads_mobile_sdk.tx0) secondary, continuation, 17);
            case 18:
                {
                    AdRenderTask task = new AdRenderTask((ads_mobile_sdk.ed0) secondary, continuation, 18);
                    task.primary = primary;
                    return task;
                }
            case 19:
                return new AdRenderTask((ads_mobile_sdk.dq2) this.primary, (FrameEvent) secondary, continuation, 19);
            case 20:
                return new AdRenderTask((ads_mobile_sdk.pe2) this.primary, (String) secondary, continuation, 20);
            case 21:
                {
                    AdRenderTask task = new AdRenderTask((ads_mobile_sdk.hv) secondary, continuation, 21);
                    task.primary = primary;
                    return task;
                }
            default:
                return new AdRenderTask((AdView) this.primary, (BannerAdHandle) secondary, continuation, 22);
        }
    }

    /**
     * The second argument is always used as the Continuation; the first is either a CoroutineScope
     * that is never read or the object that becomes primary. Cases 0, 2, 4, 8, 12, 18 and 20
     * return what invokeSuspend produced. Every other case discards that result and returns Unit,
     * so callers of those cases never see a branch's own return value.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        switch (caseId) {
            // Goes through create rather than a constructor so that the passed StateToken is
            // stored as primary on the copy.
            case 0: {
                StateToken token = (StateToken) o;
                return ((AdRenderTask) create((Continuation) o1, token)).invokeSuspend(Unit.INSTANCE);
            }
            // The result of invokeSuspend is thrown away here and Unit is returned in its place;
            // the same pattern holds for every case that declares a local result.
            case 1: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((ads_mobile_sdk.tx0) primary, (ads_mobile_sdk.b01) secondary, continuation, 1);
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 2: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                return new AdRenderTask((ads_mobile_sdk.i82) primary, (ads_mobile_sdk.m6) secondary, continuation, 2).invokeSuspend(Unit.INSTANCE);
            }
            case 3: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask(continuation, (ads_mobile_sdk.ih0) primary, (EventPayload) secondary, 3);
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 4: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                return new AdRenderTask((ViewParent) primary, (ads_mobile_sdk.c92) secondary, continuation, 4).invokeSuspend(Unit.INSTANCE);
            }
            case 5: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask(continuation, (ads_mobile_sdk.ih0) primary, (String) secondary, 5);
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 6: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask(continuation, (ads_mobile_sdk.ih0) primary, (StatusPayload) secondary, 6);
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 7: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((ads_mobile_sdk.iw1) primary, (ads_mobile_sdk.ew1) secondary, continuation, 7);
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 8: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                return new AdRenderTask((ads_mobile_sdk.tx0) primary, (Toolbar) secondary, continuation, 8).invokeSuspend(Unit.INSTANCE);
            }
            // The database passed in becomes the copy's primary, and the captured
            // ads_mobile_sdk.n42 stays in secondary.
            case 9: {
                SQLiteDatabase database = (SQLiteDatabase) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((ads_mobile_sdk.n42) secondary, continuation, 9);
                task.primary = database;
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 10: {
                ads_mobile_sdk.tx0 webView = (ads_mobile_sdk.tx0) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((ads_mobile_sdk.hr1) secondary, continuation, 10);
                task.primary = webView;
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 11: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((ads_mobile_sdk.pk3) primary, (Context) secondary, continuation, 11);
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 12: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                return new AdRenderTask((ads_mobile_sdk.tx0) primary, (Executor) secondary, continuation, 12).invokeSuspend(Unit.INSTANCE);
            }
            case 13: {
                ads_mobile_sdk.tx0 webView = (ads_mobile_sdk.tx0) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((WebViewExtension) secondary, continuation, 13);
                task.primary = webView;
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 14: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((SignalBundle) primary, (ads_mobile_sdk.it1) secondary, continuation, 14);
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 15: {
                ads_mobile_sdk.tx0 webView = (ads_mobile_sdk.tx0) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((ads_mobile_sdk.zs3) secondary, continuation, 15);
                task.primary = webView;
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 16: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask(continuation, (ads_mobile_sdk.ih0) primary, (AdEvent) secondary, 16);
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 17: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((ads_mobile_sdk.x43) primary, (ads_mobile_sdk.tx0) secondary, continuation, 17);
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            // Unlike its neighbours, this case returns the ads_mobile_sdk.ru2 that invokeSuspend
            // builds, so the caller receives the new object.
            case 18: {
                ads_mobile_sdk.od1 nativeAd = (ads_mobile_sdk.od1) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((ads_mobile_sdk.ed0) secondary, continuation, 18);
                task.primary = nativeAd;
                return task.invokeSuspend(Unit.INSTANCE);
            }
            case 19: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((ads_mobile_sdk.dq2) primary, (FrameEvent) secondary, continuation, 19);
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            case 20: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                return new AdRenderTask((ads_mobile_sdk.pe2) primary, (String) secondary, continuation, 20).invokeSuspend(Unit.INSTANCE);
            }
            case 21: {
                ads_mobile_sdk.tx0 webView = (ads_mobile_sdk.tx0) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((ads_mobile_sdk.hv) secondary, continuation, 21);
                task.primary = webView;
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
            default: {
                CoroutineScope scope = (CoroutineScope) o;
                Continuation continuation = (Continuation) o1;
                AdRenderTask task = new AdRenderTask((AdView) primary, (BannerAdHandle) secondary, continuation, 22);
                Unit result = Unit.INSTANCE;
                task.invokeSuspend(result);
                return result;
            }
        }
    }

    /**
     * Every branch first passes the resume value o to BackupUtils.rethrowIfWrapped before doing
     * its work; case 19 reads a few static keys before that call. A branch returns either Unit,
     * null or a case-specific value.
     */
    @Override
    public final Object invokeSuspend(Object o) {
        // Any throwable from a branch goes through rethrow, which throws it unchanged, checked
        // exceptions included.
        try {
            int caseId = this.caseId;
            // Serves two purposes: case 7 uses it to record that a publisher AdChoicesView exists,
            // and case 12 uses it as its success result.
            boolean hasChoicesView = false;
            // Stays null unless case 2's finish action completes, so a failure there returns null.
            Unit outcome = null;
            switch (caseId) {
                // Returns true only when expected is neither an ExcludedStateToken nor a
                // SkippedStateToken and current is the very same instance. If expected is an
                // ExcludedStateToken, the result is false even when current == expected.
                case 0: {
                    BackupUtils.rethrowIfWrapped(o);
                    StateToken current = (StateToken) this.primary;
                    StateToken expected = (StateToken) this.secondary;
                    return !(expected instanceof ExcludedStateToken)
                            && !(expected instanceof SkippedStateToken)
                            && current == expected;
                }
                // Hides the validator view, then detaches it from the window managers it may be
                // attached to.
                case 1: {
                    BackupUtils.rethrowIfWrapped(o);
                    View validator = (ads_mobile_sdk.tx0) this.primary;
                    validator.setVisibility(View.GONE);
                    ads_mobile_sdk.b01 owner = (ads_mobile_sdk.b01) this.secondary;
                    // The first window manager comes from the captured ads_mobile_sdk.b01; a
                    // second one is looked up from the Activity that hosts the listener's view,
                    // when there is one.
                    ViewManager wm = (WindowManager) owner.b.a.get();
                    // Walks owner.c_3 to a TouchClickListener and uses its ads_mobile_sdk.ew1 view
                    // only to find a Context. A null listener or view leaves context null, and
                    // then the second manager stays null too.
                    TouchClickListener listener = (TouchClickListener) ((ads_mobile_sdk.jp0) owner.c_3.get()).c_3.get();
                    Context context = null;
                    if (listener != null) {
                        View view = ((ads_mobile_sdk.ew1) listener).c();
                        if (view != null) {
                            context = view.getContext();
                        }
                    }

                    Activity activity = null;
                    // Only an Activity context yields a second WindowManager; an application or
                    // wrapper context skips it.
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }

                    ViewManager manager;
                    if (activity != null) {
                        manager = (WindowManager) activity.getSystemService(WindowManager.class);
                    } else {
                        manager = null;
                    }

                    // A null window token means the view is not attached to a window, so no
                    // removeView call is made and the failure is logged through
                    // ads_mobile_sdk.zi3.a instead.
                    if (validator.getWindowToken() != null) {
                        if (wm != null) {
                            wm.removeView(validator);
                        }

                        if (manager != null) {
                            manager.removeView(validator);
                        }
                    } else {
                        ads_mobile_sdk.zi3.a(6, "Failed to remove validator from WindowManager", null);
                    }
                    return Unit.INSTANCE;
                }
                // Runs the ads_mobile_sdk.m52 finish action for the captured ads_mobile_sdk.m6
                // inside a try. An Exception is reported under "FinishOmidSession" and turned into
                // a null result rather than propagated.
                case 2: {
                    BackupUtils.rethrowIfWrapped(o);
                    ads_mobile_sdk.x52 session = ((ads_mobile_sdk.i82) this.primary).f;
                    ads_mobile_sdk.m6 ad = (ads_mobile_sdk.m6) this.secondary;
                    session.getClass();
                    ads_mobile_sdk.ci3 reporter = session.f;
                    ads_mobile_sdk.m52 finishAction = new ads_mobile_sdk.m52(ad, 0);
                    reporter.getClass();
                    try {
                        finishAction.invoke();
                        outcome = Unit.INSTANCE;
                    } catch (Exception e) {
                        reporter.a("FinishOmidSession", (Throwable) e);
                    }

                    // The result is Unit on success and null after a caught Exception; invoke case
                    // 2 hands this value back to its caller.
                    return outcome;
                }
                case 3:
                    BackupUtils.rethrowIfWrapped(o);
                    ((ads_mobile_sdk.ih0) this.primary).a();
                    return Unit.INSTANCE;
                // Removes the frame's view from the captured parent, then returns whatever frame.a
                // builds for the chosen context.
                case 4: {
                    BackupUtils.rethrowIfWrapped(o);
                    ViewGroup parent = (ViewGroup) (ViewParent) this.primary;
                    ads_mobile_sdk.c92 frame = (ads_mobile_sdk.c92) this.secondary;
                    parent.removeView(frame.g());
                    // Uses the context from frame.M.b() when it is non-null and falls back to
                    // frame.a otherwise.
                    Context context = frame.M.b();
                    return frame.a(context == null ? frame.a : context);
                }
                case 5: {
                    BackupUtils.rethrowIfWrapped(o);
                    synchronized ((ads_mobile_sdk.ih0) this.primary) {
                    }

                    return Unit.INSTANCE;
                }
                case 6: {
                    BackupUtils.rethrowIfWrapped(o);
                    synchronized ((ads_mobile_sdk.ih0) this.primary) {
                    }

                    return Unit.INSTANCE;
                }
                // Places the AdChoices icon and fills the media asset of a rendered ad. The
                // publisher's own AdChoicesView is used only when the "attribution" bundle allows
                // publisher rendering; otherwise the icon is wrapped in a new AdChoicesView at a
                // corner chosen by placement.
                case 7: {
                    BackupUtils.rethrowIfWrapped(o);
                    ads_mobile_sdk.iw1 renderer = (ads_mobile_sdk.iw1) this.primary;
                    ads_mobile_sdk.ew1 binding = (ads_mobile_sdk.ew1) this.secondary;
                    SignalBundle signals = renderer.h;
                    ads_mobile_sdk.it1 adChoices = renderer.c;
                    SignalBundle attribution;
                    // A missing bundle or a failed lookup of "attribution" leaves attribution
                    // null, which means publisher rendering is off.
                    if (signals != null) {
                        try {
                            attribution = signals.getBundle("attribution");
                        } catch (Exception e) {
                            attribution = null;
                        }
                    } else {
                        attribution = null;
                    }

                    // The publisher's own AdChoices view is only used when publisher rendering is allowed
                    AdChoicesView choicesGroup = null;
                    // If reading "allow_pub_rendering" throws, the value falls back to false, so
                    // the SDK wrapper is used.
                    if (attribution != null) {
                        boolean allowPubRendering;
                        try {
                            allowPubRendering = attribution.get("allow_pub_rendering").asBoolean();
                        } catch (Exception e) {
                            allowPubRendering = false;
                        }
                        if (allowPubRendering) {
                            // Asset "3011" counts only when it really is an AdChoicesView; any
                            // other view type is ignored.
                            View choicesAsset = binding.b("3011");
                            if (choicesAsset instanceof AdChoicesView) {
                                choicesGroup = (AdChoicesView) choicesAsset;
                            }
                        }
                    }

                    if (choicesGroup != null) {
                        hasChoicesView = true;
                    }
                    // Without a view context, no icon is created or moved, but the media handling
                    // below still runs.
                    View view = binding.c();
                    Context context = view == null ? null : view.getContext();
                    if (context != null) {
                        // RelativeLayout uses -2 for WRAP_CONTENT. The rules added below are
                        // RelativeLayout verbs: 9 aligns the parent's left, 10 the top, 11 the
                        // right and 12 the bottom.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                        // An icon view already held in adChoices.t is repositioned only when there
                        // is no publisher view and a placement is set. With a null placement, its
                        // current layout params are kept.
                        View choicesIcon = adChoices.t;
                        if (choicesIcon != null) {
                            if (!hasChoicesView) {
                                AdChoicesPlacement placement = adChoices.u;
                                if (placement != null) {
                                    // Each corner takes two rules; for example, BOTTOM_RIGHT adds
                                    // 12 (bottom) and 11 (right). Any other placement value adds
                                    // no rules, so the icon keeps the default top-left position of
                                    // RelativeLayout.
                                    switch (placement) {
                                        case TOP_LEFT -> {
                                            params.addRule(10);
                                            params.addRule(9);
                                        }
                                        case BOTTOM_LEFT -> {
                                            params.addRule(12);
                                            params.addRule(9);
                                        }
                                        case BOTTOM_RIGHT -> {
                                            params.addRule(12);
                                            params.addRule(11);
                                        }
                                        case TOP_RIGHT -> {
                                            params.addRule(10);
                                            params.addRule(11);
                                        }
                                        default -> {
                                        }
                                    }

                                    choicesIcon.setLayoutParams(params);
                                }
                            }
                        } else {
                            // With no existing icon, one is built from ads_mobile_sdk.md1 only if
                            // that spec is present. Otherwise choicesIcon stays null and nothing
                            // is attached.
                            ads_mobile_sdk.md1 iconSpec = adChoices.h;
                            if (iconSpec != null) {
                                if (!hasChoicesView) {
                                    switch (iconSpec.g) {
                                        case TOP_LEFT -> {
                                            params.addRule(10);
                                            params.addRule(9);
                                        }
                                        case BOTTOM_LEFT -> {
                                            params.addRule(12);
                                            params.addRule(9);
                                        }
                                        case BOTTOM_RIGHT -> {
                                            params.addRule(12);
                                            params.addRule(11);
                                        }
                                        case TOP_RIGHT -> {
                                            params.addRule(10);
                                            params.addRule(11);
                                        }
                                        default -> {
                                        }
                                    }
                                }
                                // The new icon always receives the params, even when a publisher
                                // view exists and no corner rules were added.
                                choicesIcon = new ads_mobile_sdk.l61(context, iconSpec, params);
                                ads_mobile_sdk.yu config = renderer.d;
                                // The content description comes from config key
                                // "gads:ad_choices_content_description" and defaults to "Ad
                                // Choices Icon".
                                choicesIcon.setContentDescription(
                                        ((String) config.a("gads:ad_choices_content_description", "Ad Choices Icon", ads_mobile_sdk.ao.a$5))
                                );
                            }
                        }

                        // The icon is detached from any earlier parent first, because addView
                        // throws an IllegalStateException for a child that already has a parent.
                        if (choicesIcon != null) {
                            ViewGroup parent = (ViewGroup) choicesIcon.getParent();
                            if (parent != null) {
                                parent.removeView(choicesIcon);
                            }

                            // When publisher rendering is allowed, the publisher's AdChoicesView
                            // is cleared so that it holds only this icon.
                            if (hasChoicesView) {
                                if (choicesGroup != null) {
                                    choicesGroup.removeAllViews();
                                }

                                if (choicesGroup != null) {
                                    choicesGroup.addView(choicesIcon);
                                }
                            } else {
                                // Otherwise the icon goes into a new AdChoicesView that fills its
                                // parent (-1 is MATCH_PARENT). That wrapper is added only if
                                // binding.d() returns a container.
                                AdChoicesView choicesView = new AdChoicesView(context);
                                choicesView.setLayoutParams(
                                        new FrameLayout.LayoutParams(-1, -1)
                                );
                                choicesView.addView(choicesIcon);
                                ViewGroup container = binding.d();
                                if (container != null) {
                                    container.addView(choicesView);
                                }
                            }

                            // Registers the placed icon with the binding under asset id "3012", in
                            // both paths.
                            binding.a(choicesIcon, "3012");
                        }
                    }

                    // Asset "3010" is used only when it is a ViewGroup; any other view type leaves
                    // v null.
                    View assetView = binding.b("3010");
                    ViewGroup v;
                    if (assetView instanceof ViewGroup) {
                        v = (ViewGroup) assetView;
                    } else {
                        v = null;
                    }

                    // The ads_mobile_sdk.fb coroutine is launched on renderer.b even when v is
                    // null, before the checks below.
                    ints.launch(renderer.b, null, null, new ads_mobile_sdk.fb(renderer, v, null, 9), 3);
                    if (v != null) {
                        // When renderer.a accepts the container and adChoices.j is set, that
                        // object's t field receives a CallbackAdapter bound to this binding.
                        if (renderer.a(v)) {
                            ads_mobile_sdk.tx0 webView = adChoices.j;
                            if (webView != null) {
                                webView.t = new CallbackAdapter(26, binding);
                            }
                        } else {
                            // Otherwise the container is emptied and, if a drawable is available,
                            // filled with a full-size ImageView. A missing image or view leaves
                            // the container empty.
                            v.removeAllViews();
                            View adView = binding.c();
                            if (adView != null) {
                                Context viewContext = adView.getContext();
                                ads_mobile_sdk.te1 imageSource = renderer.e;
                                ads_mobile_sdk.wf1 image = imageSource.a.f;
                                Drawable drawable = image != null ? image.a : null;

                                if (drawable != null) {
                                    ImageView imageView = new ImageView(viewContext);
                                    imageView.setImageDrawable(drawable);
                                    ImageView.ScaleType scaleType = binding.e();
                                    // Uses the binding's scale type and falls back to
                                    // ads_mobile_sdk.iw1.i when the binding gives none.
                                    imageView.setScaleType(scaleType == null ? ads_mobile_sdk.iw1.i : scaleType);
                                    imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                                    v.addView(imageView);
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                // Copies the current URL into the toolbar subtitle; a null URL returns null and
                // leaves the subtitle unchanged.
                case 8: {
                    BackupUtils.rethrowIfWrapped(o);
                    String url = ((ads_mobile_sdk.tx0) this.primary).getUrl();
                    if (url != null) {
                        ((Toolbar) this.secondary).setSubtitle(url);
                        return Unit.INSTANCE;
                    }
                    return null;
                }
                // Passes the database supplied at invocation, together with the captured
                // ads_mobile_sdk.n42, to the static ads_mobile_sdk.n42.a.
                case 9: {
                    BackupUtils.rethrowIfWrapped(o);
                    SQLiteDatabase database = (SQLiteDatabase) this.primary;
                    ads_mobile_sdk.n42.a((ads_mobile_sdk.n42) this.secondary, database);
                    return Unit.INSTANCE;
                }
                // Installs the captured ads_mobile_sdk.hr1 into the q field of the object returned
                // by b().
                case 10: {
                    BackupUtils.rethrowIfWrapped(o);
                    ((ads_mobile_sdk.tx0) this.primary).b().q = (ads_mobile_sdk.hr1) this.secondary;
                    return Unit.INSTANCE;
                }
                // Runs the loader's a method with the captured Context.
                case 11: {
                    BackupUtils.rethrowIfWrapped(o);
                    ads_mobile_sdk.et0 loader = (ads_mobile_sdk.pk3) this.primary;
                    Context context = (Context) this.secondary;
                    int marker = ads_mobile_sdk.pk3.Y;
                    loader.a(context);
                    return Unit.INSTANCE;
                }
                // Starts an asynchronous WebViewCompat prerender only while the shared flag
                // ads_mobile_sdk.lp3.e is true, and returns whether the call went through.
                case 12: {
                    BackupUtils.rethrowIfWrapped(o);
                    AtomicBoolean atomicFlag = ads_mobile_sdk.lp3.a;
                    ads_mobile_sdk.tx0 webView = (ads_mobile_sdk.tx0) this.primary;
                    Executor executor = (Executor) this.secondary;
                    if (ads_mobile_sdk.lp3.e.get()) {
                        try {
                            WebViewCompat.prerenderUrlAsync(webView, "https://googlemobileads.com/warmup", null, executor,
                                    new IndexedCallback(10));
                            hasChoicesView = true;
                        } catch (Exception e) {
                            // Any exception from the prerender call turns the shared flag off, so
                            // every later case-12 task skips the attempt.
                            ads_mobile_sdk.lp3.e.set(false);
                        }
                    }

                    // true only when prerenderUrlAsync returned without throwing, and false when
                    // the flag was off or the call threw.
                    return hasChoicesView;
                }
                // Assigns the captured WebViewExtension to the primary object's p field.
                case 13: {
                    BackupUtils.rethrowIfWrapped(o);
                    ((ads_mobile_sdk.tx0) this.primary).p = (WebViewExtension) this.secondary;
                    return Unit.INSTANCE;
                }
                // Copies the "watermark_overlay_png_base64" string from the bundle into the
                // captured ads_mobile_sdk.it1's v field.
                case 14: {
                    BackupUtils.rethrowIfWrapped(o);
                    SignalBundle signals = (SignalBundle) this.primary;
                    String watermark = "";
                    if (signals != null) {
                        try {
                            String s = signals.get("watermark_overlay_png_base64").asString();
                            s.getClass();
                            // s.getClass() throws on null, and that exception is caught like any
                            // other lookup failure, so watermark keeps its initial value. The same
                            // holds for a null bundle, a missing key or a non-string value.
                            watermark = s;
                        } catch (Exception e) {
                        }
                    }

                    ((ads_mobile_sdk.it1) this.secondary).v = watermark;
                    return Unit.INSTANCE;
                }
                // Stores the captured ads_mobile_sdk.zs3 in the r field of the object returned by
                // b().
                case 15: {
                    BackupUtils.rethrowIfWrapped(o);
                    ((ads_mobile_sdk.tx0) this.primary).b().r = (ads_mobile_sdk.zs3) this.secondary;
                    return Unit.INSTANCE;
                }
                // Forwards the captured AdEvent to the listener; a null listener means the event
                // is dropped.
                case 16: {
                    BackupUtils.rethrowIfWrapped(o);
                    AdEventListener listener = ((ads_mobile_sdk.ih0) this.primary).a();
                    if (listener != null) {
                        listener.onEvent((AdEvent) this.secondary);
                    }
                    return Unit.INSTANCE;
                }
                // Sets the x43 object's c_3.h atomic flag to true before making the captured view
                // visible.
                case 17: {
                    BackupUtils.rethrowIfWrapped(o);
                    ((ads_mobile_sdk.x43) this.primary).c_3.h.getAndSet(true);
                    ((ads_mobile_sdk.tx0) this.secondary).setVisibility(View.VISIBLE);
                    return Unit.INSTANCE;
                }
                // Builds an ads_mobile_sdk.ru2 from the native ad passed at invocation and the ad
                // frame held by component.k.
                case 18: {
                    BackupUtils.rethrowIfWrapped(o);
                    ads_mobile_sdk.od1 nativeAd = (ads_mobile_sdk.od1) this.primary;
                    ads_mobile_sdk.ed0 component = (ads_mobile_sdk.ed0) this.secondary;
                    ads_mobile_sdk.vw2 adFrame = ((ads_mobile_sdk.dq2) component.k.get()).z;
                    // An unset z field is reported through ViewUtils.throwLateinit with the name
                    // "_adFrame". The throw null that follows guarantees the branch cannot
                    // continue, even if that call were to return.
                    if (adFrame == null) {
                        ViewUtils.throwLateinit("_adFrame");
                        throw null;
                    }
                    ads_mobile_sdk.dq2 frameOwner = (ads_mobile_sdk.dq2) component.k.get();
                    return new ads_mobile_sdk.ru2(nativeAd, adFrame, frameOwner);
                }
                // Hands a pending frame result to follow-up coroutines, or starts a fresh
                // coroutine when nothing is pending.
                case 19: {
                    ParserUtils iterationColor = ParserUtils.ITERATION_COLOR;
                    ParserUtils androidColor = ParserUtils.ANDROID_COLOR;
                    // These three keys are stripped from the merged context before each launch, so
                    // the new coroutines do not inherit those elements from this task.
                    CoroutineKey p = ads_mobile_sdk.ti3.b;
                    BackupUtils.rethrowIfWrapped(o);
                    ads_mobile_sdk.dq2 frame = (ads_mobile_sdk.dq2) this.primary;
                    // Pending work held in frame.y is handed to two coroutines: an
                    // ads_mobile_sdk.fb that also receives the captured FrameEvent, and an
                    // ads_mobile_sdk.lo2.
                    ads_mobile_sdk.qd1 pending = frame.y;
                    if (pending != null) {
                        IndexedCallback callback = ads_mobile_sdk.rw0.f;
                        FrameEvent frameEvent = (FrameEvent) this.secondary;
                        FailureState failureState = FailureState.DEFAULT;
                        Keyed top = getContext();
                        // Each scope merges FailureState.DEFAULT with this task's own context from
                        // getContext(), then removes the keys above.
                        ints.launch(Prefs.scopeOf(ContextMerger.merge(failureState, top).minusKey(p).minusKey(androidColor).minusKey(iterationColor)),
                                null, null, new ads_mobile_sdk.fb(null, pending, frameEvent), 3);
                        ints.launch(
                                Prefs.scopeOf(ContextMerger.merge(failureState, getContext()).minusKey(p).minusKey(androidColor).minusKey(iterationColor)),
                                null,
                                null,
                                new ads_mobile_sdk.lo2(pending, null, 2),
                                3
                        );
                        // Clearing frame.y after both launches keeps a later case-19 run from
                        // handing the same pending object over a second time.
                        frame.y = null;
                    } else {
                        IndexedCallback callback = ads_mobile_sdk.rw0.f;
                        FailureState failureState = FailureState.DEFAULT;
                        Keyed top = getContext();
                        // With nothing pending, a single ads_mobile_sdk.np2 coroutine is started
                        // for the frame in a scope built the same way.
                        ints.launch(
                                Prefs.scopeOf(ContextMerger.merge(failureState, top).minusKey(p).minusKey(androidColor).minusKey(iterationColor)),
                                null,
                                null,
                                new ads_mobile_sdk.np2(frame, null, 1),
                                3
                        );
                    }

                    return Unit.INSTANCE;
                }
                // Deletes one file from the captured cache and records the attempt as a
                // CUI_NAME_PERSISTENT_CACHE_FILE_DELETE event. Failures come back as
                // ads_mobile_sdk.tu0 values rather than exceptions, and success comes back as an
                // ads_mobile_sdk.xu0 that wraps Unit.
                case 20: {
                    BackupUtils.rethrowIfWrapped(o);
                    ads_mobile_sdk.c6 cache = ((ads_mobile_sdk.pe2) this.primary).b;
                    String filename = (String) this.secondary;
                    cache.getClass();
                    ads_mobile_sdk.wv0 event = ads_mobile_sdk.wv0.CUI_NAME_PERSISTENT_CACHE_FILE_DELETE;
                    WeakHashMap registry = ads_mobile_sdk.ji3.a;
                    // The tracker returned here must be closed on every path: it is closed
                    // directly after a normal finish and through Preconditions.closeFinally when
                    // anything is thrown.
                    ads_mobile_sdk.th3 mutableMap = ads_mobile_sdk.ji3.a(event, EmptyMaps.EMPTY, true);
                    Object result;
                    try {
                        // The labelled block allows a missing cache directory to skip straight to
                        // the result check with "Cache directory not found".
                        resolve: {
                            // cache.b keeps a directory-exists answer once it is true, so the disk
                            // is checked again only while the directory has not yet been seen.
                            if (!cache.b) {
                                cache.b = cache.a.exists();
                                if (!cache.b) {
                                    result = new ads_mobile_sdk.tu0("Cache directory not found", 1);
                                    break resolve;
                                }
                            }

                            // cache.b(filename) returning null yields "Invalid filename". After
                            // that, a missing file yields "File not found" and a false from delete
                            // yields "Failed to delete file".
                            File file = cache.b(filename);
                            if (file == null) {
                                result = new ads_mobile_sdk.tu0("Invalid filename", 1);
                            } else if (!file.exists()) {
                                result = new ads_mobile_sdk.tu0("File not found", 1);
                            } else if (file.delete()) {
                                Unit done = Unit.INSTANCE;
                                result = new ads_mobile_sdk.xu0(done);
                            } else {
                                result = new ads_mobile_sdk.tu0("Failed to delete file", 1);
                            }
                        }

                        // Only results that are ads_mobile_sdk.pu0 instances are passed to
                        // ads_mobile_sdk.zi3.a.
                        if (result instanceof ads_mobile_sdk.pu0) {
                            ads_mobile_sdk.zi3.a((ads_mobile_sdk.pu0) result, false);
                        }
                    } catch (Throwable error) {
                        try {
                            mutableMap.b(error);
                            if (error instanceof PassThroughException) {
                                throw error;
                            }

                            // mutableMap.a also records everything else except OperationFailure
                            // and CancellationException.
                            if (!(error instanceof OperationFailure) && !(error instanceof CancellationException)) {
                                mutableMap.a(error);
                            }

                            // An OperationFailure is wrapped in lw0 and a CancellationException in
                            // du0. An ads_mobile_sdk.dv0 is rethrown as is, and any other
                            // throwable is wrapped in iu0.
                            if (error instanceof OperationFailure) {
                                OperationFailure failure = (OperationFailure) error;
                                throw new ads_mobile_sdk.lw0(failure);
                            }

                            if (error instanceof CancellationException) {
                                CancellationException cancellation = (CancellationException) error;
                                throw new ads_mobile_sdk.du0(cancellation);
                            }

                            if (error instanceof ads_mobile_sdk.dv0) {
                                throw error;
                            }

                            throw new ads_mobile_sdk.iu0(error);
                        } catch (Throwable rethrown) {
                            try {
                                throw rethrown;
                            } finally {
                                Preconditions.closeFinally(mutableMap, rethrown);
                            }
                        }
                    }

                    mutableMap.close();
                    return result;
                }
                // Copies the ads_mobile_sdk.hv object's u flag into the settings object through
                // its delegated property o, using the descriptor at iy0.w[3].
                case 21: {
                    BackupUtils.rethrowIfWrapped(o);
                    ads_mobile_sdk.iy0 settings = ((ads_mobile_sdk.tx0) this.primary).b();
                    boolean enabled = ((ads_mobile_sdk.hv) this.secondary).u;
                    settings.o.setValue(settings, ads_mobile_sdk.iy0.w[3], enabled);
                    return Unit.INSTANCE;
                }
                // Puts a loaded banner into the AdView: it clears the old children, records the
                // banner, refreshes the view state and attaches the banner's view.
                default: {
                    BackupUtils.rethrowIfWrapped(o);
                    AdView adView = (AdView) this.primary;
                    BannerAdHandle banner = (BannerAdHandle) this.secondary;
                    int marker = AdView.d;
                    Context context = adView.getContext();
                    Activity activity = null;
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }

                    adView.removeAllViews();
                    adView.a = banner;
                    View view = ((ads_mobile_sdk.ru2) banner).c;
                    // Reads the ads_mobile_sdk.od1 through u.a, which is passed the message "The
                    // backing field has not yet been initialized.", and stores the result of l()
                    // in adView.b before adView.b() runs.
                    adView.b = ((ads_mobile_sdk.od1) ((ads_mobile_sdk.ru2) banner).e.u.a("The backing field has not yet been initialized.")).l();
                    adView.b();
                    // The a$1 call with argument 4 is made only when the AdView sits in an
                    // Activity context.
                    if (activity != null) {
                        ((ads_mobile_sdk.g0) ((ads_mobile_sdk.db0) ads_mobile_sdk.gu0.a()).E.get()).a$1(activity, 4);
                    }

                    // A banner view that already has a parent is logged with the response info's
                    // b() value and then detached. Without this step, the addView below would
                    // throw because a child can have only one parent.
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ads_mobile_sdk.xv.c("Banner view provided from "
                                + ((ads_mobile_sdk.yu) banner).a().getResponseInfo().b()
                                + " already has a parent view. Removing its old parent.", null);
                        ((ViewGroup) parent).removeView(view);
                    }

                    adView.addView(view);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets any throwable, checked or not, be thrown without wrapping. The
     * RuntimeException return type exists only so callers can write throw rethrow(...); this
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

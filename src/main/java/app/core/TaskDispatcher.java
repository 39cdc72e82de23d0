/*
 * Runs one of many unrelated small jobs as a Runnable, choosing the job by the type given at
 * construction. Each job casts target to the type it expects, so a type paired with the wrong
 * target throws ClassCastException when run. The same class therefore serves as a posted UI
 * callback, a background worker and a protocol reader. Two longer jobs have their own methods:
 * loading an emoji font with its metadata for a waiting callback, and draining a serial task
 * queue. The largest inline job reads packets from a socket session, answers authentication and
 * TLS upgrade requests, and routes stream traffic to channels until its thread is interrupted or a
 * read fails.
 */
package app.core;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;
import androidx.fragment.app.FragmentTransition;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebViewCompat;

import ccc71.at.activities.apps.at_apps;

import com.google.android.libraries.ads.mobile.sdk.common.BaseAdAssetViewContainer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.nio.MappedByteBuffer;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;

import javax.crypto.Cipher;
import javax.net.ssl.SSLSocket;

import lib3c.app.app_manager.activities.manage_apps;
import lib3c.controls.xposed.LogcatReader;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_switch_preference;
import lib3c.ui.widgets.lib3c_switch_button;

public final class TaskDispatcher implements Runnable {
    public final Object target;
    public final int type;

    public TaskDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Reports to holder.callback at most once per call: onLoaded with the built metadata on
     * success, or onFailed with whatever any step threw. It calls cleanUp in both cases.
     */
    private final void loadEmojiFont() {
        FontRequestHolder holder = (FontRequestHolder) this.target;
        synchronized (holder.lock) {
            // A null callback means no one is waiting for the result, so nothing is fetched.
            if (holder.callback == null) {
                return;
            }
        }
        try {
            FontsContractCompat.FontInfo font = holder.fetchFont();
            int resultCode = font.getResultCode();
            if (resultCode == 2) {
                synchronized (holder.lock) {}
            }
            // Any result code other than 0 becomes an exception, so the shared failure path
            // reports it.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            MetadataRepo metadata;
            try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                ServiceFactory fontHelper = holder.fontHelper;
                Context context = holder.context;
                // getClass throws NullPointerException if fontHelper is null, which sends that
                // case to the failure path.
                fontHelper.getClass();
                FontsContractCompat.FontInfo[] fonts = new FontsContractCompat.FontInfo[]{font};
                Trace.beginSection("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                // Each nested trace section is ended in its own catch before rethrowing, and the
                // outer catch ends the enclosing section. This keeps begin and end calls paired on
                // every failure.
                try {
                    typeface = TypefaceCompat.createFromFontInfo(context, null, fonts, 0);
                } catch (Throwable e) {
                    Trace.endSection();
                    throw e;
                }
                Trace.endSection();
                MappedByteBuffer buffer = ProgressListener.mapFile(holder.context, font.getUri());
                // MetadataRepo.create needs both the mapped font file and the typeface.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = MetadataRepo.create(typeface, buffer);
                } catch (Throwable e) {
                    Trace.endSection();
                    throw e;
                }
                Trace.endSection();
            } catch (Throwable e) {
                Trace.endSection();
                throw e;
            }
            Trace.endSection();
            // The callback is read again under the lock, so a callback cleared in the meantime is
            // not invoked.
            synchronized (holder.lock) {
                EmojiCompat.MetadataRepoLoaderCallback callback = holder.callback;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            holder.cleanUp();
        } catch (Throwable e) {
            synchronized (holder.lock) {
                EmojiCompat.MetadataRepoLoaderCallback callback = holder.callback;
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
            holder.cleanUp();
        }
    }

    /**
     * Runs queued tasks one at a time, outside the lock. running stays true while a drain holds a
     * task, so a second drain started meanwhile returns at once instead of running tasks
     * concurrently.
     */
    private final void drainTaskQueue() {
        TaskQueue taskQueue = (TaskQueue) this.target;
        Runnable runnable;
        synchronized (taskQueue.queue) {
            if (taskQueue.running) {
                return;
            }
            runnable = (Runnable) taskQueue.queue.pollFirst();
            taskQueue.running = runnable != null;
        }
        while (runnable != null) {
            try {
                runnable.run();
            } catch (Throwable e) {
                synchronized (taskQueue.queue) {
                    taskQueue.running = false;
                    try {
                        taskQueue.executor.execute(taskQueue.drainTask);
                    } catch (RejectedExecutionException ignored) {
                    }
                }
                throw e;
            }
            // Polling and updating running happen in one locked step, so a task added after the
            // queue empties finds running false.
            synchronized (taskQueue.queue) {
                runnable = (Runnable) taskQueue.queue.pollFirst();
                taskQueue.running = runnable != null;
            }
        }
    }

    /**
     * Each case casts target to its own type.
     */
    @Override  // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0: {
                SocketSession session = (SocketSession) this.target;
                // Reads until the reader thread is interrupted. A read timeout loops back to
                // recheck the interrupt, while any other exception ends the loop.
                while (!session.readerThread.isInterrupted()) {
                    try {
                        InputStream input;
                        // After the TLS upgrade, all reads come from the TLS stream.
                        if (session.tlsActive) {
                            input = session.tlsInput;
                            Objects.requireNonNull(input);
                        } else {
                            input = session.plainInput;
                        }
                        // Each packet is read with the version and maxData from the last
                        // connection packet.
                        PacketBuilder packet = PacketBuilder.read(input, session.version, session.maxData);
                        int command = packet.command;
                        switch (command) {
                            // CLSE, WRTE, OKAY
                            case 1163086915:
                            case 1163154007:
                            case 1497451343: {
                                // Stream traffic before the connection packet, or for an id with
                                // no registered channel, is dropped.
                                if (!session.connected) {
                                    continue;
                                }
                                ChannelWrapper channel = (ChannelWrapper) session.streams.get(packet.arg1);
                                if (channel == null) {
                                    continue;
                                }
                                synchronized (channel) {
                                    int channelCommand = packet.command;
                                    // This command records the peer's id for the stream, marks the
                                    // channel ready and wakes one thread waiting on it.
                                    if (channelCommand == 1497451343) {
                                        channel.remoteId = packet.arg0;
                                        channel.ready.set(true);
                                        channel.acknowledged = true;
                                        channel.notify();
                                    } else if (channelCommand == 1163154007) {
                                        // Data payloads are queued for readers, and each one is
                                        // answered with the acknowledging command carrying both
                                        // ids.
                                        byte[] payload = packet.payload;
                                        synchronized (channel.incoming) {
                                            channel.incoming.add(payload);
                                            channel.incoming.notifyAll();
                                        }
                                        channel.connection.send(PacketBuilder.build(1497451343, channel.localId, channel.remoteId, null));
                                    } else {
                                        // Any other stream command closes the channel and removes
                                        // it from the map.
                                        session.streams.remove(Integer.valueOf(packet.arg1));
                                        channel.markClosed(true);
                                    }
                                    continue;
                                }
                            }
                            // AUTH
                            case 1213486401: {
                                // Authentication requests are ignored once TLS is active or when
                                // arg0 is not 1.
                                if (session.tlsActive || packet.arg0 != 1) {
                                    continue;
                                }
                                byte[] response;
                                // The first request gets a signature over its token. A later one,
                                // once a signature has been sent, gets the public key with
                                // keyLabel instead.
                                if (session.tokenSigned) {
                                    response = PacketBuilder.build(1213486401, 3, 0,
                                            RsaUtils.encodePublicKey((RSAPublicKey) ((Certificate) session.credentials.certificate).getPublicKey(), session.keyLabel));
                                } else {
                                    PrivateKey privateKey = (PrivateKey) session.credentials.privateKey;
                                    byte[] token = packet.payload;
                                    // Raw RSA in encrypt mode (1) with the private key, applied to
                                    // SIGNATURE_PADDING followed by the token, produces the
                                    // signature block.
                                    Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
                                    cipher.init(1, privateKey);
                                    cipher.update(RsaUtils.SIGNATURE_PADDING);
                                    response = PacketBuilder.build(1213486401, 2, 0, cipher.doFinal(token));
                                    session.tokenSigned = true;
                                }
                                session.send(response);
                                continue;
                            }
                            // CNXN
                            case 1314410051:
                                // Stores the peer's version and maxData for later reads, then
                                // wakes every thread waiting on the session.
                                synchronized (session) {
                                    session.version = packet.arg0;
                                    session.maxData = packet.arg1;
                                    session.connected = true;
                                    session.notifyAll();
                                    continue;
                                }
                            // STLS
                            case 1397511251: {
                                // The reply goes out on the plain stream before the socket is
                                // wrapped. autoClose true makes closing the SSLSocket also close
                                // the underlying socket.
                                session.send(PacketBuilder.build(1397511251, 16777216, 0, null));
                                SSLSocket socket = (SSLSocket) ContextBinder.createSslContext(session.credentials).getSocketFactory()
                                        .createSocket(session.socket, session.host, session.port, true);
                                socket.startHandshake();
                                Log.d("n7", "Handshake succeeded.");
                                // The TLS streams are installed under the session lock only after
                                // the handshake succeeds.
                                synchronized (session) {
                                    session.tlsInput = socket.getInputStream();
                                    session.tlsOutput = socket.getOutputStream();
                                    session.tlsActive = true;
                                    continue;
                                }
                            }
                            default: {
                                Log.e("n7", String.format("Unrecognized command = 0x%x", Integer.valueOf(command)));
                                continue;
                            }
                        }
                    } catch (SocketTimeoutException e) {
                        // A read timeout is not an error; the loop only rechecks the interrupt
                        // flag.
                        continue;
                    } catch (Exception e) {
                        // The failure is kept in lastError before the loop ends.
                        session.lastError = e;
                        e.printStackTrace();
                    }
                    // Reached only through the general catch, since every path inside the try
                    // continues the loop.
                    break;
                }
                // On exit, every channel is closed (IOException is ignored) and the map is
                // cleared. Threads woken by notifyAll resume only after the lock is released, so
                // they see connected and running already false.
                synchronized (session) {
                    ConcurrentHashMap streams = session.streams;
                    for (ChannelWrapper channel : (Collection<ChannelWrapper>) streams.values()) {
                        try {
                            channel.close();
                        } catch (IOException ignored) {
                        }
                    }
                    streams.clear();
                    session.notifyAll();
                    session.connected = false;
                    session.running = false;
                }
                return;
            }
            case 1: {
                RunnableHolder holder = (RunnableHolder) this.target;
                // The pending runnable is cleared only after it returns, so if it throws it stays
                // set.
                Runnable pending = holder.pending;
                if (pending != null) {
                    pending.run();
                    holder.pending = null;
                }
                return;
            }
            case 2:
                ActivityHelper.handle((ActivityHelper) this.target);
                return;
            case 3:
                // 4 is View.INVISIBLE.
                FragmentTransition.setViewVisibility((ArrayList) this.target, 4);
                return;
            case 4:
                this.loadEmojiFont();
                return;
            case 5: {
                Iterator iterator = ((androidx.fragment.app.y) this.target).n.iterator();
                if (iterator.hasNext()) {
                    iterator.next().getClass();
                    Logger2.throwClassCast();
                }
                return;
            }
            case 6:
                ((CounterHolder) this.target).count++;
                return;
            case 7: {
                DispatchRunnable runnable = (DispatchRunnable) this.target;
                // The trace section is ended even when the runnable throws. An error from ending
                // it is added as suppressed, so the runnable's exception is the one that
                // propagates.
                Trace.beginSection("Cronet JavaUrlRequest.AsyncUrlRequestCallback#executeOnFallbackExecutor  onFailed running callback");
                try {
                    runnable.run();
                } catch (Throwable e) {
                    try {
                        Trace.endSection();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }
                Trace.endSection();
                return;
            }
            case 8: {
                TrafficInfoTask task = (TrafficInfoTask) this.target;
                // A RuntimeException while logging traffic info is logged and swallowed.
                try {
                    RequestLogContext logContext = task.logContext;
                    logContext.logger.logCronetTrafficInfo(logContext.requestInfo, task.buildTrafficInfo());
                } catch (RuntimeException e) {
                    Log.i("r81", "Error while trying to log CronetTrafficInfo: ", e);
                }
                return;
            }
            case 9:
                this.drainTaskQueue();
                return;
            case 10: {
                LifecycleHolder holder = (LifecycleHolder) this.target;
                androidx.lifecycle.LifecycleRegistry registry = holder.registry;
                // ON_PAUSE is sent only when nothing is resumed. ON_STOP is sent only when nothing
                // is started and a pause was already sent, which keeps pause before stop.
                if (holder.resumedCount == 0) {
                    holder.pauseSent = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (holder.startedCount == 0 && holder.pauseSent) {
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    holder.stopSent = true;
                }
                return;
            }
            case 11: {
                SwipeRefreshLayout layout = (SwipeRefreshLayout) this.target;
                // The posted end of the layout's refresh animation
                layout.setRefreshing(false);
                return;
            }
            case 12: {
                View view = ((androidx.core.view.insets.a) this.target).a;
                ViewParent parent = view.getParent();
                // The view is detached only when its parent is a ViewGroup; otherwise nothing
                // changes.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                return;
            }
            case 13: {
                WebViewCompat.WebViewStartUpCallback callback = (WebViewCompat.WebViewStartUpCallback) this.target;
                callback.onSuccess(new CacheConfig(false));
                return;
            }
            case 14: {
                EmojiMetadataHolder holder = (EmojiMetadataHolder) this.target;
                ((TaskScheduler) holder.guard).runCriticalSection(new CallbackAdapter(13, holder));
                return;
            }
            case 15: {
                BackupSettingsDialog dialog = (BackupSettingsDialog) ((MultiTypeAsyncTask) this.target).target;
                View measuredView = dialog.doNotAskRow;
                // The width is read while the row is still measured, and only then is the row
                // hidden with GONE.
                dialog.doNotAskRowWidth = measuredView.getMeasuredWidth();
                measuredView.setVisibility(View.GONE);
                return;
            }
            case 16: {
                ads_mobile_sdk.bp3 watcher = (ads_mobile_sdk.bp3) this.target;
                ads_mobile_sdk.ap3 listener = new ads_mobile_sdk.ap3(watcher);
                // A failure to start watching active ops on the appops service is ignored.
                try {
                    ((AppOpsManager) watcher.b.getSystemService("appops")).startWatchingActive(ads_mobile_sdk.bp3.h, watcher.c_3, listener);
                } catch (Throwable ignored) {
                }
                return;
            }
            case 17: {
                ads_mobile_sdk.ew1 holder = (ads_mobile_sdk.ew1) this.target;
                synchronized (holder) {
                    // Skipped once holder.d is set. Otherwise a spacer view is created once and
                    // added to the container unless it is already the container's child.
                    if (!holder.d.get()) {
                        Context context = holder.b.getContext();
                        if (context != null) {
                            if (holder.e == null) {
                                View view = new View(context);
                                // -1 is MATCH_PARENT, so the spacer spans the container's width
                                // with zero height.
                                view.setLayoutParams(new FrameLayout.LayoutParams(-1, 0));
                                holder.e = view;
                            }
                            BaseAdAssetViewContainer container = holder.b;
                            View spacer = holder.e;
                            if (!container.equals(spacer != null ? spacer.getParent() : null)) {
                                holder.b.addView(holder.e);
                            }
                        }
                    }
                }
                return;
            }
            case 18: {
                ads_mobile_sdk.f32 monitor = (ads_mobile_sdk.f32) this.target;
                NetworkChangeCallback callback = new NetworkChangeCallback(1, monitor);
                // A failure to register the default network callback is ignored.
                try {
                    ((ConnectivityManager) monitor.a.getSystemService("connectivity")).registerDefaultNetworkCallback(callback);
                } catch (Throwable ignored) {
                }
                return;
            }
            case 19:
                ((HttpURLConnection) this.target).disconnect();
                return;
            case 20: {
                at_apps activity = (at_apps) this.target;
                // Skipped while the activity is finishing; a failure to set the pager's offscreen
                // limit is only logged.
                if (!activity.isFinishing()) {
                    try {
                        activity.pager.setOffscreenPageLimit(3);
                    } catch (Exception e) {
                        Log.e("app.ui", "Failed to set off screen limit", e);
                    }
                }
                return;
            }
            case 21:
                ViewUtils.requestLayoutRecursive((ViewGroup) ((AlertDialog) this.target).getWindow().getDecorView());
                return;
            case 22: {
                lib3c_ui_settings settings = (lib3c_ui_settings) this.target;
                // The subscription model shows PermissionChecks; otherwise ConfirmDialog is shown.
                if (BillingManager.getInstance().isSubscribeModel()) {
                    new PermissionChecks(settings, null).show();
                } else {
                    new ConfirmDialog(settings, null).show();
                }
                return;
            }
            case 23:
                ((LogcatReader.ImmersiveListener) null).invokeImmersive((LogcatReader.ImmersiveListener) this.target);
                return;
            case 24: {
                lib3c_switch_button button = (lib3c_switch_button) this.target;
                int unset = lib3c_switch_button.UNSET;
                // The selection is refreshed only while the button is shown.
                if (button.isShown()) {
                    button.updateSelection();
                }
                return;
            }
            case 25: {
                lib3c_switch_preference preference = (lib3c_switch_preference) this.target;
                // The listener is removed while the persisted value (false when absent) is
                // applied, so setChecked does not notify the preference. The listener is then
                // restored.
                preference.switchView.setOnCheckedChangeListener(null);
                preference.switchView.setChecked(preference.getPersistedBoolean(false));
                preference.switchView.setOnCheckedChangeListener(preference);
                return;
            }
            case 26:
                ViewUtils.clearBackgroundRecursive((View) this.target);
                return;
            case 27:
                manage_apps.finishIfFocused((manage_apps) this.target);
                return;
            // Every type not listed above, including any above 27, reloads the filter's apps.
            default: {
                AppFilter handler = (AppFilter) this.target;
                int allocator = AppFilter.DEFAULT_MODE;
                handler.reloadApps(true);
                return;
            }
        }
    }
}

/*
 * Bundles several unrelated helpers behind two untyped slots, first and second, whose contents
 * depend on the constructor used: billing log sending, memory info refresh, package installer
 * sessions, manifest tag collection, task listener removal and an enable toggle. Each method casts
 * the slots to the types it needs, so calling a method on an instance set up for another role
 * fails at that cast. The log methods build a LogEntry from a settings message and one event, send
 * it through the BillingTransport in second, and catch any Throwable, reporting it through
 * BillingLog instead of throwing.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.util.Log;

import ccc71.am.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;

import lib3c.app.app_manager.services.apk_install_service;

public final class SessionManager implements TagListener, EnabledCallback, EventLogger, CompleteListener {
    /**
     * Holds the settings message for logging, the ActivityManager for memory, a Context for
     * installs, the latest tag name while reading a manifest, or a ListenerRegistry or Activity
     * for callbacks.
     */
    public Object first;
    /**
     * Holds the BillingTransport, MemoryInfo, PackageInstaller, ApkManifestReader,
     * TaskCompletionHelper or AppActionsDialog that pairs with first.
     */
    public Object second;

    /**
     * Logging role: second becomes a BillingTransport backed by a LogTransport for the default
     * destination with the "proto" encoding, and settingsMessage is the base settings for every
     * logged entry.
     */
    public SessionManager(Context context, SettingsMessage2 settingsMessage) {
        BillingTransport transport = new BillingTransport();
        try {
            TransportHub.init(context);
            TransportFactory factory = TransportHub.get().createFactory(Destinations.DEFAULT);
            EncodingName encoding = new EncodingName("proto");
            ModuleLoader moduleLoader = new ModuleLoader(3);
            Set supportedEncodings = (Set) factory.items;
            // Membership uses EncodingName equality against the encodings listed in the factory's
            // items.
            if (supportedEncodings.contains(encoding)) {
                transport.factory = new LogTransport(factory.current, encoding, moduleLoader, factory.owner);
            } else {
                throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", new Object[]{encoding, supportedEncodings}));
            }
        }catch(Throwable e)
        {
            // Any failure, including an unsupported encoding, leaves a disabled transport instead
            // of failing construction, so logging calls still find a BillingTransport in second.
            transport.disabled = true;
        }
        this.second = transport;
        this.first = settingsMessage;
    }

    /**
     * Memory role: second is a MemoryInfo that refreshMemoryInfo fills in place.
     */
    public SessionManager(Context context)
    {
        super();
        this.first = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.second = new ActivityManager.MemoryInfo();
        this.refreshMemoryInfo();
    }

    /**
     * Overwrites the same MemoryInfo in second on each call, so anyone holding it sees the latest
     * figures; on API 34 and newer Api34Helper receives the object after the system has filled it.
     */
    public void refreshMemoryInfo() {
        ActivityManager am = (ActivityManager) this.first;
        ActivityManager.MemoryInfo mi = (ActivityManager.MemoryInfo) this.second;
        am.getMemoryInfo(mi);
        long availMem = mi.availMem;
        if (Build.VERSION.SDK_INT >= 34) {
            Api34Helper.updateMemoryInfo(mi);
        }
    }

    /**
     * Install role: first is a Context and second the PackageInstaller; the commit outcome goes to
     * apk_install_service through a service PendingIntent with request code 0.
     */
    public void doCommitSession(int sessionId) {
        PackageInstaller.Session session = null;
        try {
            try {
                session = ((PackageInstaller) this.second).openSession(sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Create an install status receiver.
            Intent intent = new Intent(((Context) this.first).getApplicationContext(), apk_install_service.class);

            // The install result is delivered to apk_install_service. FLAG_MUTABLE lets the
            // installer add the status extras to the intent.
            PendingIntent pendingIntent = PendingIntent.getService(((Context) this.first).getApplicationContext(),
                    0, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
            // Commit the session (this actually installs it.)
            session.commit(pendingIntent.getIntentSender());

            session.close();
            Log.d("acme.app.am", "doCommitSession: " + ((PackageInstaller) this.second).getMySessions());
            Log.d("acme.app.am", "doCommitSession: " + "after session commit ");
        } finally {
            // This close also runs when commit or intent creation throws after the session opened.
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Streams one split into an install session. A path of "-" means no source: the split opens
     * with the given length and nothing is copied. For an existing file the size replaces length,
     * so a 3000000-byte file reserves 3000000 bytes whatever length was passed.
     */
    public void writeApk(int sessionId, String splitName, String path, long length) {
        PackageInstaller.Session session = null;
        InputStream in = null;
        OutputStream out = null;
        if ("-".equals(path)) {
            path = null;
        } else if (path != null) {
            File file = new File(path);
            if (file.isFile()) {
                length = file.length();
            }
        }
        // A failure while opening, copying or syncing is only logged; the method returns normally
        // either way.
        try {
            session = ((PackageInstaller) this.second).openSession(sessionId);
            if (path != null) {
                in = new FileInputStream(path);
            }
            out = session.openWrite(splitName, 0, length);
            // Copies in 64 KiB chunks; with no input stream the loop body never runs.
            byte[] buffer = new byte[65536];
            int c;
            while (in != null && (c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
            session.fsync(out);
        } catch (Exception e) {
            Log.e("acme.app.am", "Error: failed to write", e);
        } finally {
            // Closes the output, then the input, then the session, all in one try block.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (session != null) {
                    session.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Collects activity and receiver class names and the action names declared under them.
    public void onStartTag(XmlTag tag) {
        // Manifest role: second is the ApkManifestReader with the package name in owner, the
        // current component and the results list; first records the latest tag name.
        ApkManifestReader state = (ApkManifestReader) this.second;
        String tagName = (String) tag.name;
        ArrayList attributes = (ArrayList) tag.attributes;
        this.first = tagName;
        int i = 0;
        // An action tag adds its name values to the most recent activity or receiver; an action
        // met before any such component is ignored, and all other tags do nothing.
        if (!tagName.equals("activity") && !tagName.equals("receiver")) {
            if (tagName.equals("action") && state.current != null) {
                // Every attribute called name is added, not only the first.
                for (; i < attributes.size(); i++) {
                    XmlAttribute attribute = (XmlAttribute) attributes.get(i);
                    if (attribute.name.equals("name")) {
                        ((ComponentEntry) state.current).actions.add(attribute.value);
                    }
                }
            }
            return;
        }
        // An activity or receiver starts a new entry that becomes current for later action tags
        // and is added to results even without a name attribute.
        ComponentEntry entry = new ComponentEntry();
        entry.actions = new ArrayList<>();
        state.current = entry;
        for (; i < attributes.size(); i++) {
            XmlAttribute attribute = (XmlAttribute) attributes.get(i);
            if (attribute.name.equals("name")) {
                entry.className = attribute.value;
                // Relative class names are resolved against the package name
                if (entry.className.startsWith(".")) {
                    // With owner a.b, ".Main" becomes a.b.Main and "Main" also becomes a.b.Main; a
                    // name like x.y.Main stays as it is.
                    entry.className = (String) state.owner + entry.className;
                } else if (!entry.className.contains(".")) {
                    entry.className = (String) state.owner + "." + entry.className;
                }
                // Only the first name attribute sets the class name.
                break;
            }
        }
        ((ArrayList) state.results).add(entry);
    }

    @Override
    public void onComplete(Task task) {
        // Callback role: first is the ListenerRegistry and second the listener to drop; the
        // removal is made while holding the registry's lock object.
        ListenerRegistry helper = (ListenerRegistry) this.first;
        TaskCompletionHelper mListener = (TaskCompletionHelper) this.second;

        synchronized (helper.lock) {
            helper.pendingListeners.remove(mListener);
        }
    }

    public void logEvent(ApiEvent eventType){
        try{
            // The outer catch also covers a ClassCastException when first does not hold a
            // SettingsMessage2.
            this.logEventInternal(eventType,(SettingsMessage2) this.first);
        }catch (Throwable e) {
            BillingLog.logError("BillingLogger", "Unable to log.", e);
        }

    }

    /**
     * Shared send path: a null event is dropped; otherwise the entry uses sm2 as its settings, so
     * callers can pass settings other than the stored ones.
     */
    public void logEventInternal(ApiEvent es, SettingsMessage2 sm2) {
        if (es == null) {
            return;
        }
        try {
            LogEntryBuilder entryBuilder = LogEntry.newBuilder();
            entryBuilder.setSettings(sm2);

            // As in every builder here, copyOnWrite is called before writing straight into the
            // builder's instance.
            entryBuilder.copyOnWrite();
            LogEntry.setApiEvent((LogEntry) entryBuilder.instance, es);
            LogEntry entry = (LogEntry) entryBuilder.build();
            BillingTransport transport = (BillingTransport) this.second;
            transport.send(entry);
        } catch (Throwable e) {
            BillingLog.logError("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Unlike logEventInternal, a null usage event is not filtered; whatever fails is logged.
     */
    public void logUsageEvent(UsageEvent wv) {
        try {

            LogEntryBuilder entryBuilder = LogEntry.newBuilder();
            entryBuilder.setSettings((SettingsMessage2) this.first);
            entryBuilder.copyOnWrite();
            LogEntry.setUsageEvent((LogEntry) entryBuilder.instance, wv);

            LogEntry entry = (LogEntry) entryBuilder.build();

            BillingTransport transport = (BillingTransport) this.second;
            transport.send(entry);
        } catch (Throwable e) {
            BillingLog.logError("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Copies es with its details flag set to z. A non-zero j goes as the duration on a copy of the
     * settings, leaving first unchanged; with j = 0 the stored settings are sent as they are.
     */
    public void logEventWithFlag(ApiEvent es, long j, boolean z) {
        ApiEvent flaggedEvent;
        try {
            ApiEventBuilder eventBuilder = (ApiEventBuilder) es.toBuilder();
            EventDetailsBuilder detailsBuilder = (EventDetailsBuilder) es.getDetails().toBuilder();
            detailsBuilder.copyOnWrite();
            EventDetails.setFlag((EventDetails) detailsBuilder.instance, z);
            eventBuilder.copyOnWrite();
            ApiEvent.setDetails((ApiEvent) eventBuilder.instance, (EventDetails) detailsBuilder.build());
            flaggedEvent = (ApiEvent) eventBuilder.build();
        } catch (Throwable e) {
            // A failure while building the event ends the call, so nothing is sent.
            BillingLog.logError("BillingLogger", "Unable to log.", e);
            return;
        }
        SettingsMessage2 settings = (SettingsMessage2) this.first;
        try {
            if (j != 0L) {
                DefaultAdapter settingsBuilder = (DefaultAdapter) settings.toBuilder();
                settingsBuilder.ensureMutable();
                SettingsMessage2.setDuration((SettingsMessage2) settingsBuilder.instance, j);
                settings = (SettingsMessage2) settingsBuilder.build();
            }
            logEventInternal(flaggedEvent, settings);
        } catch (Throwable e) {
            BillingLog.logError("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Like logEventWithFlag, but count i is also stored in first, so later entries carry it, while
     * duration j applies to this entry only. Example: i = 2, j = 500 sends count 2 with duration
     * 500, and a later logEvent still sends count 2 but not this duration.
     */
    public void logEventWithQuantityAndFlag(ApiEvent es, int i, long j, boolean z) {
        ApiEvent flaggedEvent;
        try {

            DefaultAdapter settingsMessage = (DefaultAdapter) ((SettingsMessage2) this.first).toBuilder();
            settingsMessage.ensureMutable();
            SettingsMessage2.setCount((SettingsMessage2) settingsMessage.instance, i);
            // first is replaced before the event is built, so the new count stays stored even if
            // building the event then fails.
            this.first = (SettingsMessage2) settingsMessage.build();

            ApiEventBuilder eventBuilder = (ApiEventBuilder) es.toBuilder();
            EventDetailsBuilder detailsBuilder = (EventDetailsBuilder) es.getDetails().toBuilder();
            detailsBuilder.copyOnWrite();
            EventDetails.setFlag((EventDetails) detailsBuilder.instance, z);
            eventBuilder.copyOnWrite();
            ApiEvent.setDetails((ApiEvent) eventBuilder.instance, (EventDetails) detailsBuilder.build());
            flaggedEvent = (ApiEvent) eventBuilder.build();
        } catch (Throwable e) {
            BillingLog.logError("BillingLogger", "Unable to log.", e);
            return;
        }
        SettingsMessage2 settings = (SettingsMessage2) this.first;
        try {
            if (j != 0L) {
                DefaultAdapter settingsBuilder = (DefaultAdapter) settings.toBuilder();
                settingsBuilder.ensureMutable();
                SettingsMessage2.setDuration((SettingsMessage2) settingsBuilder.instance, j);
                settings = (SettingsMessage2) settingsBuilder.build();
            }
            logEventInternal(flaggedEvent, settings);
        } catch (Throwable e) {
            BillingLog.logError("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Same count and duration handling as logEventWithQuantityAndFlag, but es is sent with its
     * flag unchanged.
     */
    public void logEventWithQuantity(ApiEvent es, int i, long j) {
        try {
            DefaultAdapter countBuilder = (DefaultAdapter) ((SettingsMessage2) this.first).toBuilder();
            countBuilder.ensureMutable();
            SettingsMessage2.setCount((SettingsMessage2) countBuilder.instance, i);
            SettingsMessage2 settings = (SettingsMessage2) countBuilder.build();
            this.first = settings;
            if (j != 0L) {
                DefaultAdapter durationBuilder = (DefaultAdapter) settings.toBuilder();
                durationBuilder.ensureMutable();
                SettingsMessage2.setDuration((SettingsMessage2) durationBuilder.instance, j);
                settings = (SettingsMessage2) durationBuilder.build();
            }
            logEventInternal(es, settings);
        } catch (Throwable e) {
            BillingLog.logError("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Status events are not null-checked, unlike the api, diagnostic and connection events.
     */
    public void logStatusEvent(StatusEvent xx) {
        try {
            BillingTransport transport = (BillingTransport) this.second;
            LogEntryBuilder entryBuilder = LogEntry.newBuilder();
            entryBuilder.setSettings((SettingsMessage2) this.first);
            entryBuilder.copyOnWrite();
            LogEntry.setStatusEvent((LogEntry) entryBuilder.instance, xx);
            LogEntry entry = (LogEntry) entryBuilder.build();
            transport.send(entry);
        } catch (Throwable e) {
            BillingLog.logError("BillingLogger", "Unable to log.", e);
        }
    }

    public void logDiagnosticEvent(DiagnosticEvent g) {
        if (g == null) {
            return;
        }
        try {
            LogEntryBuilder entryBuilder = LogEntry.newBuilder();
            entryBuilder.setSettings((SettingsMessage2) this.first);
            entryBuilder.copyOnWrite();
            LogEntry.setDiagnosticEvent((LogEntry) entryBuilder.instance, g);
            LogEntry entry = (LogEntry) entryBuilder.build();
            BillingTransport transport = (BillingTransport) this.second;
            transport.send(entry);
        } catch (Throwable e) {
            BillingLog.logError("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Takes the settings from the caller instead of first; a null event is dropped.
     */
    public void logConnectionEvent(ConnectionEvent connectionEvent, SettingsMessage2 sm2) {
        if (connectionEvent == null) {
            return;
        }
        try {

            LogEntryBuilder entryBuilder = LogEntry.newBuilder();
            entryBuilder.setSettings(sm2);
            entryBuilder.copyOnWrite();
            LogEntry.setConnectionEvent((LogEntry) entryBuilder.instance, connectionEvent);
            LogEntry entry = (LogEntry) entryBuilder.build();
            BillingTransport transport = (BillingTransport) this.second;
            transport.send(entry);
        } catch (Throwable e) {
            BillingLog.logError("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Stores the pair as given for the install, manifest, task-completion and toggle methods, each
     * of which casts the slots itself.
     */
    public SessionManager(Object helper, Object listener) {
        this.first = helper;
        this.second = listener;
    }

    /**
     * Leaves both slots null, so the public fields must be assigned before any method that casts
     * and uses them.
     */
    public SessionManager() {
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // first must be an Activity and second an AppActionsDialog: enabling starts a
        // ClearCacheTask in parallel, and disabling calls the dialog's dismissCallback when one is
        // set.
        if (enabled) {
            Context activity = (Activity) this.first;
            new ClearCacheTask(this, activity, activity.getString(R.string.title_clear_apps_data)).executeParallel(new Void[0]);
        }
        else {
            ProgressListener act = ((AppActionsDialog) this.second).dismissCallback;
            if (act != null) {
                act.onDismissed();
            }
        }
    }

}

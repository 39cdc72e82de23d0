/*
 * Bundles many unrelated callbacks into one class: each instance carries an integer type code and
 * two untyped payloads, and most methods cast first and second to the classes their branch
 * expects. Methods that serve several callers, such as onEnabledChanged, onComplete, onResult,
 * onPreferenceClick, call and execute, switch on type. Single-purpose methods ignore it. Callers
 * must pair each type with payloads of matching classes, because a mismatch only shows up as a
 * ClassCastException when the callback runs. Some branches create DispatchTask objects with their
 * own type codes to carry results into later asynchronous steps.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.http.UrlResponseInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.Preference;

import ccc71.am.R;

import com.google.android.play.core.review.ReviewInfo;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import lib3c.app.app_manager.activities.device_schedule;
import lib3c.controls.xposed.CheckXposedTask;
import lib3c.ui.settings.lib3c_ui_settings;

public final class Dispatcher2 implements PurchaseListener, StoreFunction, OnApplyWindowInsetsListener, IoRunnable, IoCallable, SignatureCheck, Preference.OnPreferenceClickListener, SynchronizedAction, EnabledCallback, CompleteListener, FilesPickedListener {
    /**
     * Selects the branch that multi-branch methods run. The constructor stores it without checks,
     * so an unlisted code falls through to each method's default branch.
     */
    public final int type;
    /**
     * Payload whose class depends on both type and the method invoked; it is cast without any
     * instanceof check.
     */
    public final Object first;
    public final Object second;

    /**
     * Stores all three values exactly as given. Nothing is validated until a callback runs and
     * casts them.
     */
    public Dispatcher2(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Chooses the service interface from serviceKey.kind and resolves it through the registry,
     * using the context's installer. Kinds 0 to 3 map to fixed classes; any other kind, including
     * negative ones, resolves KeySource.
     */
    public Object lookupByType(ComponentContext componentContext) {
        ServiceRegistry serviceRegistry = (ServiceRegistry) this.first;
        ServiceKey serviceKey = (ServiceKey) this.second;
        // The installer is fetched once before the switch, so whichever kind is chosen uses the
        // same installer.
        PackageInstaller2 installer = componentContext.getInstaller();
        switch (serviceKey.kind) {
            case 0:
                return serviceRegistry.lookup(installer, SettingsSource.class);
            case 1:
                return serviceRegistry.lookup(installer, ActionSource.class);
            case 2:
                return serviceRegistry.lookup(installer, Constants5.class);
            case 3:
                return serviceRegistry.lookup(installer, Marker3.class);
            default:
                return serviceRegistry.lookup(installer, KeySource.class);
        }
    }

    /** Type 8: locks each picked backup (a ".protected" file in its version folder), or unlocks a locked one. */
    @Override
    public void onFilesPicked(FileEntry[] files) {
        // An empty array does nothing. For each entry, a failed delete or create is only logged,
        // and the loop continues with the remaining entries.
        for (FileEntry backup : files) {
            FileBase marker = FileUtils.getChild(backup, ".protected");
            // Checking exists() first lets one call do both jobs: an existing marker is deleted,
            // and a missing one is created. A false result from either path counts as a failure.
            if (!(marker.exists() ? marker.delete() : marker.createNewFile())) {
                Log.e("3c.app.am", "Failed to change protection of " + backup.getPath());
            }
        }
    }

    /**
     * Handles a yes/no answer. Which payloads are read, and whether confirmed matters at all,
     * depend on type. Codes not listed below take the default branch, which opens a file.
     */
    @Override
    public void onEnabledChanged(boolean confirmed) {
        switch (this.type) {
            case 8:
                // The picked backups were (un)locked in onFilesPicked; picked or not, the selection ends.
                ((BackupController2) this.first).finishPicking();
                break;
            case 9:
                device_schedule deviceSchedule = (device_schedule) this.first;
                CompoundButton compoundButton = (CompoundButton) this.second;
                // Type 9 ignores confirmed. It only resets the switch to off when the schedule is
                // not allowed under the current clean-system setting; an allowed schedule keeps
                // the user's choice.
                if (!PermissionChecks.isAllowed(deviceSchedule, BillingManager.getInstance().getCleanSystem())) {
                    compoundButton.setChecked(false);
                }
                break;
            case 10:
                EasyAppsFragment freezeActivity = (EasyAppsFragment) this.first;
                ScheduleTask schedule = (ScheduleTask) this.second;
                int freezeIndex = EasyAppsFragment.ZERO;
                // Confirming always starts the action. Declining drops the dalvik wipe first
                // and starts the rest only when at least one option is still enabled.
                if (confirmed) {
                    freezeActivity.startAction(schedule);
                } else {
                    schedule.wipeDalvik = false;
                    // The count is taken after wipeDalvik is cleared, so it reflects only the
                    // options left over after the decline.
                    if (schedule.countEnabledOptions() != 0) {
                        freezeActivity.startAction(schedule);
                    }
                }
                break;
            case 11:
                AppEventsFragment appEventsFragment = (AppEventsFragment) this.first;
                androidx.fragment.app.FragmentActivity host = (androidx.fragment.app.FragmentActivity) this.second;
                int defaultIndex = AppEventsFragment.defaultIndex;
                if (confirmed) {
                    // Only a confirmation starts the reset task, on a parallel executor, labelled
                    // with the resetting text. Declining does nothing.
                    new AppActionTask(appEventsFragment, host, appEventsFragment.getString(R.string.text_resetting)).executeParallel(new Void[0]);
                }
                break;
            case 14:
                // The answer is ignored: installedOnSd is set on this path, so the result is false.
                CheckXposedTask xposedTask = (CheckXposedTask) this.first;
                // The listener is optional here; with a null second, the computed result is simply
                // dropped.
                if (this.second != null) {
                    ((ProgressListener) this.second).onResult(xposedTask.xposedInstalled && !xposedTask.installedOnSd);
                }
                break;
            case 24:
                final Activity activity = (Activity) this.first;
                final ProgressListener listener = (ProgressListener) this.second;
                // Types 24 to 27 share one shape. Confirming opens the store page for a package id
                // appended to the store URL. The listener is told false whether or not the user
                // confirmed.
                if (confirmed) {
                    ViewUtils.openHelpUrl(activity, activity.getString(R.string.text_store_url) + PackageNames.upgradeId);
                }
                // Unlike types 25 to 27, type 24 accepts a null listener.
                if (listener != null) {
                    listener.onResult(false);
                }
                break;
            case 25:
                final Activity activity2 = (Activity) this.first;
                final OpenAppActionListener listener2 = (OpenAppActionListener) this.second;
                if (confirmed) {
                    ViewUtils.openHelpUrl(activity2, activity2.getString(R.string.text_store_url) + LicenseConstants.sqlitePackage);
                }
                // There is no null check here, so callers of types 25 to 27 must supply a
                // listener.
                listener2.onResult(false);
                break;
            case 26:
                final Activity activity3 = (Activity) this.first;
                final OpenAppActionListener listener3 = (OpenAppActionListener) this.second;
                if (confirmed) {
                    ViewUtils.openHelpUrl(activity3, activity3.getString(R.string.text_store_url) + LicenseConstants.networkPackage);
                }
                listener3.onResult(false);
                break;
            case 27:
                final Activity activity4 = (Activity) this.first;
                final OpenAppActionListener listener4 = (OpenAppActionListener) this.second;
                if (confirmed) {
                    ViewUtils.openHelpUrl(activity4, activity4.getString(R.string.text_store_url) + LicenseConstants.usagePackage);
                }
                listener4.onResult(false);
                break;
            default:
                Activity activity5 = (Activity) this.first;
                FileSelection fileSelection = (FileSelection) this.second;
                // The selection's target is cast to FileBase and opened only on confirmation;
                // declining leaves it untouched.
                if (confirmed) {
                    AppUtils.openFile(activity5, (FileBase) fileSelection.target, null);
                }
                break;
        }
    }

    @Override
    public void onComplete(Task result) {
        switch (this.type) {
            case 12:
                ads_mobile_sdk.k33 owner = (ads_mobile_sdk.k33) this.first;
                TaskCompletionHelper taskCompletionHelper = (TaskCompletionHelper) this.second;
                // The removal holds the monitor of owner.f, so it is serialized with any other
                // block synchronized on that same object.
                synchronized (owner.f) {
                    owner.e.remove(taskCompletionHelper);
                }
                break;
            default:
                Activity contextProvider = (Activity) this.first;
                com.google.android.play.core.review.b reviewManager = (com.google.android.play.core.review.b) this.second;
                // When the task succeeds, its result is taken as the ReviewInfo and the review
                // flow is launched with a logging listener. A ResolvableError is resolved. Any
                // other exception is ignored.
                if (result.exception == null) {
                    reviewManager.a(contextProvider, (ReviewInfo) result.result).addListener(new Logger2(20));
                } else if (result.exception instanceof ResolvableError) {
                    ((ResolvableError) result.exception).resolve();
                }
                break;
        }
    }

    @Override
    public void onResult(PurchaseResult response, List list) {
        switch (this.type) {
            case 18:
                List previous = (List) this.first;
                UiUtils uiUtils = (UiUtils) this.second;
                boolean hasItems = true;
                // hasItems is false only when both lists are null; a single null list is treated
                // as empty. Example: previous [a, b] with list null gives merged [a, b] and
                // hasItems true, while both null gives an empty list and false.
                if (previous == null && list == null) {
                    hasItems = false;
                }
                // A new list is built, so neither input list is changed.
                ArrayList merged = new ArrayList();
                if (hasItems) {
                    if (previous != null) {
                        merged.addAll(previous);
                    }
                    if (list != null) {
                        merged.addAll(list);
                    }
                }
                uiUtils.updateList(merged, hasItems);
                break;
            default:
                ProductBuilder productBuilder = (ProductBuilder) this.first;
                ResultCallback resultListener = (ResultCallback) this.second;
                // The original response and list travel inside a type 14 DispatchTask together
                // with the callback, so they are still available when the product query answers.
                BillingManager2.billingClient.queryProducts(productBuilder, new DispatchTask(14, response, list, resultListener));
                break;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // handled is a one-element array that works as a mutable flag shared with whoever created
        // this listener. Once it holds true, insets are no longer applied to the view.
        boolean[] handled = (boolean[]) this.first;
        Activity activity = (Activity) this.second;
        if (!handled[0]) {
            ViewUtils.applyInsets(activity, view, insets.getInsets(527));
        }
        // CONSUMED is returned on both paths, so child views never receive these insets through
        // this dispatch.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Each branch opens a color picker seeded with the currently stored color, then adds a
        // reset button whose default color depends on the theme. Every branch returns true, so the
        // click counts as handled. Types other than 20 to 22 edit the accent color.
        switch (this.type) {
            case 20:
                lib3c_ui_settings settings = (lib3c_ui_settings) this.first;
                ColorChangeUpdater colorListener = (ColorChangeUpdater) this.second;
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(settings, colorListener, Prefs.getNeutralColor());
                colorPickerDialog.show();
                colorPickerDialog.addResetButton(R.string.button_reset, Prefs.isLightTheme() ? -16758529 : -11297281);
                return true;
            case 21:
                lib3c_ui_settings settings2 = (lib3c_ui_settings) this.first;
                ColorChangeUpdater colorListener2 = (ColorChangeUpdater) this.second;
                ColorPickerDialog colorPickerDialog2 = new ColorPickerDialog(settings2, colorListener2, Prefs.getNegativeColor());
                colorPickerDialog2.show();
                colorPickerDialog2.addResetButton(R.string.button_reset, Prefs.isLightTheme() ? -40350 : -50859);
                return true;
            case 22:
                lib3c_ui_settings settings3 = (lib3c_ui_settings) this.first;
                ColorChangeUpdater colorListener3 = (ColorChangeUpdater) this.second;
                ColorPickerDialog colorPickerDialog3 = new ColorPickerDialog(settings3, colorListener3, Prefs.getPositiveColor());
                colorPickerDialog3.show();
                colorPickerDialog3.addResetButton(R.string.button_reset, Prefs.isLightTheme() ? -13783808 : -16711936);
                return true;
            default:
                lib3c_ui_settings settings4 = (lib3c_ui_settings) this.first;
                ColorChangeUpdater pickedListener = (ColorChangeUpdater) this.second;
                ColorPickerDialog colorPickerDialog4 = new ColorPickerDialog(settings4, pickedListener, Prefs.getAccentColor());
                colorPickerDialog4.show();
                // The accent reset value is the same for light and dark themes, unlike the three
                // branches above.
                colorPickerDialog4.addResetButton(R.string.button_reset, -13388315);
                return true;
        }
    }

    /**
     * Reads one chunk into the buffer. Any count other than -1, including 0, is treated as data
     * and reported through onReadCompleted. Only -1 or a missing channel ends the stream.
     */
    @Override
    public void run() throws IOException {
        TrafficLogger trafficLogger = (TrafficLogger) this.first;
        ByteBuffer byteBuffer = (ByteBuffer) this.second;
        ReadableByteChannel readableByteChannel = trafficLogger.channel;
        // Presetting -1 makes a null channel behave as end of stream rather than as data.
        int bytesRead = -1;
        if (readableByteChannel != null) {
            // readCount is incremented before the read, so it counts attempts, including a read
            // that throws.
            trafficLogger.readCount++;
            bytesRead = readableByteChannel.read(byteBuffer);
        }
        TrafficInfoTask dispatcher = trafficLogger.callback;
        if (bytesRead != -1) {
            org.chromium.net.UrlResponseInfo trafficInfoTask = trafficLogger.responseInfo;
            dispatcher.dispatch(new DispatchTask(4, dispatcher, trafficInfoTask, byteBuffer), "onReadCompleted");
            // Returning here keeps the channel open for the next read.
            return;
        }
        ReadableByteChannel readableByteChannel2 = trafficLogger.channel;
        if (readableByteChannel2 != null) {
            readableByteChannel2.close();
        }
        // End of stream: only the first transition to the finished state reports success
        if (trafficLogger.state.compareAndSet(5, 7)) {
            // Disconnect handling runs before onSucceeded is dispatched. If state is not 5 at this
            // point, the channel is still closed but neither step fires.
            trafficLogger.runGuarded(new LoggerTask(trafficLogger, 2), "fireDisconnect");
            org.chromium.net.UrlResponseInfo trafficInfoTask = trafficLogger.responseInfo;
            dispatcher.dispatchFinal(new CallbackNotifier(dispatcher, trafficInfoTask, 1), "onSucceeded");
        }
    }

    /**
     * Loads up to loadBatchSize events for the destination's own priority. It then tops up the
     * batch from the other priorities, in enum order, until the batch is full. Finally it attaches
     * each event's metadata rows and returns the same list.
     */
    @Override
    public Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.first;
        EventDestination eventContext = (EventDestination) this.second;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        StoreConfig config = eventStore.config;
        ArrayList events = eventStore.loadEvents(database, eventContext, config.loadBatchSize);
        for (Priority priority : Priority.values()) {
            if (priority != eventContext.priority) {
                // Example: with a batch size of 100 and 70 events already loaded, the next
                // priority is asked for 30. If it returns all 30, remaining becomes 0 on the
                // following priority and the loop stops.
                int remaining = config.loadBatchSize - events.size();
                if (remaining <= 0) {
                    break;
                }
                EventDestination.Builder builder = EventDestination.builder();
                builder.setBackendName(eventContext.backendName);
                if (priority == null) {
                    NullChecks.fail("Null priority");
                    return null;
                }
                builder.priority = priority;
                // Backend name and extras are copied, so the top-up destination differs from the
                // original only in priority.
                builder.extras = eventContext.extras;
                events.addAll(eventStore.loadEvents(database, builder.build(), remaining));
            }
        }
        HashMap map = new HashMap();
        // For loaded ids 3, 7 and 9 this builds the selection "event_id IN (3,7,9)". A comma goes
        // between ids but not after the last one.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(((PersistedEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set set = (Set) map.get(Long.valueOf(eventId));
                // Rows are grouped by event id, with one set created the first time an id appears.
                if (set == null) {
                    set = new HashSet();
                    map.put(Long.valueOf(eventId), set);
                }
                set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            cursor.close();
        }
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent storedEvent = (PersistedEvent) listIterator.next();
            long id = storedEvent.id;
            // Events with no metadata rows are left as they are. listIterator.set replaces rebuilt
            // events in place, so the batch order is preserved.
            if (map.containsKey(Long.valueOf(id))) {
                StoredEvent.Builder eventBuilder = storedEvent.event.toBuilder();
                for (MetadataEntry entry : (Set<MetadataEntry>) map.get(Long.valueOf(id))) {
                    eventBuilder.addMetadata(entry.key, entry.value);
                }
                listIterator.set(new PersistedEvent(id, storedEvent.context, eventBuilder.build()));
            }
        }
        return events;
    }

    @Override
    public Object call() throws Exception {
        switch (this.type) {
            case 1:
                StreamCallback streamCallback = (StreamCallback) this.first;
                URL url = (URL) this.second;
                // Type 1 returns the connection the stream callback's engine opens for the URL.
                return streamCallback.engine.openConnection(url);
            case 2:
                ResponseForwarder forwarder = (ResponseForwarder) this.first;
                // Type 2 converts the response info into a StreamState before telling the
                // forwarder's callback that the response has started.
                StreamState streamState = StreamState.from((UrlResponseInfo) this.second);
                forwarder.callback.onResponseStarted(forwarder.request, streamState);
                return null;
            case 15:
                DriveTask source = (DriveTask) this.first;
                DriveTask target = (DriveTask) this.second;
                // Type 15 renames the source's Drive file to the target's name, then hands the
                // file id to the target and clears it on the source. If execute() throws, neither
                // id changes.
                DriveTask.service.files().update(source.fileId, new File().set("name", target.getName())).execute();
                target.fileId = source.fileId;
                source.fileId = null;
                return null;
            case 16:
                DriveTask driveFile = (DriveTask) this.first;
                List<File> files = ((FileList) this.second).getFiles();
                // Type 16 accepts only an exact single match. Zero matches, several matches or a
                // null list leave driveFile unchanged.
                if (files != null && files.size() == 1) {
                    driveFile.fileId = files.get(0).getId();
                    driveFile.size = files.get(0).getSize();
                }
                return null;
            default:
                String parentId = (String) this.first;
                String name = (String) this.second;
                // Backslashes are escaped before quotes; escaping quotes first would double the
                // backslash just added. Example: O'Brien becomes O\'Brien.
                String escapedName = name.replace("\\", "\\\\").replace("'", "\\'");
                // The query limits results to the parent folder, the exact name and untrashed
                // files, and asks only for the id and name fields.
                return DriveTask.service.files().list().setQ(PathUtils.concat5("'", parentId, "' in parents and name = '", escapedName, "' and trashed = false")).setFields("files(id, name)").execute();
        }
    }

    /**
     * Below API level 31 it reports an empty string at once. Otherwise it builds the list of
     * expected certificates and asks the package manager for APK checksums of this package, with a
     * ChecksumListener that completes the callback. A missing package, an unparsable certificate
     * or a missing class also completes with an empty string.
     */
    public void verifySignatures(ResultCallback callback) {
        Context context = (Context) this.first;
        ads_mobile_sdk.j7 certificateSource = (ads_mobile_sdk.j7) this.second;
        // Package checksum requests were added to the platform in API level 31, hence this cutoff.
        if (Build.VERSION.SDK_INT < 31) {
            callback.complete("");
            return;
        }
        try {
            String packageName = context.getPackageName();
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Fallback certificate as hex-encoded DER, used when the source supplies none
            String fallbackCert = "308204433082032ba003020102020900c2e08746644a308d300d06092a864886f70d01010405003074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964301e170d3038303832313233313333345a170d3336303130373233313333345a3074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f696430820120300d06092a864886f70d01010105000382010d00308201080282010100ab562e00d83ba208ae0a966f124e29da11f2ab56d08f58e2cca91303e9b754d372f640a71b1dcb130967624e4656a7776a92193db2e5bfb724a91e77188b0e6a47a43b33d9609b77183145ccdf7b2e586674c9e1565b1f4c6a5955bff251a63dabf9c55c27222252e875e4f8154a645f897168c0b1bfc612eabf785769bb34aa7984dc7e2ea2764cae8307d8c17154d7ee5f64a51a44a602c249054157dc02cd5f5c0e55fbef8519fbe327f0b1511692c5a06f19d18385f5c4dbc2d6b93f68cc2979c70e18ab93866b3bd5db8999552a0e3b4c99df58fb918bedc182ba35e003c1b4b10dd244a8ee24fffd333872ab5221985edab0fc0d0b145b6aa192858e79020103a381d93081d6301d0603551d0e04160414c77d8cc2211756259a7fd382df6be398e4d786a53081a60603551d2304819e30819b8014c77d8cc2211756259a7fd382df6be398e4d786a5a178a4763074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964820900c2e08746644a308d300c0603551d13040530030101ff300d06092a864886f70d010104050003820101006dd252ceef85302c360aaace939bcff2cca904bb5d7a1661f8ae46b2994204d0ff4a68c7ed1a531ec4595a623ce60763b167297a7ae35712c407f208f0cb109429124d7b106219c084ca3eb3f9ad5fb871ef92269a8be28bf16d44c8d9a08e6cb2f005bb3fe2cb96447e868e731076ad45b33f6009ea19c161e62641aa99271dfd5228c5c587875ddb7f452758d661f6cc0cccb7352e424cc4365c523532f7325137593c4ae341f4db41edda0d0b1071a7c440f0fe9ea01cb627ca674369d084bd2fd911ff06cdbf2cfa10dc0f893ae35762919048c7efc64c7144178342f70581c9de573af55b390dd7fdb9418631895d5f759f30112687ff621410c069308a";
            String certHex = "";
            // The first non-empty candidate wins. TextUtils.isEmpty treats null and the empty
            // string alike, so the built-in value is used whenever the source returns either.
            for (String candidate : new String[]{certificateSource.K(), fallbackCert}) {
                if (!TextUtils.isEmpty(candidate)) {
                    certHex = candidate;
                    break;
                }
            }
            byte[] certBytes = HexUtils.decode(certHex);
            ArrayList arrayList = new ArrayList();
            arrayList.add(certificateFactory.generateCertificate(new ByteArrayInputStream(certBytes)));
            // Build.TYPE is "user" on release builds; any other build type also accepts a second
            // certificate chosen the same way.
            if (!Build.TYPE.equals("user")) {
                String debugCert = certificateSource.u();
                String fallbackDebugCert = "308204a830820390a003020102020900d585b86c7dd34ef5300d06092a864886f70d0101040500308194310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e20566965773110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f69643122302006092a864886f70d0109011613616e64726f696440616e64726f69642e636f6d301e170d3038303431353233333635365a170d3335303930313233333635365a308194310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e20566965773110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f69643122302006092a864886f70d0109011613616e64726f696440616e64726f69642e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100d6ce2e080abfe2314dd18db3cfd3185cb43d33fa0c74e1bdb6d1db8913f62c5c39df56f846813d65bec0f3ca426b07c5a8ed5a3990c167e76bc999b927894b8f0b22001994a92915e572c56d2a301ba36fc5fc113ad6cb9e7435a16d23ab7dfaeee165e4df1f0a8dbda70a869d516c4e9d051196ca7c0c557f175bc375f948c56aae86089ba44f8aa6a4dd9a7dbf2c0a352282ad06b8cc185eb15579eef86d080b1d6189c0f9af98b1c2ebd107ea45abdb68a3c7838a5e5488c76c53d40b121de7bbd30e620c188ae1aa61dbbc87dd3c645f2f55f3d4c375ec4070a93f7151d83670c16a971abe5ef2d11890e1b8aef3298cf066bf9e6ce144ac9ae86d1c1b0f020103a381fc3081f9301d0603551d0e041604148d1cc5be954c433c61863a15b04cbc03f24fe0b23081c90603551d230481c13081be80148d1cc5be954c433c61863a15b04cbc03f24fe0b2a1819aa48197308194310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e20566965773110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f69643122302006092a864886f70d0109011613616e64726f696440616e64726f69642e636f6d820900d585b86c7dd34ef5300c0603551d13040530030101ff300d06092a864886f70d0101040500038201010019d30cf105fb78923f4c0d7dd223233d40967acfce00081d5bd7c6e9d6ed206b0e11209506416ca244939913d26b4aa0e0f524cad2bb5c6e4ca1016a15916ea1ec5dc95a5e3a010036f49248d5109bbf2e1e618186673a3be56daf0b77b1c229e3c255e3e84c905d2387efba09cbf13b202b4e5a22c93263484a23d2fc29fa9f1939759733afd8aa160f4296c2d0163e8182859c6643e9c1962fa0c18333335bc090ff9a6b22ded1ad444229a539a94eefadabd065ced24b3e51e5dd7b66787bef12fe97fba484c423fb4ff8cc494c02f0f5051612ff6529393e8e46eac5bb21f277c151aa5f2aa627d1e89da70ab6033569de3b9897bfff7ca9da3e1243f60b";
                String debugCertHex = "";
                for (String candidate : new String[]{debugCert, fallbackDebugCert}) {
                    if (!TextUtils.isEmpty(candidate)) {
                        debugCertHex = candidate;
                        break;
                    }
                }
                arrayList.add(certificateFactory.generateCertificate(new ByteArrayInputStream(HexUtils.decode(debugCertHex))));
            }
            ApiCompat.requestApkChecksums(context.getPackageManager(), packageName, arrayList, new ChecksumListener(callback));
        } catch (PackageManager.NameNotFoundException | CertificateException | NoClassDefFoundError e) {
            callback.complete("");
        }
    }

    @Override
    public Object execute() {
        switch (this.type) {
            case 6:
                EventUploader uploader = (EventUploader) this.first;
                Iterable iterable = (Iterable) this.second;
                EventStore eventStore = (EventStore) uploader.eventStore;
                // An empty iterable is skipped, so no delete statement is built from an empty id
                // list.
                if (iterable.iterator().hasNext()) {
                    // Deletes every row in events whose _id appears in the list that
                    // EventStore.toIdList builds from the iterable.
                    String sql = "DELETE FROM events WHERE _id in ".concat(EventStore.toIdList(iterable));
                    eventStore.getDatabase().compileStatement(sql).execute();
                }
                return null;
            default:
                EventUploader uploader2 = (EventUploader) this.first;
                HashMap map = (HashMap) this.second;
                // Each entry is read as a String key and an Integer count. The count is widened to
                // long and recorded as dropped for that key.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    EventStore metricsStore = (EventStore) uploader2.metricsStore;
                    long count = ((Integer) entry.getValue()).intValue();
                    metricsStore.recordDroppedEvent(count, DropReason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }
}

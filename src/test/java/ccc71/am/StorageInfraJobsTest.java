package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.core.Asn1Integer;
import app.core.BillingManager;
import app.core.BinaryStream;
import app.core.CacheConfig;
import app.core.CipherListMessage;
import app.core.ConnectionProfile;
import app.core.DocumentNode;
import app.core.Encodable;
import app.core.EncryptionCipher;
import app.core.EndianCodec;
import app.core.DispatchRunnable;
import app.core.EventDestination;
import app.core.EventPersister;
import app.core.FavoriteStore;
import app.core.FileBase;
import app.core.FileEntry;
import app.core.FileFactory;
import app.core.HexUtils;
import app.core.ImportFileFilter;
import app.core.ScheduledMaintenanceTask;
import app.core.MoveFilesTask;
import app.core.NamesHolder;
import app.core.NegotiateContextType;
import app.core.NetAdapter;
import app.core.ObjectWrapper;
import app.core.Prefs;
import app.core.ProcessList;
import app.core.RemoteSplitService;
import app.core.SafFile;
import app.core.RepeatedMessageField;
import app.core.SambaFile;
import app.core.SecondaryBackupListener;
import app.core.ScheduleTask;
import app.core.ServiceConnectionImpl;
import app.core.SettingsDatabase;
import app.core.SmbPacketBuffer;
import app.core.StorageAccessTask;
import app.core.StorageDirs;
import app.core.ThemeUtils;
import app.core.TranslationAdapter;
import app.core.WebDavFile;

import ads_mobile_sdk.xh1;

import ccc71.at.activities.apps.at_apps;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import lib3c.ads.AdsEnabler;
import lib3c.app.app_manager.services.clear_cache_accessibility;
import lib3c.app.app_manager.services.clear_cache_service;
import lib3c.lib3c_root;
import lib3c.networks.lib3c_wifi_receiver;
import lib3c.processes.lib3c_exclusion_update;
import lib3c.profiles.lib3c_profile_service;
import lib3c.services.ui_service;
import lib3c.ui.activities.lib3c_activity_permission;
import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;
import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.activities.lib3c_versioning;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.utils.lib3c_application_updated;
import lib3c.ui.widgets.lib3c_drop_down;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

/** Storage, cloud folders, settings transfer, support, and the background infrastructure. */
@RunWith(RobolectricTestRunner.class)
public class StorageInfraJobsTest {

    @Before
    public void setUp() {
        lib3c_root.setAppContext(app());
        Prefs.reload(app());
    }

    /** Waits until the program's task pools are idle, without running the main looper. */
    private static void awaitPools() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!idle() && System.currentTimeMillis() < end) Thread.sleep(10);
    }

    /** Stores the profile "Night" (cpu=1) and returns its id. */
    private static long storeNightProfile() {
        SettingsDatabase db = new SettingsDatabase(app(), new CacheConfig(16));
        ContentValues row = new ContentValues();
        row.put("type", 0L);
        row.put("profile", "Night\ncpu=1");
        long id = db.getDB().insert("profile", null, row);
        db.close();
        return id;
    }

    private static void setVersion(String version) {
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        info.versionName = version;
    }

    // the one-click entry opens the companion backup app when installed, else its store page.
    @Test
    public void sensitiveBackupOpensCompanionOrItsStorePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HexUtils.startSensitiveBackup(activity);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=ccc71.sb", store.getDataString());

        PackageInfo companion = new PackageInfo();
        companion.packageName = "ccc71.sb";
        shadowOf(app().getPackageManager()).installPackage(companion);
        ComponentName main = new ComponentName("ccc71.sb", "ccc71.sb.main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
        HexUtils.startSensitiveBackup(activity);
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    /** The companion's backup service as the test plays it: session 2 runs to 50 % then ends with 12 entries. */
    private static final class CompanionBackup extends Binder implements RemoteSplitService {
        final ArrayList<String> calls = new ArrayList<>();
        int polls;

        CompanionBackup() {
            attachInterface(this, "lib3c.services.sensitive_backup_interface");
        }

        @Override public IBinder asBinder() { return this; }
        @Override public void cancelSession(int i) { calls.add("start " + i); }
        @Override public int getErrorCode(int i) { return polls++ == 0 ? 50 : 100; }
        @Override public int getSessionStatus(int i) { calls.add("status " + i); return 12; }
    }

    // a scheduled call-log backup binds the companion's service, starts session 2,
    // polls it to the end, counts its entries and unbinds.
    @Test
    public void callLogBackupPollsCompanionServiceUntilDone() throws Exception {
        CompanionBackup companion = new CompanionBackup();
        ComponentName service = new ComponentName("ccc71.sb", "ccc71.sb.services.backup_service");
        shadowOf(app()).setComponentNameAndServiceForBindService(service, companion);
        ScheduleTask options = new ScheduleTask((String) null);
        options.backupCallLog = true;
        ScheduledMaintenanceTask task = new ScheduledMaintenanceTask(app(), "backup", 0, options, null);
        Thread worker = new Thread(task::doInBackground);
        worker.start();
        for (int i = 0; i < 200 && worker.isAlive(); i++) {
            ShadowLooper.idleMainLooper();
            worker.join(50);
        }
        assertFalse(worker.isAlive());
        assertEquals(Arrays.asList("start 2", "status 2"), companion.calls);
        assertEquals(12, task.callLogCount);
        assertTrue(String.valueOf(task.messages), task.messages.isEmpty());
        assertEquals(1, shadowOf(app()).getUnboundServiceConnections().size());
    }

    // rule: when the companion never answers, the dummy service ends the backup as failed.
    @Test
    public void unansweredBindFallsBackToFailingDummy() throws Exception {
        ServiceConnectionImpl sc = ServiceConnectionImpl.bindBackupService(app());   // main thread: the connection can't arrive
        assertNotNull(sc);
        RemoteSplitService dummy = (RemoteSplitService) sc.service;
        assertEquals(-1, dummy.getErrorCode(2));
    }

    // rule: an event for a transport back-end that is not registered is not scheduled, and the
    // caller's callback is told why.
    @Test
    public void eventForUnknownBackendReportsFailureToCallback() {
        ArrayList<Exception> outcomes = new ArrayList<>();
        EventPersister persister = new EventPersister(null, null, new HashMap<>());
        new DispatchRunnable(persister, new EventDestination("cct", null, null), outcomes::add, null).run();
        assertEquals(1, outcomes.size());
        assertTrue(outcomes.get(0) instanceof IllegalArgumentException);
    }

    // the backup location row offers the favourite folders; the picked one becomes the backup location.
    // The secondary location stays locked for an unpaid user: its row leads to the purchase, not to a folder.
    @Test
    public void backupLocationPickedFromFavouritesAndSecondaryLocked() throws Exception {
        File folder = new File(app().getExternalFilesDir(null), "my_backups");
        assertTrue(folder.mkdirs() || folder.isDirectory());
        FavoriteStore store = new FavoriteStore(app(), 0);
        store.getFavPaths();
        store.storeFav("Backups", folder.getPath());
        store.close();

        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        PreferenceFragmentCompat page = openSettingsPage(settings, "app_mgr");
        Preference location = page.findPreference(app().getString(R.string.PREFSKEY_BACKUP_LOCATION));
        assertTrue(location.getOnPreferenceClickListener().onPreferenceClick(location));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.getListView();
        int index = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (folder.getPath().equals(list.getAdapter().getItem(i).toString())) index = i;
        assertTrue("favourite offered", index >= 0);
        shadowOf(dialog).clickOnItem(index);
        ShadowLooper.idleMainLooper();
        assertEquals(folder.getPath(), Prefs.getBackupLocation());

        Preference secondary = page.findPreference(app().getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION));
        assertTrue("locked: a tap goes to the purchase", secondary.getOnPreferenceClickListener() instanceof SecondaryBackupListener);
        secondary.getOnPreferenceClickListener().onPreferenceClick(secondary);
        assertTrue("no folder chooser", ShadowAlertDialog.getLatestDialog() == dialog);
        assertNull(Prefs.getSecondaryBackupLocation());
    }

    // rule: a folder with a space is refused; another one is stored (its access check: JobPathsTest).
    @Test
    public void locationWithSpaceRefusedOtherStored() {
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        String before = Prefs.getBackupLocation();
        new app.core.LocationSelectListener(settings, 0).onSelected(FileFactory.get("/storage/emulated/0/my backups"));
        assertEquals(before, Prefs.getBackupLocation());

        boolean root = lib3c_root.rootReady;
        lib3c_root.rootReady = false;
        try {
            new app.core.LocationSelectListener(settings, 1).onSelected(FileFactory.get("/storage/emulated/0/Backups"));
        } finally {
            lib3c_root.rootReady = root;
        }
        assertEquals("/storage/emulated/0/Backups", Prefs.getSecondaryBackupLocation());
    }

    // a connection typed into the editor is saved (table explorer_nets), read back by a new store, and
    // resolves to the file back-end of its type.
    @Test
    public void connectionSavedFromEditorAndResolvedToBackend() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NamesHolder holder = new NamesHolder(0);
        holder.extra = new String[0];
        holder.owner = new ConnectionProfile[0];
        NetAdapter adapter = new NetAdapter(activity, holder);
        adapter.onNewItem(null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View view = dialog.findViewById(R.id.sp_type).getRootView();
        ((lib3c_drop_down) view.findViewById(R.id.sp_type)).setSelected(2);   // WebDAV
        ((EditText) view.findViewById(R.id.edit_name)).setText("Nas");
        ((EditText) view.findViewById(R.id.edit_server)).setText("nas.local");
        ((EditText) view.findViewById(R.id.edit_port)).setText("8080");
        ((EditText) view.findViewById(R.id.edit_user)).setText("me");
        ((EditText) view.findViewById(R.id.edit_password)).setText("pw");
        ((EditText) view.findViewById(R.id.edit_path)).setText("backups");
        ((CheckBox) view.findViewById(R.id.cb_secure)).setChecked(true);
        assertTrue("save enabled once name, server and path are set", dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> ((Object[]) holder.owner).length == 1));

        FavoriteStore store = new FavoriteStore(app(), 1);
        ConnectionProfile[] saved = store.getNetFolders();
        store.close();
        assertEquals(1, saved.length);
        assertEquals("Nas", saved[0].name);
        assertEquals(3, saved[0].type);
        assertTrue(saved[0].secure);
        FileBase folder = FileFactory.fromProfile(saved[0]);
        assertTrue(String.valueOf(folder), folder instanceof WebDavFile);
        assertEquals("https://nas.local:8080/backups", ((WebDavFile) folder).buildUrl());
    }

    // rules: a second connection with a used name gets " (2)"; SMB is stored untyped and read back as SMB,
    // which resolves to the Samba back-end with its share path.
    @Test
    public void duplicateNamesNumberedAndSmbReadBack() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NamesHolder holder = new NamesHolder(0);
        holder.extra = new String[0];
        holder.owner = new ConnectionProfile[0];
        NetAdapter adapter = new NetAdapter(activity, holder);
        for (int n = 1; n <= 2; n++) {
            adapter.onNewItem(null);
            View view = ShadowAlertDialog.getLatestDialog().findViewById(R.id.sp_type).getRootView();
            ((lib3c_drop_down) view.findViewById(R.id.sp_type)).setSelected(0);   // LAN (SMB)
            ((EditText) view.findViewById(R.id.edit_name)).setText("Office");
            ((EditText) view.findViewById(R.id.edit_server)).setText("fileserver");
            ((EditText) view.findViewById(R.id.edit_path)).setText("share/dir");
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            final int count = n;
            assertTrue(waitFor(() -> ((Object[]) holder.owner).length == count));
        }
        assertEquals(Arrays.asList("Office", "Office (2)"), Arrays.asList((Object[]) holder.extra));
        FavoriteStore store = new FavoriteStore(app(), 1);
        ConnectionProfile office = store.getNetFolders()[0];
        store.close();
        assertEquals(1, office.type);
        FileBase folder = FileFactory.fromProfile(office);
        assertTrue(String.valueOf(folder), folder instanceof SambaFile);
        assertEquals("smb://fileserver/share/dir", ((SambaFile) folder).smbUrl);
    }

    // rule: an at sign in the folder path stays part of the path; server and share are kept.
    @Test
    public void smbFolderWithAtSignKeepsServerAndShare() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NamesHolder holder = new NamesHolder(0);
        holder.extra = new String[0];
        holder.owner = new ConnectionProfile[0];
        NetAdapter adapter = new NetAdapter(activity, holder);
        adapter.onNewItem(null);
        View view = ShadowAlertDialog.getLatestDialog().findViewById(R.id.sp_type).getRootView();
        ((lib3c_drop_down) view.findViewById(R.id.sp_type)).setSelected(0);   // LAN (SMB)
        ((EditText) view.findViewById(R.id.edit_name)).setText("Mail");
        ((EditText) view.findViewById(R.id.edit_server)).setText("fileserver");
        ((EditText) view.findViewById(R.id.edit_path)).setText("share/me@home");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> ((Object[]) holder.owner).length == 1));
        FavoriteStore store = new FavoriteStore(app(), 1);
        ConnectionProfile mail = store.getNetFolders()[0];
        store.close();
        FileBase folder = FileFactory.fromProfile(mail);
        assertEquals("smb://fileserver/share/me@home", ((SambaFile) folder).smbUrl);
    }

    // a storage-access folder listed for backup property files gives only those, not its other files.
    @Test
    public void safFolderListingKeepsOnlyAcceptedFiles() {
        String tree = "content://com.android.externalstorage.documents/tree/primary%3ABackups/document/primary%3ABackups";
        class Doc extends DocumentNode {
            final String name;
            Doc(String name) {
                super(null, app(), Uri.parse(tree + "%2F" + name));
                this.name = name;
            }
            @Override public String getName() { return name; }
            @Override public boolean isFile() { return true; }
            @Override public long length() { return 0; }
            @Override public long lastModified() { return 0; }
        }
        DocumentNode folder = new DocumentNode(null, app(), Uri.parse(tree)) {
            @Override
            public DocumentNode[] listFiles() {
                return new DocumentNode[]{new Doc("one.properties"), new Doc("one.apk")};
            }
        };
        FileEntry[] listed = new SafFile(folder).listFiles(new ImportFileFilter(5));
        assertEquals(1, listed.length);
        assertEquals("one.properties", listed[0].getName());
    }

    /** A documents provider that creates every asked document under a new id and counts the creations. */
    public static class CreatingDocuments extends android.content.ContentProvider {
        static int created;
        @Override public boolean onCreate() { return true; }
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            created++;
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(android.provider.DocumentsContract.EXTRA_URI, Uri.parse(TREE_DOCS + "%2Fnew" + created));
            return out;
        }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
    static final String TREE_DOCS = "content://ccc71.am.test.documents/tree/primary%3ABackups/document/primary%3ABackups";

    // a storage-access file that already exists is written in place: no second document is made beside it.
    @Test
    public void safExistingFileWrittenInPlace() throws Exception {
        Robolectric.setupContentProvider(CreatingDocuments.class, "ccc71.am.test.documents");
        CreatingDocuments.created = 0;
        DocumentNode folder = new DocumentNode(null, app(), Uri.parse(TREE_DOCS));
        Uri existing = Uri.parse(TREE_DOCS + "%2Fsettings.txt");
        DocumentNode doc = new DocumentNode(folder, app(), existing) {
            @Override public String getName() { return "settings.txt"; }
            @Override public boolean isFile() { return true; }
        };
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(app().getContentResolver()).registerOutputStream(existing, written);
        shadowOf(app().getContentResolver()).registerOutputStream(Uri.parse(TREE_DOCS + "%2Fnew1"), new ByteArrayOutputStream());
        try (java.io.OutputStream out = new SafFile(doc).openOutputStream()) {
            out.write("new".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(0, CreatingDocuments.created);
        assertEquals("new", written.toString("UTF-8"));
    }

    // rule: a received encryption negotiate context reads into a freshly built message and lists its ciphers.
    @Test
    public void receivedCipherListReadsIntoNewMessage() throws Exception {
        CipherListMessage message = new CipherListMessage(NegotiateContextType.SMB2_ENCRYPTION_CAPABILITIES);
        message.readContext(new SmbPacketBuffer(new byte[]{2, 0, 2, 0, 4, 0}));
        assertEquals(Arrays.asList(EncryptionCipher.AES_128_GCM, EncryptionCipher.AES_256_GCM), message.cipherList);
    }

    // rule: merging a built message's list into a message that already took over a frozen list appends, leaving the built one as it was.
    @Test
    public void mergeAppendsToFrozenTakenOverList() throws Exception {
        java.lang.reflect.Field items = app.core.SettingsMessage5.class.getDeclaredField("items");
        items.setAccessible(true);
        app.core.SettingsMessage5 built = new app.core.SettingsMessage5();
        items.set(built, new app.core.ObjectArrayList(1, new Object[]{"a"}));
        app.core.ProtoSchema schema = app.core.SchemaRegistry.INSTANCE.schemaFor(app.core.SettingsMessage5.class);
        schema.makeImmutable(built);
        built.makeImmutable();
        app.core.SettingsMessage5 merged = new app.core.SettingsMessage5();
        schema.merge(merged, built);
        schema.merge(merged, built);
        assertEquals(Arrays.asList("a", "a"), new ArrayList<>((java.util.List) items.get(merged)));
        assertEquals(Arrays.asList("a"), new ArrayList<>((java.util.List) items.get(built)));
    }

    // rule: a long written in either byte order reads back as the same long.
    @Test
    public void longWrittenInEitherOrderReadsBack() throws Exception {
        for (EndianCodec codec : new EndianCodec[]{EndianCodec.BIG_ENDIAN, EndianCodec.LITTLE_ENDIAN}) {
            BinaryStream stream = new BinaryStream();
            codec.writeLong(stream, 0x0102030405060708L);
            assertEquals(codec.toString(), 0x0102030405060708L, codec.readLong(stream));
        }
    }

    // rule: a sequence of one integer encodes as tag, its content length, then the integer.
    @Test
    public void sequenceEncodesItsContentLength() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new RepeatedMessageField(new Encodable[]{new Asn1Integer(new byte[]{5})}, 1).writeTo(new ObjectWrapper((Object) out), true);
        assertArrayEquals(HexUtils.decode("3003020105"), out.toByteArray());
    }

    // the permission trampoline asks for the permission it is given and closes on the answer.
    @Test
    public void permissionTrampolineRequestsAndCloses() {
        Intent intent = new Intent(app(), lib3c_activity_permission.class)
                .putExtra("permission", Manifest.permission.READ_CONTACTS).putExtra("message", 0);
        lib3c_activity_permission activity = Robolectric.buildActivity(lib3c_activity_permission.class, intent).setup().get();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    // the storage check probes a folder on a storage root; a folder it can't write opens the all-files
    // access screen for this app, a writable one passes quietly.
    @Test
    public void storageCheckOpensAllFilesAccessOnlyWhenUnwritable() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String root = new StorageDirs(app()).getPaths()[0];
        File writable = new File(root, "ok");
        assertTrue(writable.mkdirs() || writable.isDirectory());
        File blocked = new File(root, "blocked");
        Files.write(blocked.toPath(), new byte[]{1});   // a file where the folder should be: nothing can be made in it
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(root);
        shadowOf((android.app.AppOpsManager) app().getSystemService(android.content.Context.APP_OPS_SERVICE))
                .setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app().getPackageName(), android.app.AppOpsManager.MODE_IGNORED);
        assertFalse(android.os.Environment.isExternalStorageManager());
        boolean rootReady = lib3c_root.rootReady;
        lib3c_root.rootReady = false;
        try {
            new StorageAccessTask(activity, R.string.text_no_access, writable.getPath()).executeUI();
            awaitPools();
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse("probe folder removed", new File(writable, "_.test_directory").exists());

            new StorageAccessTask(activity, R.string.text_no_access, blocked.getPath()).executeUI();
            awaitPools();
            ShadowLooper.idleMainLooper();
        } finally {
            lib3c_root.rootReady = rootReady;
        }
        Intent access = shadowOf(activity).getNextStartedActivity();
        assertNotNull(access);
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", access.getAction());
        assertEquals("package:ccc71.am", access.getDataString());
    }

    // export writes the app's settings into the picked document; importing that document (after the
    // confirmation) puts the exported settings files back.
    @Test
    public void exportThenImportRestoresSettings() throws Exception {
        // the data folder as a device lays it out: <data root>/<package> (Robolectric names it "<package>-dataDir")
        File dataDir = new File(app.core.CacheAccessChecker.getDataRoot(app()), app().getPackageName());
        app().getApplicationInfo().dataDir = dataDir.getPath();
        File probe = new File(dataDir, "shared_prefs/export_probe.xml");
        probe.getParentFile().mkdirs();
        Files.write(probe.toPath(), "before".getBytes(StandardCharsets.UTF_8));
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Aexported.settings");
        java.io.ByteArrayOutputStream exported = new java.io.ByteArrayOutputStream();

        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        shadowOf(settings.getContentResolver()).registerOutputStream(document, exported);   // the picked document
        PreferenceFragmentCompat page = openSettingsPage(settings, "support");
        Preference export = page.findPreference("support_export");
        export.getOnPreferenceClickListener().onPreferenceClick(export);
        Intent create = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        shadowOf(settings).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        assertTrue(waitFor(() -> exported.size() > 0 && ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()));
        ShadowAlertDialog.getLatestDialog().dismiss();

        Files.write(probe.toPath(), "after".getBytes(StandardCharsets.UTF_8));
        Preference importPref = page.findPreference("support_import");
        importPref.getOnPreferenceClickListener().onPreferenceClick(importPref);
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        shadowOf(app().getContentResolver()).registerInputStream(document, new java.io.ByteArrayInputStream(exported.toByteArray()));
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, new Intent().setData(document));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app().getString(R.string.import_settings_confirm), shadowOf(confirm).getMessage().toString());
        assertEquals("nothing imported before the confirmation", "after", new String(Files.readAllBytes(probe.toPath()), StandardCharsets.UTF_8));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> {
            try {
                return "before".equals(new String(Files.readAllBytes(probe.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                return false;
            }
        }));
    }

    // "request support" gathers the settings, app information and logcat (through the shell) and hands
    // them to a mail app.
    @Test
    public void supportRequestGathersFilesAndMailsThem() throws Exception {
        Prefs.edit().putString("support_probe", "42").commit();
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        PreferenceFragmentCompat page = openSettingsPage(settings, "support");
        Preference request = page.findPreference("support_request");
        request.getOnPreferenceClickListener().onPreferenceClick(request);
        Intent[] mail = new Intent[1];
        assertTrue(waitFor(() -> {
            Intent next;
            while ((next = shadowOf(settings).getNextStartedActivity()) != null)
                if (Intent.ACTION_CHOOSER.equals(next.getAction())) mail[0] = next.getParcelableExtra(Intent.EXTRA_INTENT);
            return mail[0] != null;
        }));
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail[0].getAction());
        assertTrue(mail[0].getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Support Request - "));
        String dataPath = Prefs.getDataPath(app());
        String prefs = new String(Files.readAllBytes(new File(dataPath, "support/prefs.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(prefs, prefs.contains("support_probe = 42"));
        String info = new String(Files.readAllBytes(new File(dataPath, "support/app_info.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(info, info.startsWith("App Package: ccc71.am"));
        assertTrue(suLog(0).contains("logcat -d -v time -f " + dataPath + "/support/logcat.txt"));
    }

    private static Intent awaitStarted(Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null)
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    // after a version change the release notes open once (the new version is recorded); the screen's
    // check box opts out of them for later updates.
    @Test
    public void whatsNewOnceAfterVersionChangeAndOptOut() throws Exception {
        setVersion("2.0");
        lib3c_versioning.setKeepInformed(true);
        lib3c_versioning.setInstalledVersion("1.0");
        lib3c_versioning.showVersioning(app(), false);
        Intent shown = shadowOf(app()).getNextStartedActivity();
        assertEquals(lib3c_versioning.class.getName(), shown.getComponent().getClassName());
        assertEquals("2.0", lib3c_versioning.getInstalledVersion());
        lib3c_versioning.showVersioning(app(), false);
        assertNull("same version: not again", shadowOf(app()).getNextStartedActivity());

        lib3c_versioning screen = Robolectric.buildActivity(lib3c_versioning.class, shown).setup().get();
        ArrayList<View> boxes = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(boxes, app().getString(R.string.versioning_check_box), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, boxes.size());
        ((CheckBox) boxes.get(0)).setChecked(true);
        assertTrue(lib3c_versioning.doNotKeepInformed());
        setVersion("2.1");
        lib3c_versioning.showVersioning(app(), false);
        assertNull("opted out", shadowOf(app()).getNextStartedActivity());
        assertEquals("2.1", lib3c_versioning.getInstalledVersion());
    }

    // the translate screen lists the translatable strings with the saved translation and the English
    // text, and "send" writes the changed ones into a file handed to a share app.
    @Test
    public void translateListsSavedTranslationsAndSendsThem() throws Exception {
        String dataDir = app().getApplicationInfo().dataDir;
        // the user's saved work, beside the key list the app copies from its assets (translations.txt)
        Locale locale = Robolectric.buildActivity(lib3c_translate.class).setup().get().locale;   // the screen's own locale
        String saved = "translations.txt." + locale.getLanguage() + "-" + locale.getCountry() + ".txt";
        Files.write(new File(dataDir, saved).toPath(), ("version:" + lib3c_versioning.getInstalledVersion() + "\ntext_op_failed:Rate\\nagain\n").getBytes(StandardCharsets.UTF_8));

        lib3c_translate activity = Robolectric.buildActivity(lib3c_translate.class).setup().get();
        ListView table = activity.findViewById(R.id.translation_table);
        assertTrue(waitFor(() -> table.getAdapter() != null));
        TranslationAdapter adapter = (TranslationAdapter) table.getAdapter();
        java.util.List<String> names = Arrays.asList(adapter.resourceNames);
        int done = names.indexOf("text_op_failed"), todo = names.indexOf("translation");
        assertTrue(done >= 0 && todo >= 0);
        assertEquals("Rate\nagain", adapter.translations[done]);
        assertEquals("", adapter.translations[todo]);
        assertEquals(app().getString(R.string.text_op_failed), adapter.defaults[done]);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_send));
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        }));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String sent = new String(Files.readAllBytes(new File(activity.getCacheDir(), "translations." + locale.getLanguage() + "-" + locale.getCountry() + ".txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("text_op_failed:Rate\\nagain\n"));
        assertFalse("untranslated rows are not sent", sent.contains("translation:"));
    }

    // the main screen shows the banner for an unpaid user and drops it once ad removal is owned.
    @Test
    public void bannerShownUntilAdsRemovalOwned() throws Exception {
        assertTrue("the application's start-up init (shortcuts, theme) ran", waitFor(() -> ThemeUtils.initialized));
        org.robolectric.android.controller.ActivityController<at_apps> controller = Robolectric.buildActivity(at_apps.class,
                new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app(), at_apps.class))).setup().visible();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue("ads for an unpaid user", controller.get().adsShown);
        assertNotNull("the banner sits in the main layout", controller.get().findViewById(R.id.layoutMain).findViewById(R.id.adView));

        BillingManager.pendingSkus.add(BillingManager.getConfig().getAdsRemovalID());   // paid, set by the test only
        try {
            controller.pause().resume();
            assertFalse(controller.get().adsShown);
        } finally {
            BillingManager.pendingSkus.clear();
        }
    }

    // rule: interstitials are paced an hour apart; the first chance only starts the clock, a loaded one
    // waits for the hour, is dropped for a closing screen, and after showing restarts the clock.
    @Test
    public void interstitialPacing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        AdsEnabler.interstitialAd = null;
        long before = System.currentTimeMillis();
        AdsEnabler.showInterstitial(activity);
        long first = prefs.getLong("lastInterstitialAds", 0);
        assertTrue(first >= before);

        xh1 loaded = new xh1();
        loaded.b = new xh1();
        AdsEnabler.interstitialAd = loaded;
        AdsEnabler.showInterstitial(activity);
        assertSameAd(loaded);
        assertEquals(first, prefs.getLong("lastInterstitialAds", 0));

        long hourAgo = System.currentTimeMillis() - 61 * 60 * 1000L;
        prefs.edit().putLong("lastInterstitialAds", hourAgo).commit();
        activity.finish();
        AdsEnabler.showInterstitial(activity);
        assertNull("dropped for a closing screen", AdsEnabler.interstitialAd);
        assertEquals(hourAgo, prefs.getLong("lastInterstitialAds", 0));

        FragmentActivity live = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdsEnabler.interstitialAd = loaded;
        AdsEnabler.showInterstitial(live);
        assertNull("used once", AdsEnabler.interstitialAd);
        assertTrue(prefs.getLong("lastInterstitialAds", 0) > hourAgo);
    }

    private static void assertSameAd(xh1 ad) {
        assertTrue("kept until the hour is up", AdsEnabler.interstitialAd == ad);
    }

    // the first screen runs the background init, which finds root (the su stand-in), turns off the accessibility
    // cache cleaner that root makes needless, and grants READ_LOGS through the root shell.
    @Test
    public void initWithRootDisablesAccessibilityCleanerAndGrantsLogs() throws Exception {
        PackageManager pm = app().getPackageManager();
        // a fresh process: no screen has run the start-up yet
        java.lang.reflect.Field started = app.core.BaseActivity2.class.getDeclaredField("initStarted");
        started.setAccessible(true);
        started.setBoolean(null, false);
        int logStart = suLog(0).length();
        Robolectric.buildActivity(at_apps.class).setup();
        String grant = "pm grant ccc71.am android.permission.READ_LOGS";
        assertTrue(waitFor(() -> {
            try {
                return suLog(0).substring(logStart).contains(grant);
            } catch (Exception e) {
                return false;
            }
        }));
        assertTrue(lib3c_root.rooted);
        assertTrue(lib3c_root.rootReady);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName(app(), clear_cache_accessibility.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName(app(), clear_cache_service.class)));
    }

    // a file move is listed by the progress service, which runs it in the foreground with notification 4
    // (opening the progress screen); when the move ends the task leaves the list and the service stops.
    @Test
    public void moveRunsInForegroundWithProgressNotification() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC);
        synchronized (lib3c_progress_service.tasks) {
            lib3c_progress_service.tasks.clear();
        }
        File from = new File(app().getCacheDir(), "move_src/a.bin");
        from.getParentFile().mkdirs();
        Files.write(from.toPath(), new byte[]{1, 2, 3});
        File to = new File(app().getCacheDir(), "move_dst");
        to.mkdirs();
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<Object> files = new ArrayList<>();
        files.add(FileFactory.get(from.getPath()));
        MoveFilesTask task = new MoveFilesTask(activity, "Moving", files, FileFactory.get(to.getPath()));
        ServiceController<lib3c_progress_service> service = Robolectric.buildService(lib3c_progress_service.class).create();
        task.executeParallel();

        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(lib3c_progress_service.class.getName(), start.getComponent().getClassName());
        service.get().onStartCommand(start, 0, 1);   // as the system delivers the start (the main looper is not run yet)
        assertEquals(4, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(lib3c_ui_progress.class.getName(), tap.getComponent().getClassName());
        assertEquals(task.hashCode(), tap.getIntExtra("ccc71.background.activity_id", 0));

        awaitPools();
        assertTrue(waitFor(() -> lib3c_progress_service.tasks.isEmpty()));
        assertTrue(new File(to, "a.bin").exists());
        assertFalse(from.exists());
        Intent stopped = shadowOf(app()).getNextStoppedService();
        assertEquals(lib3c_progress_service.class.getName(), stopped.getComponent().getClassName());
    }

    // when this app is replaced by an update, the release notes open (version changed) and the new
    // version is recorded; another action is ignored.
    @Test
    public void packageReplacedShowsWhatsNew() throws Exception {
        setVersion("3.0");
        lib3c_versioning.setKeepInformed(true);
        lib3c_versioning.setInstalledVersion("2.9");
        new lib3c_application_updated().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        awaitPools();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app()).getNextStartedActivity());

        new lib3c_application_updated().onReceive(app(), new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNotNull(awaitStarted(lib3c_versioning.class));
        assertEquals("3.0", lib3c_versioning.getInstalledVersion());
    }

    // the exclusion service reloads the known and excluded process lists from the settings and stops.
    @Test
    public void exclusionServiceReloadsListsAndStops() {
        Prefs.edit().putString("prefKeyKnown", "com.a;;com.b;").putString("prefKeyExcluded", "com.x").commit();
        ProcessList.knownProcesses = null;
        ProcessList.excludedProcesses = null;
        ServiceController<lib3c_exclusion_update> service = Robolectric.buildService(lib3c_exclusion_update.class).create().startCommand(0, 1);
        assertEquals(Arrays.asList("com.a", "com.b"), ProcessList.knownProcesses);
        assertEquals(Arrays.asList("com.x"), ProcessList.excludedProcesses);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    // the profile service applies the stored profile in the background under a wake lock, records it
    // and lets the wake lock go; started without an intent it stops.
    @Test
    public void profileServiceAppliesStoredProfileAndReleasesWakeLock() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WAKE_LOCK);
        long id = storeNightProfile();
        Prefs.edit().putLong("prefskey.profile.id", id).commit();
        ShadowLog.clear();

        Intent intent = new Intent("lib3c_profile_service").setComponent(new ComponentName(app(), lib3c_profile_service.class))
                .putExtra("ccc71.at.net.delay", 0).putExtra("ccc71.at.net.snapshot", "");
        Robolectric.buildService(lib3c_profile_service.class, intent).create().startCommand(0, 1);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(lock);
        awaitPools();
        assertTrue(waitFor(() -> !lock.isHeld()));
        boolean applied = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("3c.profiles"))
            applied |= item.msg.equals("Applied profile Night");
        assertTrue(applied);
        assertEquals(id, Prefs.getPrefs().getLong("prefskey.profile.id", -1L));

        ServiceController<lib3c_profile_service> bare = Robolectric.buildService(lib3c_profile_service.class).create();
        bare.get().onStartCommand(null, 0, 2);
        assertTrue(shadowOf(bare.get()).isStoppedBySelf());
    }

    // a profile applied in the background is recorded with its config, so applying the same profile
    // again is skipped as already done.
    @Test
    public void backgroundProfileApplyRecordsConfigAndIsNotRepeated() throws Exception {
        long id = storeNightProfile();
        lib3c_profile_service service = Robolectric.buildService(lib3c_profile_service.class).create().get();
        Prefs.initialize(service);

        assertEquals("Night", lib3c_profile_service.applyProfile(service, id, true, false));
        assertEquals("cpu=1", Prefs.getPrefs().getString("prefskey.profile.config", null, false));
        assertNull(lib3c_profile_service.applyProfile(service, id, true, false));
    }

    // the ui service hands a fresh binder to each client, the Wi-Fi receiver relays state changes to its
    // listener, and the Doze request asks the system to exempt this app unless it already is.
    @Test
    public void uiServiceWifiReceiverAndDozeRequest() throws Exception {
        ui_service ui = Robolectric.buildService(ui_service.class).create().get();
        IBinder first = ui.onBind(new Intent());
        assertTrue(first instanceof app.core.UiBinder);
        assertNotSame(first, ui.onBind(new Intent()));

        int[] told = new int[1];
        app.core.WifiStateListener listener = () -> told[0]++;
        new lib3c_wifi_receiver(app(), listener);
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(1, told[0]);
        assertNotNull(listener);

        app.core.AndroidHelpers.requestBatteryOptimizationWhitelist(app());
        Intent doze = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, doze.getAction());
        assertEquals("package:ccc71.am", doze.getDataString());
        assertTrue((doze.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        shadowOf((PowerManager) app().getSystemService(android.content.Context.POWER_SERVICE)).setIgnoringBatteryOptimizations("ccc71.am", true);
        app.core.AndroidHelpers.requestBatteryOptimizationWhitelist(app());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // a watch row saved with two graphic histories reads back with each history holding its own points.
    @Test
    public void watchRowHistoriesReadBackSeparately() {
        lib3c.services.data.lib3c_graphic_history first = new lib3c.services.data.lib3c_graphic_history();
        first.points = new ArrayList<>(Arrays.asList(new int[]{1, 10}, new int[]{2, 20}));
        lib3c.services.data.lib3c_graphic_history second = new lib3c.services.data.lib3c_graphic_history();
        second.points = new ArrayList<>(Arrays.asList(new int[]{3, 30}));
        lib3c.services.data.lib3c_watch_row row = new lib3c.services.data.lib3c_watch_row();
        row.entries = new ArrayList<>(Arrays.asList(first, second));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        row.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        lib3c.services.data.lib3c_watch_row read = lib3c.services.data.lib3c_watch_row.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(2, read.entries.size());
        ArrayList<int[]> firstPoints = ((lib3c.services.data.lib3c_graphic_history) read.entries.get(0)).points;
        ArrayList<int[]> secondPoints = ((lib3c.services.data.lib3c_graphic_history) read.entries.get(1)).points;
        assertEquals(2, firstPoints.size());
        assertArrayEquals(new int[]{2, 20}, firstPoints.get(1));
        assertEquals(1, secondPoints.size());
        assertArrayEquals(new int[]{3, 30}, secondPoints.get(0));
    }

    // a buffer digested in two ranges, the second after the end of the first, gives each range's own digest.
    @Test
    public void bufferDigestedInTwoRanges() throws Exception {
        byte[] data = new byte[64];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        app.core.BackupTaskHolder source = new app.core.BackupTaskHolder(java.nio.ByteBuffer.wrap(data));
        java.security.MessageDigest first = java.security.MessageDigest.getInstance("SHA-256");
        java.security.MessageDigest second = java.security.MessageDigest.getInstance("SHA-256");
        source.updateDigests(new java.security.MessageDigest[]{first}, 0, 16);
        source.updateDigests(new java.security.MessageDigest[]{second}, 32, 16);
        java.security.MessageDigest expected = java.security.MessageDigest.getInstance("SHA-256");
        expected.update(data, 32, 16);
        assertTrue(Arrays.equals(expected.digest(), second.digest()));
    }

    // a period added before an existing position moves the later periods along with their positions.
    @Test
    public void periodAddedBeforeExistingPointKeepsLaterPeriods() {
        app.core.InstallReferrerClient curve = new app.core.InstallReferrerClient();
        curve.data = new double[]{0.0, 1.0};
        curve.store = new float[]{1f, 2f};
        curve.addPoint(0.5, 3f);
        assertEquals("pos =[0.0, 0.5, 1.0] period=[1.0, 3.0, 2.0]", curve.toString());
    }

    // the set turned into an array holds the elements added to it.
    @Test
    public void identitySetArrayHoldsItsElements() {
        app.core.WeakIdentitySet set = new app.core.WeakIdentitySet();
        set.add("backup");
        assertArrayEquals(new Object[]{"backup"}, set.toArray());
        assertArrayEquals(new String[]{"backup"}, set.toArray(new String[0]));
    }
}

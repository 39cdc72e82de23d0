package ccc71.am;

import static ccc71.am.TestHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.CompoundButton;
import app.core.AppInfo2;
import app.core.CreateRecoveryDialog;
import app.core.Prefs;
import ccc71.at.activities.apps.at_apps;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import lib3c.lib3c_root;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Files read inside a zip through "zip://" paths. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZipPathsTest {
    private static final String PKG = "com.example.romeo"; // own name: the program's name cache is static
    private static final byte[] PREFS = "<map><int name=\"level\" value=\"7\" /></map>".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // the recovery zip of a backup WITH data holds the app's data from the zip beside its apk
    @Test
    public void recoveryZipWithDataHoldsTheBackedUpData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lib3c_root.checkRoot();
        File backups = tmp.newFolder("backups");
        Prefs.setBackupLocation(app, backups.getPath());
        install(PKG, tmp.newFile(PKG + ".apk"), "PK-apk-content-of-romeo".getBytes(), "Romeo", 3, 0);
        backUp(PKG);
        File folder = new File(backups, PKG + "/3_1.0");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(folder, PKG + ".zip")))) {
            z.putNextEntry(new ZipEntry(PKG + "/shared_prefs/p.xml"));
            z.write(PREFS);
        }

        at_apps a = start("backups");
        ArrayList<AppInfo2> items = new ArrayList<>();
        items.add(find(backupsTab(a), PKG));
        items.get(0).apkPath = new File(folder, PKG + ".apk").getPath();
        CreateRecoveryDialog d = new CreateRecoveryDialog(a, items, false, null);
        d.show();
        ((CompoundButton) d.findViewById(R.id.cb_twrp2)).setChecked(true);
        d.findViewById(R.id.button_create_app_data_recovery).performClick();
        settle();

        File[] zips = new File(Prefs.getStoragePath(app), "twrp").listFiles((dir, name) -> name.startsWith(PKG));
        assertEquals(1, zips.length);
        try (ZipFile z = new ZipFile(zips[0])) {
            ZipEntry e = z.getEntry("data/app/" + PKG + "/ccc71.at.restore/shared_prefs/p.xml");
            assertNotNull(e);
            assertArrayEquals(PREFS, z.getInputStream(e).readAllBytes());
        }
    }
}

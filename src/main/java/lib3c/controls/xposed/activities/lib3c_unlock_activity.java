package lib3c.controls.xposed.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.core.DialogBuilder;
import app.core.ActivityHelper2;
import app.core.Prefs;
import app.core.ViewUtils;

import ccc71.am.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib3c.controls.xposed.dialogs.lib3c_dialog_unlock;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;
import lib3c.controls.xposed.lib3c_logcat_service;
import lib3c.lib3c_root;

/**
 * Transparent activity asking for the lock PIN before a locked app can be used.
 */
public class lib3c_unlock_activity extends Activity implements SurfaceHolder.Callback {
    public boolean external = false;
    public  boolean xposed = false;
    public String    packageName = null;
    public lib3c_dialog_unlock pinDialog;
    /**
     * Starts at 1 and is post-incremented on each wrong PIN, so the third wrong entry (3 > 2)
     * triggers the picture-and-block path.
     */
    public int pinFailures = 1;

    @Override
    public void onBackPressed() {
        // Back is ignored so the lock cannot be dismissed
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(Prefs.isLightTheme() ? R.style.AT_Theme_Translucent_Light : R.style.AT_Theme_Translucent_Dark);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib3c_activity_empty);

        Log.d("3c.xposed", "lib3c_unlock_activity.onCreate() " + this + " - start flag: " + String.format("%08x", getIntent().getFlags()) + " - new " + ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0));

        external = getIntent().getBooleanExtra("ccc71.unlock", false);
        // Missing extras mean xposed is true and external is false. Together they decide whether
        // the lock is shown again on resume and whether the activity finishes on stop.
        xposed = getIntent().getBooleanExtra("ccc71.unlock.xposed", true);
        packageName = getIntent().getStringExtra("ccc71.at.packagename");

        overridePendingTransition(0, 0);
    }


    /**
     * Precondition: pinDialog is not null. The PIN callback is cleared before dismissing, so this
     * dialog can no longer reach onPinEntered.
     */
    private void hideLock() {
        Log.d("3c.xposed", "lib3c_unlock_activity.hideLock() " + this + " - Removing existing dialog");
        Intent revokeIntent = new Intent("ccc71.unlock");
        revokeIntent.putExtra("ccc71.unlock", true);
        setResult(65531, revokeIntent);
        pinDialog.setOnPinEntered(null);
        pinDialog.dismiss();
        pinDialog = null;
    }

    @Override
    public void onDestroy() {
        Log.d("3c.xposed", "lib3c_unlock_activity.onDestroy() " + this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A leftover dialog is always replaced. Only external launches without xposed get a fresh
        // prompt; the rest finish.
        if (pinDialog != null) {
            hideLock();

            if (external && !xposed)
                showLock();
            else
                finish();
        } else
            showLock();
    }

    @Override
    public void onStart() {
        Log.d("3c.xposed", "lib3c_unlock_activity.onStart() " + this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d("3c.xposed", "lib3c_unlock_activity.onStop() " + this);
        super.onStop();

        if (pinDialog != null) {
            hideLock();
        }

        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewDisplay(null);
                camera.release();
                camera = null;
            } catch (Exception ignored) {
            }
        }
        // External launches without xposed finish as soon as they are hidden.
        if (!xposed && external)
            finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public Camera camera;
    public int cameraRotation = 0;

    /**
     * Stores the first front-facing camera in the camera field and returns it. Returns null when
     * there is none or when opening or configuring it throws.
     */
    private Camera getFrontCameraV9() {
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Camera opened = null;
                try {
                    opened = Camera.open(i);
                    camera = opened;
                    setCameraOrientationV8(camera, info.orientation);
                } catch (Exception ignored) {
                    if (opened != null)
                        opened.release();
                    return null;
                }
                return camera;
            }
        }
        return null;
    }

    private FileOutputStream getOutputStreamV8 () throws FileNotFoundException {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        File folder = new File(Prefs.getDataPath(this) + "/unlock");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new FileOutputStream(folder.getPath() + "/failed_" + sdf.format(new Date()) + ".jpg");
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(ViewUtils.createLocalizedContext(context));
        ViewUtils.reapplyLocale(this);
        ActivityHelper2.attach(this);
    }

    @SuppressLint("SwitchIntDef")
    private void setCameraOrientationV8(Camera camera, int orientation) {

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                cameraRotation = 90;
                break;
            case Surface.ROTATION_180:
                cameraRotation = 180;
                break;
            case Surface.ROTATION_270:
                cameraRotation = 270;
                break;
            default:
                break;
        }
        Log.w("3c.xposed", "Camera orientation: " + cameraRotation);
        Camera.Parameters param = camera.getParameters();
        // Adds the display rotation to the sensor orientation, wrapped into 0 to 359. For example,
        // sensor 270 with ROTATION_90 gives (270 + 90 + 360) % 360 = 0.
        param.setRotation((orientation + cameraRotation + 360) % 360);
        camera.setParameters(param);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("3c.xposed", "Surface created, taking picture");
        try {
            // The preview must run before autoFocus and takePicture. If it cannot attach to the
            // surface, access is blocked without a picture.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            preventAccess();
            return;
        }

        // The shot is taken once autofocus reports back, whether or not focus succeeded. The
        // callback saves the JPEG, logs a failed save, then stops the preview and releases the
        // camera.
        camera.autoFocus((success, camera) -> camera.takePicture(null, null, (bs, camera1) -> {
            Log.d("3c.xposed", "Saving picture");
            try {
                FileOutputStream fos = getOutputStreamV8();
                try {
                    fos.write(bs);
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                Log.w("3c.xposed", "No picture saved", e);
            }

            camera1.stopPreview();
            try {
                camera1.setPreviewDisplay(null);
            } catch (IOException ignored) {
            }
            camera1.release();
        }));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Ignored
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewDisplay(null);
            }
        } catch (Exception ignored) {
        }
    }

    public static void onPinEntered(lib3c_unlock_activity self, lib3c_dialog_unlock requestpin, String options) {
        String pincode = lib3c_controls_xposed_utils.getLockUIPin();
        // Cleared first because the calling dialog is done. A retry assigns a new dialog through
        // requestPinCode.
        self.pinDialog = null;

        // A null entry means the prompt was cancelled. That is a plain failure, with no picture.
        if (options == null)
        {
            Log.d("3c.xposed", "lib3c_unlock_activity.requestPinCode() Cancelled");
            self.failedUnlock(false);
        } else if (!pincode.equals(options))
        {
        	Log.d("3c.xposed", "lib3c_unlock_activity.requestPinCode() Failed");
            if (self.pinFailures++ > 2)
                self.failedUnlock(true);
            else
                self.requestPinCode(pincode);
        } else {
            Log.d("3c.xposed", "lib3c_unlock_activity.requestPinCode() OK - external " + self.external + " / " + self.xposed);
            // Success returns the launching intent. Only launches without xposed also ask the
            // logcat service to unlock the package.
            self.setResult(65533, self.getIntent());
            if (!self.xposed)
                lib3c_logcat_service.UnlockAppService(self.getApplicationContext(), self.packageName);
            self.finish();
        }
    }

    public static void onFailedUnlockDismissed(lib3c_unlock_activity self, DialogInterface dialog, int which) {
        self.preventAccess();
    }

    private void failedUnlock(boolean fail) {
        // On repeated failures, silently take a front camera picture before blocking access
        if (fail && lib3c_controls_xposed_utils.getLockPicture(this)) {
            camera = getFrontCameraV9();
            if (camera != null) {
                SurfaceView azPreview = new SurfaceView(this);
                setTheme(app.core.ViewUtils.getAppTheme());
                DialogBuilder dialog = new DialogBuilder(this);
                dialog.setView(azPreview);
                dialog.setTitle(R.string.text_failed_unlock);
                dialog.setCancelable(false);
                dialog.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> onFailedUnlockDismissed(this, dialogInterface, which));
                dialog.show();
                // Sized after show(). The 10-pixel-high, fully transparent preview gives the
                // camera a real surface without showing it.
                ViewGroup.LayoutParams lp = azPreview.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = 10;
                azPreview.setAlpha(0);
                // surfaceCreated takes the picture. Pressing OK on the dialog then blocks access.
                azPreview.getHolder().addCallback(this);
                return;
            }
        }
        preventAccess();
    }

    private void preventAccess() {
        setResult(65532, getIntent());
        if (!xposed)
        {
            // Only without xposed is the locked app force-stopped through root here.
            lib3c_root.forceStopApp(packageName);
        }
        finish();
    }

    private void requestPinCode(String pincode) {
        pinDialog = new lib3c_dialog_unlock(this, R.string.text_unlock_pin, pincode).setHidden(true)
                .setOnPinEntered((unlockDialog, pin) -> onPinEntered(this, unlockDialog, pin));
        pinDialog.setCancelable(false);
        pinDialog.show();
    }

    private void showLock() {
        String pincode = lib3c_controls_xposed_utils.getLockUIPin();
        // With no PIN configured, the activity closes with the success code and passes on the
        // caller's unlock extra.
        if (pincode == null) {
            Log.w("3c.xposed", "No pin, exiting");
            Intent unlockIntent = new Intent();

            Intent intent = getIntent();
            if (intent != null) {
                unlockIntent.putExtra("ccc71.unlock", intent.getBooleanExtra("ccc71.unlock", false));
            }
            setResult(65533, unlockIntent);
            finish();
        } else {
            Log.d("3c.xposed", "lib3c_unlock_activity.showLock()");
            requestPinCode(pincode);
        }
    }
}

/*
 * Stops hooked apps from driving android.hardware.Camera. Preview, focus, zoom, face detection,
 * parameter, display and capture calls are answered with null before the real method runs, and
 * enableShutterSound answers false. The stateless result_void hook, which logs the CAMERA
 * permission, is attached through sixteen helper calls, and every attach call shares the unhooks
 * set that block returns. getActions contributes no broadcast actions.
 */
package lib3c.controls.xposed.blocks;

import android.annotation.SuppressLint;
import android.hardware.Camera;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_camera implements ilib3c_block_interface {



    @SuppressLint("NewApi")
    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> unhooks = new HashSet<>();
        
        // Shared by every hook below except enableShutterSound. Returning null suits these void methods. Because the real
        // setters never run, no callback passed to them is stored, so apps waiting for preview,
        // focus, zoom, face or picture callbacks never receive one.
        XC_MethodHook result_void = new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("CAMERA", param);
                // return void
                param.setResult(null);
            }
            
        };
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "setPreviewCallback", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "setPreviewCallbackWithBuffer", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "autoFocus", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "setOneShotPreviewCallback", result_void);
        
        // The new parameters are never applied, so Camera.getParameters, which is not hooked here,
        // still reports the old settings.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "setParameters", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "setPreviewDisplay", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "takePicture", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "takePicture", result_void);
        
        // Preview never starts, so no frames reach a display or texture set earlier, and
        // setPreviewDisplay and setPreviewTexture are skipped as well.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "startPreview", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "setDisplayOrientation", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "startSmoothZoom", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "setZoomChangeListener", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "setPreviewTexture", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "setFaceDetectionListener", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "startFaceDetection", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "setAutoFocusMoveCallback", result_void);
        
        // enableShutterSound returns a primitive boolean, so it gets its own hook with false. A
        // null result would fail when unboxed to boolean.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, Camera.class, "enableShutterSound", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("CAMERA", param);
                // return boolean
                param.setResult(false);
            }

        });
        
        
        return unhooks;
    }

    /**
     * Returns a new empty list, so this block adds no broadcast actions.
     */
    @Override
    public ArrayList<String> getActions() {
        ArrayList<String> actions = new ArrayList<>();
        
        return actions;
    }

}

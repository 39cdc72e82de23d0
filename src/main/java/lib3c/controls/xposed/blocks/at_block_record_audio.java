/*
 * Stops audio capture from reaching the app. AudioRecord.read calls report success without
 * supplying data, MediaRecorder's audio setters and SpeechRecognizer's calls are skipped, and
 * Visualizer FFT and waveform data are zeroed. The read hooks divide their work by the type of the
 * first argument, so each form of the call is answered by the hooks meant for it.
 * setDataCaptureListener hooks further methods on the listener's own class when it is called.
 * Those handles are not added to the returned set, so they outlive an unhook of this block.
 */
package lib3c.controls.xposed.blocks;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.speech.SpeechRecognizer;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_record_audio implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        // In the array-with-offset forms of read, args[2] is the requested size. Returning it
        // reports a full read while the buffer is never filled, so it keeps whatever it held
        // before. Any other array shape returns 0. The ByteBuffer forms are left to their own
        // hook below, as Xposed runs hooks of equal priority in no fixed order.
        lib3c_xposed_helper.attachHookAllMethods(hooks, AudioRecord.class, "read", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                if (param.args.length >= 1 && param.args[0] instanceof ByteBuffer) return;
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                // For example, read(buf, 0, 1024) on a byte[] or short[] returns 1024 and leaves
                // buf as it was.
                if (param.args.length >= 3 && param.args[2] instanceof Integer)
                    param.setResult(param.args[2]);
                else
                    param.setResult(0);
            }
        });

        lib3c_xposed_helper.attachHookAllMethods(hooks, AudioRecord.class, "read", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                // The check is the same as in the hook above: ByteBuffer calls pass through, and
                // array calls report their requested size.
                if (param.args.length >= 1 && param.args[0] instanceof ByteBuffer) return;
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                if (param.args.length >= 3 && param.args[2] instanceof Integer)
                    param.setResult(param.args[2]);
                else
                    param.setResult(0);
            }
        });

        // In the ByteBuffer forms the size is args[1]; the same full-read reply is given. The
        // array forms are left to the hooks above.
        lib3c_xposed_helper.attachHookAllMethods(hooks, AudioRecord.class, "read", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                if (param.args.length < 1 || !(param.args[0] instanceof ByteBuffer)) return;
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                // For example, read(buffer, 512) returns 512, and so does the three-argument form,
                // since args[1] is still the size.
                if (param.args.length >= 2 && param.args[1] instanceof Integer)
                    param.setResult(param.args[1]);
                else
                    param.setResult(0);
            }
        });

        // This and the four setters below return void. Skipping them means none of the app's audio
        // settings reach the recorder.
        lib3c_xposed_helper.attachHookAllMethods(hooks, MediaRecorder.class, "setAudioSource", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                param.setResult(null);
            }
        });

        lib3c_xposed_helper.attachHookAllMethods(hooks, MediaRecorder.class, "setAudioEncoder", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                param.setResult(null);
            }
        });

        lib3c_xposed_helper.attachHookAllMethods(hooks, MediaRecorder.class, "setAudioEncodingBitRate", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                param.setResult(null);
            }
        });

        lib3c_xposed_helper.attachHookAllMethods(hooks, MediaRecorder.class, "setAudioSamplingRate", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                param.setResult(null);
            }
        });

        lib3c_xposed_helper.attachHookAllMethods(hooks, MediaRecorder.class, "setAudioChannels", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                param.setResult(null);
            }
        });

        // cancel, setRecognitionListener, startListening and stopListening are all void, so each
        // is simply skipped with null.
        lib3c_xposed_helper.attachHookAllMethods(hooks, SpeechRecognizer.class, "cancel", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                param.setResult(null);
            }
        });

        // This answers true whatever the device supports. A startListening call that follows is
        // skipped below.
        lib3c_xposed_helper.attachHookAllMethods(hooks, SpeechRecognizer.class, "isRecognitionAvailable", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                param.setResult(Boolean.TRUE);
            }
        });

        // Because the original never runs, the app's listener is never handed to the recognizer
        // and so receives no results.
        lib3c_xposed_helper.attachHookAllMethods(hooks, SpeechRecognizer.class, "setRecognitionListener", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                param.setResult(null);
            }
        });

        lib3c_xposed_helper.attachHookAllMethods(hooks, SpeechRecognizer.class, "startListening", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                param.setResult(null);
            }
        });

        lib3c_xposed_helper.attachHookAllMethods(hooks, SpeechRecognizer.class, "stopListening", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                param.setResult(null);
            }
        });

        // The caller's array is filled with zeros before the call is skipped, so it holds silence
        // instead of stale contents. 0 is Visualizer's success status, so the caller treats the
        // empty data as a normal capture.
        lib3c_xposed_helper.attachHookAllMethods(hooks, Visualizer.class, "getFft", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                if (param.args.length >= 1 && param.args[0] instanceof byte[]) {
                    byte[] bytes = (byte[]) param.args[0];
                    for (int i = 0; i < bytes.length; i++)
                        bytes[i] = 0;
                }
                lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                param.setResult(0);
            }
        });

        // No result is set here, so the real registration goes ahead. Instead, the listener's
        // callbacks are hooked on its class, which affects every instance of that class, including
        // listeners registered later.
        lib3c_xposed_helper.attachHookAllMethods(hooks, Visualizer.class, "setDataCaptureListener", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) throws NoSuchMethodException {
                // A null listener fails the instanceof test, so such calls are neither logged nor
                // hooked.
                if (param.args.length >= 1 && param.args[0] instanceof Visualizer.OnDataCaptureListener) {
                    Visualizer.OnDataCaptureListener onDataCaptureListener = (Visualizer.OnDataCaptureListener)param.args[0];
                    lib3c_xposed_helper.logXposedBlockedPermission("RECORD_AUDIO", param);
                    if (onDataCaptureListener != null) {
                        XposedBridge.hookMethod(onDataCaptureListener.getClass().getMethod(
                                "onFftDataCapture", Visualizer.class, byte[].class, int.class),
                                new XC_MethodHook() {
                                    @Override
                                    public void beforeHookedMethod(MethodHookParam param) {
                                        // args[1] is the captured FFT data. It is zeroed, and then
                                        // the app's own callback body is skipped, so its code
                                        // never sees the data.
                                        byte[] bytes = (byte[]) param.args[1];
                                        for (int i = 0; i < bytes.length; i++) {
                                            bytes[i] = 0;
                                        }
                                        param.setResult(null);
                                    }
                                }
                        );

                        XposedBridge.hookMethod(onDataCaptureListener.getClass().getMethod(
                                "onWaveFormDataCapture", Visualizer.class, byte[].class, int.class),
                                new XC_MethodHook() {
                                    @Override
                                    public void beforeHookedMethod(MethodHookParam param) {
                                        // The waveform data gets the same treatment: it is zeroed
                                        // and then the callback is skipped. These inner hooks do
                                        // not log.
                                        byte[] bytes = (byte[]) param.args[1];
                                        for (int i = 0; i < bytes.length; i++) {
                                            bytes[i] = 0;
                                        }
                                        param.setResult(null);
                                    }
                                }
                        );
                    }
                }
            }
        });

        return hooks;
    }

    /**
     * No actions are tied to this block.
     */
    @Override
    public ArrayList<String> getActions() {
        return new ArrayList<>();
    }
}

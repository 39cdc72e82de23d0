package lib3c.lib3c_bootstrap;

@SuppressWarnings("JniMissingFunction")
public class NativeLib {

    // Loads the 'lib3c_bootstrap' native library when this class is initialized.
    static { System.loadLibrary("lib3c_bootstrap"); }

    /**
     * A native method that is implemented by the 'lib3c_bootstrap' native library.
     */
    public native String stringFromJNI();
}

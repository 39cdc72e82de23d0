// Stands in for the Xposed framework API's file-access service (de.robv.android.xposed:api, host framework, not served): direct file access.
package de.robv.android.xposed.services;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseService {

    public boolean checkFileExists(String filename) {
        return new File(filename).exists();
    }

    public InputStream getFileInputStream(String filename) throws IOException {
        return new FileInputStream(filename);
    }
}

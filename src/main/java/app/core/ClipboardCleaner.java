/*
 * Produces a shell script that deletes the contents of fixed clipboard paths and of a cliptray
 * folder on storage, and measures how much space those paths use; getFileName gives the script its
 * fixed name.
 */
package app.core;

import android.content.Context;

import lib3c.lib3c_root;

/**
 * This class creates the clipboard cleaner script. 
 */
public final class ClipboardCleaner extends ScriptController {
	public final String[] paths = { "/data/clipboard" };
	 
	public ClipboardCleaner(Context context) {
		super(context);
	}

	@Override
	public final String getScript() {
		StringBuilder script = new StringBuilder("#!/system/bin/sh\n");
	
	    String busyboxPath = lib3c_root.suVersion;
	    
		for (String path : paths) {
			script.append("");
			script.append(path).append("*\n");
		}
        // getPaths has to return at least one directory: only its first entry goes into the
        // script, and an empty array would throw ArrayIndexOutOfBoundsException.
        StorageDirs storages = new StorageDirs((Context) context);
        String[] processDirs = storages.getPaths();
        
        script.append("").append(processDirs[0]).append("/Android/data/.cliptray/*\n");
								
		return script.toString();
	}
	
	public final long calculateSizeBytes()
    {
		StorageDirs storages = new StorageDirs((Context) context);
        String[] processDirs = storages.getPaths();
        
        String[] paths_tmp = new String[paths.length+processDirs.length];
        int j=0;
        for (String path : paths) {
        	paths_tmp[j] = path;
        	j++;
    	}
        for (String dir : processDirs) {
        	paths_tmp[j] = StringUtils.concat(dir, "/Android/data/.cliptray");
        	j++;
        }
        
        long[] size = lib3c_root.getDiskUsage(paths_tmp);
        long sum_bytes = 0;
        for (long it : size) {
        	sum_bytes += it;
        }
        // Usage figures are summed and scaled by 1024, so values 3 and 5 give 8 × 1024 = 8192
        // bytes.
        return sum_bytes*1024L;
    }

	@Override
	public final String getFileName() {
		return "99_at_clipboard_cleaner";
	}
}

package app.core;

/**
 * One running process or app as the process list reads it from /proc, and the '|'-separated
 * record that is handed to the app manager in the "lib3c.process" extra (see toString).
 */
public class ProcessEntry {
	public String name;
	public String packageName;
	public String label;
	public String defaultLabel;
	public String codePath;
	public String versionName;
	public String apkPath;
	public String pidString;
	public int pid;
	public int uid;
	public int userId;
	public boolean isSystem;
	public boolean isEnabled;
	public boolean isKernel;
	public boolean isStopped;
	public boolean isHidden;
	public boolean added;
	public int nice;
	public long memory;
	public long cpuTime;
	public long cpuTimeDelta;
	public long startTime;
	public long ioRead;
	public long ioWritten;
	public long ioBytes;
	public long netReceived;
	public long netSent;
	public long netBytes;
	public long firstInstallTime;
	public long lastUpdateTime;
	public long dataSize;
	public long cacheSize;
	public int flagsA;
	public int flagsB;
	public int flagsC;
	public int flagsD;
	public int flagsE;
	public int flagsF;
	public long sizeA;
	public long sizeB;
	public long sizeC;
	public long sizeD;
	public long sizeE;
	public long sizeF;

	public ProcessEntry() {
	}

	public ProcessEntry(String label, String packageName) {
		this.label = label;
		this.packageName = packageName;
	}

	/**
	 * The 26 fields in the order manage_apps reads them: a missing text is "null", a flag "1" or
	 * "0".
	 */
	@Override
	public String toString() {
		return packageName + "|" + userId + "|" + defaultLabel + "|" + codePath + "|" + label + "|" + versionName
				+ "|" + (isSystem ? "1" : "0") + "|" + (isEnabled ? "1" : "0")
				+ "|" + firstInstallTime + "|" + lastUpdateTime + "|" + dataSize + "|" + cacheSize
				+ "|" + flagsA + "|" + flagsB + "|" + flagsC + "|" + flagsD
				+ "|" + sizeA + "|" + sizeB + "|" + sizeC + "|" + sizeD + "|" + sizeE + "|" + sizeF
				+ "|" + flagsE + "|" + flagsF + "|" + (isStopped ? "1" : "0") + "|" + (isHidden ? "1" : "0");
	}
}

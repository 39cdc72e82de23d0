package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Exception carrying an NT status code. The message is the name of the status, or the code in
 * hexadecimal when no name is known.
 */

public class NtStatusException extends SmbFailureException implements NtStatusTable ,DosErrorTable ,WinErrorTable
{
	public int      ntStatus;

	/**
	 * Construct an NtStatusException with some ntStatus code. The message
	 * string is created from the status name.
	 */
	public NtStatusException(int ntStatus)
	{
		super(getStatusName(ntStatus),null);
		// The message is named from the raw code, but the stored code is translated. A DOS code
		// keeps its name but stores the mapped NT status.
		this.ntStatus = toNtStatus(ntStatus);
	}

	/**
	 * Construct an NtStatusException with a predetermined message string.
	 */
	public NtStatusException(String string)
	{
		super(string);
		// String constructors store the same STATUS_UNSUCCESSFUL code that toNtStatus falls back
		// to.
		this.ntStatus = -1073741823;
	}

	/**
	 * Construct an NtStatusException with dedicated message string and
	 * cause.
	 */
	public NtStatusException(String string, Exception ex)
	{
		super(string, ex);
		this.ntStatus = -1073741823;
	}

	/**
	 * Leaves ntStatus at 0.
	 */
	public NtStatusException()
	{
	}

	/**
	 * Reports the textual representation of the NtStatus code, or the code in
	 * hexadecimal when it has no name.
	 */
	public static String getStatusName(int status)
	{
		String ret = (String) NT_STATUS_NAMES.get(Integer.valueOf(status));

		if (ret == null)
		{
			// Unknown codes are shown as 0x followed by 8 hex digits.
			ret = "0x".concat(HexDump.toPaddedHexString(status, 8));
		}

		return ret;
	}

	/**
	 * Reports the NtStatus code for the given code. Codes with an error class
	 * in the top bits are returned as they are; other codes are translated
	 * through the DOS error table.
	 *
	 * @param status
	 *            An integer with a DosError code or NtStatus code
	 * @return The {@code NTSTATUS} code reported
	 */
	public static int toNtStatus(int status)
	{
		// A code with either top bit set passes unchanged. Zero and small DOS codes go through the
		// map, and unmapped ones become STATUS_UNSUCCESSFUL.
		if ((status & 0xC0000000) != 0)
		{
			return status;
		}
		else if (NTSTATUS_MAP.containsKey(Integer.valueOf(status)))
		{
			return ((Integer) NTSTATUS_MAP.get(Integer.valueOf(status))).intValue();
		}
		else
		{
			return -1073741823; // STATUS_UNSUCCESSFUL
		}
	}

	/** Converts a {@code SmbFailureException} into an {@code NtStatusException} */
	public static NtStatusException fromException(SmbFailureException e)
	{
		return e instanceof NtStatusException
			? (NtStatusException)e
			: new NtStatusException(e.getMessage(), e);
	}

	public static final Map NT_STATUS_NAMES;
	public static final Map NTSTATUS_MAP;

	static
	{
		Map workingMap = new HashMap();

		// The loop bounds 71, 41 and 10 must not exceed the table lengths, or class initialization
		// fails with ArrayIndexOutOfBoundsException.
		for (int i1 = 0; i1 < 71; i1++)
		{
			workingMap.put(NtStatusTable.STATUS_CODES[i1], NtStatusTable.STATUS_MESSAGES[i1]);
		}

		Map statusMap = new HashMap();

		for (int i1 = 0; i1 < 41; i1++)
		{
			int[] pair = DosErrorTable.DOS_STATUS_PAIRS[i1];
			statusMap.put(Integer.valueOf(pair[0]), Integer.valueOf(pair[1]));
			final String name = (String) workingMap.get(Integer.valueOf(pair[1]));

			// a DOS code inherits the name of the NT status it maps to
			if (name != null)
			{
				workingMap.put(Integer.valueOf(pair[0]), name);
			}
		}

		// Put after the loops, so this name replaces any earlier entry for 0.
		workingMap.put(Integer.valueOf(0), "NT_STATUS_SUCCESS");
		NT_STATUS_NAMES = Collections.unmodifiableMap(workingMap);
		NTSTATUS_MAP = Collections.unmodifiableMap(statusMap);

		Map winErrorMap = new HashMap();

		for (int i1 = 0; i1 < 10; i1++)
		{
			winErrorMap.put(WinErrorTable.ERROR_CODES[i1], WinErrorTable.ERROR_MESSAGES[i1]);
		}

		Collections.unmodifiableMap(winErrorMap);
	}
}

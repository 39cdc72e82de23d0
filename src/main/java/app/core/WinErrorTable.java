package app.core;

/** Win32 error codes returned by RPC calls and their messages, index for index. */
public interface WinErrorTable {
    int[] ERROR_CODES = {0, 5, 71, 230, 231, 232, 233, 234, 2184, 6118};

    String[] ERROR_MESSAGES = {
            "The operation completed successfully.",
            "Access is denied.",
            "No more connections can be made to the remote computer at this time because there are already as many connections as the computer can accept.",
            "The pipe state is invalid.",
            "All pipe instances are busy.",
            "The pipe is being closed.",
            "No process is on the other end of the pipe.",
            "More data is available.",
            "The service is not available.",
            "The list of servers for this workgroup is not currently available.",
    };
}

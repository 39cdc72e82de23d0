/*
 * Checked exception type for application errors, built from a message, a cause, or both.
 */
package app.core;

public class AppException extends Exception
{
    public AppException(String detailMessage)
    {
        super(detailMessage);
    }

    public AppException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public AppException(Throwable throwable)
    {
        super(throwable);
    }
}

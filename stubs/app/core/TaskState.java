// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class TaskState {
    public Object complete;
    public Object exception;
    public Object listeners;
    public Object lock;
    public Object result;
    public void setException(Exception p0) { }
    public void setResult(Object p0) { }
}

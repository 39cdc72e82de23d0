package app.core;

public class RemoteException2 {
}

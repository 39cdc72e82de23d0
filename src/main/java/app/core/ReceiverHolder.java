package app.core;

public class ReceiverHolder {
}

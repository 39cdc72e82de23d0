package app.core;

public class CoroutineIntrinsics {
}

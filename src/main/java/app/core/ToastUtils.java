package app.core;

public class ToastUtils {
}

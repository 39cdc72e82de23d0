package app.core;

public interface OnTemperatureChangedListener {
}

package app.core;

/** Told of each colour picked in a colour widget or the colour picker dialog. */
public interface ColorChangeUpdater {
    void onColorChanged(int color);
}

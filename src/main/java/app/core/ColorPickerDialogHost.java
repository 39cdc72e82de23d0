package app.core;

/** Ties a colour wheel to the picker dialog that shows it. */
public final class ColorPickerDialogHost implements MarkerInterface2 {
    public final ColorPickerDialog dialog;

    public ColorPickerDialogHost(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
}

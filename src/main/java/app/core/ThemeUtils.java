package app.core;

/** The theme helpers under the name some callers use: all of them are those of ViewUtils. */
public class ThemeUtils extends ViewUtils {
}

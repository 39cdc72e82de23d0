// Stands in for emoji2's FontRequestEmojiCompatConfig with its package-private metadata loader (served androidx.emoji2 hides the loader).
package app.core;

public final class FontConfig {
    public final FontRequestHolder loader;

    public FontConfig(FontRequestHolder loader) {
        this.loader = loader;
    }
}

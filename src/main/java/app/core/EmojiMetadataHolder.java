package app.core;

public class EmojiMetadataHolder {
}

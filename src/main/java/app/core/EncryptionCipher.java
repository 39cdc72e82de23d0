package app.core;

public class EncryptionCipher {
}

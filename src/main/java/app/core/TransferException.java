package app.core;

import java.io.IOException;

public class TransferException extends IOException {
}

package lib3c.controls.xposed;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class array {
        private array() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class string {
        private string() {
        }
    }
}

package app.core;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/** Receives a view's window insets and returns what is left of them. */
public interface InsetsListener {
    WindowInsetsCompat apply(View view, WindowInsetsCompat insets);
}

// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewHelper {
    public TextViewHelper(AppCompatTextView p0) {
    }
}

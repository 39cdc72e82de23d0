package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import lib3c.ui.widgets.lib3c_color_view;

/**
 * A colour wheel opened on the current colour: touching its centre hands the colour to
 * colorListener and closes the dialog. A reset button hands over a fixed default instead.
 */
public class ColorPickerDialog extends BaseDialog {
    public final ColorChangeUpdater colorListener;
    public final int initialColor;
    public LinearLayout layout;

    public ColorPickerDialog(Context context, ColorChangeUpdater colorListener, int initialColor) {
        super(context);
        this.colorListener = colorListener;
        this.initialColor = initialColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        lib3c_color_view wheel = new lib3c_color_view(context);
        wheel.setInitialColor(initialColor);
        wheel.setOnColorSelectedListener(new ColorPickerDialogHost(this));
        layout.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public void addResetButton(int textId, int color) {
        Button reset = new Button(getContext());
        reset.setText(textId);
        reset.setOnClickListener(v -> {
            if (colorListener != null) {
                colorListener.onColorChanged(color);
            }
            dismiss();
        });
        layout.addView(reset, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

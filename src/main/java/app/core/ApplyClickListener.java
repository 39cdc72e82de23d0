package app.core;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK button of a translation edit dialog. Mode 1: the edited text goes back into the row's field
 * and into the adapter's translation at the row's index (the field's tag).
 */
public final class ApplyClickListener implements DialogInterface.OnClickListener {
    public final TranslationAdapter adapter;
    public final EditText target;
    public final EditText source;
    public final int mode;

    public ApplyClickListener(TranslationAdapter adapter, EditText target, EditText source, int mode) {
        this.adapter = adapter;
        this.target = target;
        this.source = source;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = source.getText().toString();
        target.setText(text);
        Object tag = target.getTag();
        if (tag instanceof Integer) {
            adapter.translations[(Integer) tag] = text;
        }
        adapter.notifyDataSetChanged();
    }
}

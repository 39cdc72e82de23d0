package app.core;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A support request being put together: the files written for it go along as attachments, and
 * setText sends it all through the user's mail app.
 */
public final class SupportReport {
    public final FragmentActivity activity;
    public final ArrayList<String> attachments = new ArrayList<>();
    public final StringBuilder body = new StringBuilder();
    public String subject;
    public String header;

    public SupportReport(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Creates the file (and its folder) and lists it as an attachment; null when it can't be written. */
    public BufferedOutputStream open(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            attachments.add(path);
            return out;
        } catch (IOException e) {
            Log.e("3c.app", "Failed to create support file " + path, e);
            return null;
        }
    }

    public static void write(BufferedOutputStream out, String text) {
        if (out == null) {
            return;
        }
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("3c.app", "Failed to write support file", e);
        }
    }

    /** Puts text before the body and hands the request with its attachments to a mail app. */
    public void setText(String text) {
        ArrayList<Uri> uris = new ArrayList<>();
        String authority = activity.getPackageName() + ".files";
        for (String path : attachments) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    uris.add(FileProvider.getUriForFile(activity, authority, file));
                } catch (IllegalArgumentException e) {
                    Log.w("3c.app", "Support file not shareable: " + path, e);
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, (header != null ? header : "") + text + "\r\n\r\n" + body);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (Exception e) {
            Log.e("3c.app", "No app to send the support request", e);
        }
    }
}

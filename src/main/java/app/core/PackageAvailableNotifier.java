package app.core;

import android.content.Context;

import java.util.ArrayList;

import lib3c.lib3c_root;

/**
 * Root-side commands: "set_notif PKG BOOL", "is_notif PKG [PKG...]" (one "PKG:BOOL" line per package,
 * BOOL = notifications enabled) and "package available UID PKG".
 */
public class PackageAvailableNotifier {

    public static String[] execute(Context context, String command) {
        String[] args = command.trim().split(" +");
        ArrayList<String> result;
        if (args[0].equals("set_notif") && args.length == 3) {
            result = lib3c_root.runRootScript("appops set " + args[1] + " POST_NOTIFICATION " + (Boolean.parseBoolean(args[2]) ? "allow" : "ignore"), true);
        } else if (args[0].equals("is_notif")) {
            // one command per package, its reply joined on one line "PKG:reply"
            StringBuilder script = new StringBuilder();
            for (int i = 1; i < args.length; i++) {
                script.append("echo ").append(args[i]).append(":$(appops get ").append(args[i]).append(" POST_NOTIFICATION 2>&1)\n");
            }
            ArrayList<String> lines = args.length > 1 ? lib3c_root.runRootScript(script.toString(), true) : null;
            if (lines == null) return new String[0];
            result = new ArrayList<>();
            for (int i = 1, j = 0; i < args.length && j < lines.size(); i++, j++) {
                String line = lines.get(j);
                if (!line.startsWith(args[i] + ":")) break;
                // ignore (or deny) turns notifications off, anything else leaves them allowed
                String reply = line.substring(args[i].length() + 1);
                result.add(args[i] + ":" + !(reply.contains("ignore") || reply.contains("deny")));
            }
        } else if (args.length == 4 && args[0].equals("package") && args[1].equals("available")) {
            result = lib3c_root.runRootScript("am broadcast -a android.intent.action.PACKAGE_ADDED -d package:" + args[3] + " --ei android.intent.extra.UID " + args[2], true);
        } else {
            return new String[0];
        }
        return result == null ? new String[0] : result.toArray(new String[0]);
    }

    public static String[] runCommand(Context context, String command) {
        return execute(context, command);
    }

    public static void notifyAvailable(Context context, String command) {
        execute(context, command);
    }
}

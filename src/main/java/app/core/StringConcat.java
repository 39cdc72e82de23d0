package app.core;

public final class StringConcat {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder append(StringBuilder sb, String a, String b, String c, String d) {
        return sb.append(a).append(b).append(c).append(d);
    }

    public static String appendToString(StringBuilder sb, String a, String b, String c, String d) {
        return append(sb, a, b, c, d).toString();
    }
}

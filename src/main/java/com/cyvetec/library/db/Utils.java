package com.cyvetec.library.db;

/**
 * Builds pieces of SQL where clauses. The one-argument comparisons leave a {@code ?} for a bound
 * argument; the two-argument ones write the value in.
 */
public class Utils {

    /** A condition that always holds, for clauses that only order or limit. */
    public static String absolute() {
        // Gives a where clause a condition to stand on before an ORDER BY or LIMIT, e.g. "1 = 1
        // ORDER BY t DESC".
        return "1 = 1";
    }

    public static String equal(String column) {
        return column + " = ?";
    }

    public static String equal(String column, Object value) {
        return column + " = " + literal(value);
    }

    public static String unequal(String column) {
        return column + " != ?";
    }

    public static String unequal(String column, Object value) {
        return column + " != " + literal(value);
    }

    public static String greater(String column) {
        return column + " > ?";
    }

    public static String greater(String column, Object value) {
        return column + " > " + literal(value);
    }

    public static String less(String column) {
        return column + " < ?";
    }

    public static String less(String column, Object value) {
        return column + " < " + literal(value);
    }

    /**
     * Null and empty parts are skipped, so and(a, null, b) gives "a AND b". With no parts left it
     * returns empty, which select treats as no WHERE.
     */
    public static String and(String... conditions) {
        return join(" AND ", conditions);
    }

    public static String or(String... conditions) {
        // The parentheses let it sit inside and(): and(x, or(a, b)) gives "x AND (a OR b)".
        return "(" + join(" OR ", conditions) + ")";
    }

    public static String asc(String column) {
        return " ORDER BY " + column + " ASC";
    }

    public static String desc(String column) {
        return " ORDER BY " + column + " DESC";
    }

    public static String limit(int count) {
        return " LIMIT " + count;
    }

    static String literal(Object value) {
        // Null becomes the NULL keyword. Numbers go in bare, booleans as 1 or 0, and other values
        // as quoted text, e.g. it's becomes 'it''s'.
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }

    private static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(part);
        }
        return builder.toString();
    }
}

package com.cyvetec.library.base.utils;

public final class Preconditions {
    /**
     * Ensures the truth of an expression.
     *
     * @param expression a boolean expression
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Ensures the truth of an expression, with an error message.
     *
     * @param expression   a boolean expression
     * @param errorMessage the exception message to use if the check fails; will be converted
     *                     to a string using {@link String#valueOf(Object)}
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgumentWithMessage(boolean expression,
                                                String errorMessage, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessage, errorMessageArgs));
        }
    }


    /**
     * Pattern带入参数，格式化输出
     *
     * @param template Pattern
     * @param args     参数
     * @return 格式化输出
     */
    static String format(String template, Object... args) {
        // A null template becomes the text "null" rather than failing.
        template = String.valueOf(template);

        // start substituting the arguments into the '%s' placeholders
        StringBuilder builder = new StringBuilder(
                template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            // Only the literal "%s" is replaced; other format specifiers are copied unchanged, and
            // placeholders beyond the argument count stay in the output.
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template.substring(templateStart, placeholderStart));
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        builder.append(template.substring(templateStart));

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }
}

package unnamed;

/**
 * Result codes of the hybrid (JS bridge) protocol, sent back to the page with a default message.
 */
public enum ProtocolError {
    /**
     * A successful bridge call answers with these values, as {"code":200,"message":"OK",...}.
     */
    OK(200, "OK"),
    BAD_REQUEST(400, "Bad request"),
    FORBIDDEN(403, "Forbidden"),
    NOT_FOUND(404, "Not found"),
    /**
     * Codes up to 500 match HTTP status values. 600 is outside HTTP and is used for business
     * failures.
     */
    CLIENT_ERROR(500, "Client error"),
    BIZ_ERROR(600, "Business error");

    private final int code;
    private final String message;

    ProtocolError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

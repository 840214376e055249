package standin.api;

/** A failure answer of the API stand-in: the envelope's code (not "0") and message. */
public class ApiError extends RuntimeException {

    /** The code the server answers when the session token is unknown: the app signs out. */
    public static final String KICK = "9001";

    final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    /** For a path the group doesn't answer (HTTP 404). */
    public static ApiError unknown(Call call) {
        return new ApiError("404", "no such API: " + call.path());
    }
}

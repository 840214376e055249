package standin.api;

/**
 * One endpoint group of the API stand-in (the first path segment, e.g. "user"); registered in the
 * table at the top of {@link ApiServer}.
 */
public interface Group {

    /**
     * Answers {@code <group>/<name>}: returns the envelope's {@code data} (a fastjson object or
     * array, a string, or null for none); throws {@link ApiError} for a failure code, and
     * {@link ApiError#unknown} for a name the group doesn't have, before it reads the session or
     * changes anything (another group of the same segment is asked next).
     */
    Object answer(String name, Call call);
}

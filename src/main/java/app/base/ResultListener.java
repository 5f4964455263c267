package app.base;

/**
 * Receives the result of a presenter's request.
 */
public interface ResultListener {
    void onResult(ApiResponse response);
}

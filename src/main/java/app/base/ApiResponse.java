package app.base;

/**
 * What a presenter hands its listener: the payload (or an ErrorResponse) and the tag of the
 * request it answers.
 */
public class ApiResponse {
    private final Object data;
    private final Integer tag;

    public ApiResponse(Object data, Integer tag) {
        this.data = data;
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public Integer getTag() {
        return tag;
    }
}

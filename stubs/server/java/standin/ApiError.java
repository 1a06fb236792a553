// Stand-in for the business's server: an error answer. The body is always a JSON object, {"message": code}, or
// {"error": code} for the token endpoint, as the app's ServerErrorModel reads it.
package standin;

final class ApiError extends Exception {

    final int status;
    final String key;
    final String code;

    ApiError(int status, String code) {
        this(status, "message", code);
    }

    private ApiError(int status, String key, String code) {
        super(code);
        this.status = status;
        this.key = key;
        this.code = code;
    }

    static ApiError bad(String code) {
        return new ApiError(400, code);
    }

    static ApiError notFound(String code) {
        return new ApiError(404, code);
    }

    static ApiError forbidden(String code) {
        return new ApiError(403, code);
    }

    static ApiError unauthorized() {
        return new ApiError(401, "ERROR_USER_IS_UNAUTHORIZED");
    }

    /** The OAuth token endpoint's style of error body. */
    static ApiError oauth(String code) {
        return new ApiError(400, "error", code);
    }
}

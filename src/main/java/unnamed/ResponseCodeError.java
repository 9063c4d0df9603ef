/*
 * Network error that keeps the numeric response code and gives its parent a message built from it,
 * plus the request spec and two fixed numbers.
 */
package unnamed;

public final class ResponseCodeError extends NetworkError {

    /**
     * The response code.
     */
    public final int responseCode;

    public ResponseCodeError(int responseCode, RequestSpec spec) {
        // The builder is presized to the code's digit count plus 15, the length of "Response code:
        // "; for 404 that is 3 + 15 = 18.
        super(TextUtil.concatInt(responseCode, "Response code: ",
                new StringBuilder(String.valueOf(responseCode).length() + 15)), spec, 2004, 1);
        this.responseCode = responseCode;
    }
}

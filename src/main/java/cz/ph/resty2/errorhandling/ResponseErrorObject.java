/*
 * Pairs an error message with a numeric status code, set once in the constructor and exposed only
 * through getters.
 */
package cz.ph.resty2.errorhandling;

public class ResponseErrorObject {
    private String message;
    private int status;

    public ResponseErrorObject(String message, int status) {
        this.message = message;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}

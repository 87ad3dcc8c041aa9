/*
 * Unchecked exception with a fixed message, raised when the X-API-TOKEN header is missing or
 * wrong.
 */
package cz.ph.resty2.errorhandling;

public class MissingApiTokenException extends RuntimeException {

    public MissingApiTokenException() {
        super("Missing api token");
    }
}

/*
 * Unchecked exception for rejected request parameters. The default message covers bad filters, and
 * the second constructor lets the poster endpoint supply its own text.
 */
package cz.ph.resty2.errorhandling;

public class UnsupportedFilterValueException extends RuntimeException {

    public UnsupportedFilterValueException() {
        super("Unsupported filter value");
    }

    public UnsupportedFilterValueException(String message) {
        super(message);
    }
}

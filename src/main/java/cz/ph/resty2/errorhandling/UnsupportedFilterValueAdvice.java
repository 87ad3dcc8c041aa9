/*
 * Turns an UnsupportedFilterValueException into a 400 response whose body holds the exception
 * message and the numeric status 400. This covers both bad filter names and out-of-range poster
 * sizes.
 */
package cz.ph.resty2.errorhandling;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
public class UnsupportedFilterValueAdvice {

    @ExceptionHandler(UnsupportedFilterValueException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public @ResponseBody
    ResponseErrorObject unsupportedFilterValueHandler(UnsupportedFilterValueException ex) {
        return new ResponseErrorObject(ex.getMessage(), HttpStatus.BAD_REQUEST.value());
    }

}

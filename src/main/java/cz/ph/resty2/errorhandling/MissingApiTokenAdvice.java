/*
 * Turns a MissingApiTokenException thrown by any controller into a 403 response whose body holds
 * the exception message and the numeric status 403.
 */
package cz.ph.resty2.errorhandling;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
public class MissingApiTokenAdvice {

    @ExceptionHandler(MissingApiTokenException.class)
    @ResponseStatus(HttpStatus.FORBIDDEN)
    public @ResponseBody
    ResponseErrorObject missingApiTokenHandler(MissingApiTokenException ex) {
        return new ResponseErrorObject(ex.getMessage(), HttpStatus.FORBIDDEN.value());
    }

}

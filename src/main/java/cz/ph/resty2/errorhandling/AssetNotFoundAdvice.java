/*
 * Turns an AssetNotFoundException thrown by any controller into a 404 response whose body holds
 * the exception message and the numeric status 404.
 */
package cz.ph.resty2.errorhandling;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
public class AssetNotFoundAdvice {

    @ExceptionHandler(AssetNotFoundException.class)
    @ResponseStatus(HttpStatus.NOT_FOUND)
    public @ResponseBody
    ResponseErrorObject assetNotFoundHandler(AssetNotFoundException ex) {
        return new ResponseErrorObject(ex.getMessage(), HttpStatus.NOT_FOUND.value());
    }

}

package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when we cannot marshall the transmitted login data
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LoginMalformedException extends APIException {

    private static final long serialVersionUID = 4662754096881510756L;

    /**
     * The Lombok getter implements getStatusCode(). 400 because the login body could not be read.
     */
    private final Integer statusCode = 400;

    public LoginMalformedException(final String... values) {
        super(values);
    }

}

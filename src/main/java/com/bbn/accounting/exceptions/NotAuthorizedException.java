package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when a user may not do what was asked.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class NotAuthorizedException extends APIException {

    private static final long serialVersionUID = -8531699129511414324L;

    private final Integer statusCode = 401;

    public NotAuthorizedException(final String... values) {
        super(values);
    }

}

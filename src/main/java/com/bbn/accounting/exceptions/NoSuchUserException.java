package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when a user name is not known.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class NoSuchUserException extends APIException {

    private static final long serialVersionUID = 2784249659845191438L;

    private final Integer statusCode = 404;

    public NoSuchUserException(final String... values) {
        super(values);
    }

}

package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when requested hours do not exist.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class NoSuchHoursException extends APIException {

    private static final long serialVersionUID = -3274588288656195871L;

    /**
     * The Lombok getter implements getStatusCode(). 404 because the requested hours do not exist.
     */
    private final Integer statusCode = 404;

    public NoSuchHoursException(final String... values) {
        super(values);
    }

}

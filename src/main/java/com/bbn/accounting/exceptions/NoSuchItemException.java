package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when a user attempts to access an item which does not exist.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class NoSuchItemException extends APIException {

    private static final long serialVersionUID = -8395038963416371783L;

    /**
     * The Lombok getter implements getStatusCode(). 404 because the requested item does not exist.
     */
    private final Integer statusCode = 404;

    public NoSuchItemException(final String... values) {
        super(values);
    }

}

package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when an item order has malformed data.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ItemOrderMalformedException extends APIException {

    private static final long serialVersionUID = 252736796383967154L;

    /**
     * The Lombok getter implements getStatusCode(). 400 because the caller sent malformed order
     * data.
     */
    private final Integer statusCode = 400;

    public ItemOrderMalformedException(final String... values) {
        super(values);
    }

}

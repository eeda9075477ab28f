package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when we get a hours to update that has malformed data
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HoursUpdateMalformedException extends APIException {

    private static final long serialVersionUID = 7201465405741579217L;

    /**
     * The Lombok getter for this field implements getStatusCode(). 400 because the hours data came
     * from the caller.
     */
    private final Integer statusCode = 400;

    public HoursUpdateMalformedException(final String... values) {
        super(values);
    }

}

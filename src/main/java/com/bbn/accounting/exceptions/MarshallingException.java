package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when something goes wrong marshalling data.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MarshallingException extends APIException {

    private static final long serialVersionUID = 5743752073069368982L;

    /**
     * The Lombok getter implements getStatusCode(). 500 because marshalling failures are
     * server-side.
     */
    private final Integer statusCode = 500;

    public MarshallingException(final String... values) {
        super(values);
    }

}

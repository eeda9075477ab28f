package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when a requested project does not exist.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class NoSuchProjectException extends APIException {

    private static final long serialVersionUID = -1509457273540090022L;

    private final Integer statusCode = 404;

    public NoSuchProjectException(final String... values) {
        super(values);
    }

}

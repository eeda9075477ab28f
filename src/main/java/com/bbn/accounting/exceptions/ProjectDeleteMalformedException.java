package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when a project deletion has malformed data.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ProjectDeleteMalformedException extends APIException {

    private static final long serialVersionUID = 1577960769301841103L;

    private final Integer statusCode = 400;

    public ProjectDeleteMalformedException(final String... values) {
        super(values);
    }

}

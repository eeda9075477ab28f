package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when a project creation has malformed data.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ProjectCreateMalformedException extends APIException {

    private static final long serialVersionUID = 8258772313671944433L;

    private final Integer statusCode = 400;

    public ProjectCreateMalformedException(final String... values) {
        super(values);
    }

}

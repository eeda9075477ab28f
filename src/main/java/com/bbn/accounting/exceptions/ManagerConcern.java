package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when a user that is not a manager attempts to do a manager-only action, e.g.
 * viewing a report.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ManagerConcern extends APIException {
    private static final long serialVersionUID = 9081225662651151944L;

    /**
     * The Lombok getter implements getStatusCode(). 403 because the user is known but lacks
     * manager rights.
     */
    private final Integer statusCode = 403;

    public ManagerConcern(final String... values) {
        super(values);
    }
}

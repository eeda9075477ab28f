package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when a cost exceeds a project's limit.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OverBudgetException extends APIException {

    private static final long serialVersionUID = 8261657684473197624L;

    private final Integer statusCode = 400;

    public OverBudgetException(final String... values) {
        super(values);
    }

}

package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when a requested locale is not supported.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LocaleNotSupportedException extends APIException {

    private static final long serialVersionUID = -2005334518730684336L;

    private final Integer statusCode = 404;

    public LocaleNotSupportedException(final String... values) {
        super(values);
        // 404 comes from statusCode.
    }

}

package com.bbn.accounting.exceptions;

import com.bbn.accounting.logging.Logger;
import com.bbn.accounting.logging.Logger.Level;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when a requested locale is not supported; it also raises the log level to TRACE.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LocaleNotSupportedException extends APIException {

    private static final long serialVersionUID = -2005334518730684336L;

    private final Integer statusCode = 404;

    public LocaleNotSupportedException(final String... values) {
        super(values);
        // The level changes to TRACE on every construction, even if this exception is never
        // thrown. 404 comes from statusCode.
        Logger.setLevel(Level.TRACE);
    }

}

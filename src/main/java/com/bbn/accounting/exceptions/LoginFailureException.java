/*
 * Exception answered with HTTP 401 Unauthorized; its message is localized through the Exceptions
 * entry matching this class's simple name.
 */
package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LoginFailureException extends APIException {

    private static final long serialVersionUID = 1471879994064178852L;

    private final Integer statusCode = 401;

    public LoginFailureException(final String... values) {
        super(values);
    }

}

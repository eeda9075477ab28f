/*
 * Client-error exception answered with HTTP 400; renaming this class also changes the Exceptions
 * key used for its localized message.
 */
package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GetProjectExpenditureMalformedException extends APIException {

    private static final long serialVersionUID = -2089227100092045293L;

    private final Integer statusCode = 400;

    public GetProjectExpenditureMalformedException(final String... values) {
        super(values);
    }
}

/*
 * Client-error exception answered with HTTP 400; its localized message is looked up under the
 * Exceptions entry named GetHoursMalformedException.
 */
package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GetHoursMalformedException extends APIException {

    private static final long serialVersionUID = 7843592145144944247L;

    private final Integer statusCode = 400;

    public GetHoursMalformedException(final String... values) {
        // The values fill the localized message's arguments.
        super(values);
    }
}

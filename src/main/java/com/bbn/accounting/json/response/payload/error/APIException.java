package com.bbn.accounting.json.response.payload.error;

import com.bbn.accounting.json.JSON;

import lombok.Data;

/**
 * The body of an API error: its localized message and status code.
 */
@Data
public class APIException implements JSON {
    private final String message;
    private final Integer statusCode;

    public APIException(final com.bbn.accounting.exceptions.APIException e) {
        this.message = e.getLocalizedMessage();
        this.statusCode = e.getStatusCode();
    }
}

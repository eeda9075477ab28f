/*
 * A 500 error body: statusCode is final and preset, so Lombok's all-args constructor takes only
 * the message.
 */
package com.bbn.accounting.json.response.payload.error;

import com.bbn.accounting.json.JSON;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The body of an internal server error.
 */
@AllArgsConstructor
@Data
@NoArgsConstructor
public class ISE implements JSON {
    private final Integer statusCode = 500;
    private String message = "Internal Server Error";
}

/*
 * Lombok's Data generates the getters and setters for both login fields.
 */
package com.bbn.accounting.json.request.payload.post;

import com.bbn.accounting.json.JSON;

import lombok.Data;

/**
 * The login body.
 */
@Data
public class Credentials implements JSON {
    private String username;
    private String password;
}

package com.bbn.accounting.security;

import edu.utexas.stac.Cost;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

/**
 * A user of the service, holding only the hash of its password.
 */
@AllArgsConstructor
@Getter
public class User {
    @NonNull
    private final String username;
    @NonNull
    private final UserType type;
    @NonNull
    private final Hash hash;

    public boolean authenticate(String password) {
        Cost.inc();
        return Hash.of(hash, password).equals(hash);
    }

    public String toString() {
        Cost.inc();
        return "User(username=" + username + ", type=" + type + ")";
    }
}

package com.bbn.accounting.security;

import com.bbn.accounting.exceptions.NoSuchUserException;

import edu.utexas.stac.Cost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The users of the service, read once from the users.txt resource: one user a line, with name,
 * type and password. Passwords are kept only as hashes.
 */
public final class Security {
    private static final Security security = new Security();

    private final Map<String, User> users = new HashMap<>();

    private Security() {
        Cost.inc();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Security.class.getResourceAsStream("/users.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                StringTokenizer tokens = new StringTokenizer(line);
                String username = tokens.nextToken();
                UserType type = UserType.valueOf(tokens.nextToken());
                users.put(username, new User(username, type, Hash.of(tokens.nextToken())));
            }
        } catch (IOException x) {
            throw new UncheckedIOException(x);
        }
    }

    public static Security getSecurity() {
        Cost.inc();
        return security;
    }

    public User getUser(String username) throws NoSuchUserException {
        Cost.inc();
        User user = users.get(username);
        if (user == null) {
            throw new NoSuchUserException(username);
        }
        return user;
    }

    /**
     * Does one hash's work, so that a failed login takes as long as a real check.
     */
    public static void wasteSomeTime(String s) {
        Cost.inc();
        Hash.of(s);
    }
}

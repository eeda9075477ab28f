package com.bbn.accounting.security;

import edu.utexas.stac.Cost;

import lombok.NonNull;

/**
 * Held in the session of project managers and managers.
 */
public class ProjectManagerManager extends SecurityWrapper {

    @NonNull
    private final User user;

    public ProjectManagerManager(@NonNull User user) {
        super();
        Cost.inc();
        this.user = user;
    }
}

package com.bbn.accounting.security;

import edu.utexas.stac.Cost;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * The roles nest: an Employee may submit time; a ProjectManager and a Manager may also submit
 * items.
 */
public enum UserType {
    Employee(AllowedAction.TimeSubmit),
    Manager(AllowedAction.TimeSubmit, AllowedAction.ItemSubmit),
    ProjectManager(AllowedAction.TimeSubmit, AllowedAction.ItemSubmit);

    private final Set<AllowedAction> allowed = EnumSet.noneOf(AllowedAction.class);

    UserType(AllowedAction... actions) {
        allowed.addAll(Arrays.asList(actions));
    }

    public boolean isAllowed(AllowedAction action) {
        Cost.inc();
        return allowed.contains(action);
    }
}

/*
 * Actions a role can be granted; UserType.isAllowed tests membership.
 */
package com.bbn.accounting.security;

public enum AllowedAction {
    ItemSubmit,
    TimeSubmit
}

package com.bbn.accounting.json;

/**
 * A body that the routes write as JSON.
 */
public interface JSON {
}

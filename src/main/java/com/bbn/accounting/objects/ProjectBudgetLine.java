package com.bbn.accounting.objects;

import java.util.HashSet;
import java.util.Set;

/**
 * An interface to be implemented by all costed items such as items, hours, and hour lines. Helps ensure BaseObject
 * implements required functionality.
 */
public interface ProjectBudgetLine {
    /** @return whether the line must always be taken, as hours must. */
    boolean isRequired();

    /** @return a Long containing the value of the line. */
    Long calculateLineCost();

    /**
     * @return Makes sure you implement a toString. Need this because of toStringLine to display info on a given
     * object.
     */
    @Override
    String toString();

    /**
     * Helper method to easily convert an object set to its corresponding object set.
     *
     * @param set The set of objects to be converted.
     *
     * @return A set of converted objects.
     */
    static Set<ProjectBudgetLine> convertFromBaseObjectSet(final Set<BaseObject> set) {
        // A HashSet collapses lines that are equal and drops objects that do not implement this
        // interface. Empty input gives an empty set, and the input set is left unchanged.
        final HashSet<ProjectBudgetLine> projectBudgetLines = new HashSet<>();
        for (final BaseObject object: set) {
            if (object instanceof ProjectBudgetLine) {
                projectBudgetLines.add((ProjectBudgetLine) object);
            }
        }
        return projectBudgetLines;
    }
}

/*
 * Base for the role managers. It fetches the budget from FileStore on each call instead of caching
 * it. getProject scans the budget's direct children for a Project with the given name.
 * getHoursForUser uses getProject and then finds that user's Hours among the project's children.
 * expenditureReport resolves names to projects before passing them to the ExpenditureReport
 * builder.
 */
package com.bbn.accounting.security;

import com.bbn.accounting.budgeting.ExpenditureReport;
import com.bbn.accounting.exceptions.NoSuchHoursException;
import com.bbn.accounting.exceptions.NoSuchProjectException;
import com.bbn.accounting.exceptions.NotAuthorizedException;
import com.bbn.accounting.objects.BaseObject;
import com.bbn.accounting.objects.Budget;
import com.bbn.accounting.objects.FileStore;
import com.bbn.accounting.objects.Hours;
import com.bbn.accounting.objects.Project;

import edu.utexas.stac.Cost;

import java.nio.file.Path;

/**
 * Access to the store for the signed-in user's managers: each subclass exposes what its role
 * may do.
 */
public abstract class SecurityWrapper {

    protected Budget getBudget() {
        Cost.inc();
        return FileStore.getBudget();
    }

    protected Path getStorePath() {
        Cost.inc();
        return FileStore.getStorePath();
    }

    /**
     * @return the budget's project of that name, or null.
     */
    protected Project getProject(String projectName) {
        Cost.inc();
        for (BaseObject object : getBudget().getChildren()) {
            // The instanceof test comes first so other child types are skipped; the first match
            // wins, so a second project with the same name is never returned.
            if (object instanceof Project && object.getProjectName().equals(projectName)) {
                return (Project) object;
            }
        }
        return null;
    }

    protected Hours getHoursForUser(String projectName, String username) throws NoSuchProjectException, NoSuchHoursException {
        Cost.inc();
        Project project = getProject(projectName);
        if (project == null) {
            throw new NoSuchProjectException(projectName);
        }
        for (BaseObject object : project.getChildren()) {
            // Hours are matched on objectName, which holds the owner's user name; the first match
            // wins.
            if (object instanceof Hours && object.getObjectName().equals(username)) {
                return (Hours) object;
            }
        }
        throw new NoSuchHoursException(projectName, username);
    }

    /**
     * @return a report of the named projects, of all when none is named.
     */
    protected ExpenditureReport expenditureReport(String... projectNames) throws NotAuthorizedException, NoSuchProjectException {
        Cost.inc();
        // No names means every project: the builder gets only the budget and no projects array.
        if (projectNames.length == 0) {
            return ExpenditureReport.builder().budget(getBudget()).build();
        }
        Project[] projects = new Project[projectNames.length];
        for (int i = 0; i < projectNames.length; i++) {
            projects[i] = getProject(projectNames[i]);
            // One unknown name aborts the whole report; for names {A, B} where B is unknown, A is
            // resolved and then B throws.
            if (projects[i] == null) {
                throw new NoSuchProjectException(projectNames[i]);
            }
        }
        return ExpenditureReport.builder().budget(getBudget()).projects(projects).build();
    }
}

/*
 * Manager operations on the shared FileStore. newProject goes straight to the store. removeProject
 * first resolves the name through the inherited getProject and throws NoSuchProjectException when
 * it is absent. expenditureReport covers every project, because it passes no names to the
 * inherited method.
 */
package com.bbn.accounting.security;

import com.bbn.accounting.budgeting.ExpenditureReport;
import com.bbn.accounting.exceptions.APIException;
import com.bbn.accounting.exceptions.NoSuchProjectException;
import com.bbn.accounting.exceptions.NotAuthorizedException;
import com.bbn.accounting.objects.FileStore;
import com.bbn.accounting.objects.Project;

import edu.utexas.stac.Cost;

import lombok.NonNull;

/**
 * What a manager may do: create and remove projects, and report on all of them.
 */
public class ManagerManager extends SecurityWrapper {

    /**
     * Lombok's NonNull on the constructor parameter makes a null user throw NullPointerException
     * at construction.
     */
    @NonNull
    private final User user;

    public ManagerManager(@NonNull User user) {
        super();
        Cost.inc();
        this.user = user;
    }

    public void newProject(String projectName, Long expenditure) throws APIException {
        Cost.inc();
        FileStore.newProject(projectName, expenditure);
    }

    public void removeProject(String projectName) throws APIException, InterruptedException {
        Cost.inc();
        Project project = getProject(projectName);
        if (project == null) {
            throw new NoSuchProjectException(projectName);
        }
        FileStore.remove(project, getBudget());
    }

    public ExpenditureReport expenditureReport() throws NotAuthorizedException, NoSuchProjectException {
        Cost.inc();
        return super.expenditureReport();
    }
}

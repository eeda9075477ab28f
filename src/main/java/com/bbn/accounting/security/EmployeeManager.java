/*
 * Applies one signed-in user's item and hours requests to their projects, after checking that the
 * user's type permits the action. Each write method follows the same order. It checks permission
 * through AllowedAction, looks up the project with the inherited getProject, and throws
 * NoSuchProjectException when that yields null. It then makes a FileStore change and logs an entry
 * with the user's name. Login stores one of these in the session for every user type.
 */
package com.bbn.accounting.security;

import com.bbn.accounting.budgeting.ExpenditureReport;
import com.bbn.accounting.exceptions.APIException;
import com.bbn.accounting.exceptions.NoSuchHoursException;
import com.bbn.accounting.exceptions.NoSuchProjectException;
import com.bbn.accounting.exceptions.NotAuthorizedException;
import com.bbn.accounting.exceptions.OverBudgetException;
import com.bbn.accounting.i18n.Logging;
import com.bbn.accounting.i18n.SecurityErrors;
import com.bbn.accounting.logging.Logger;
import com.bbn.accounting.objects.FileStore;
import com.bbn.accounting.objects.Hours;
import com.bbn.accounting.objects.Project;

import edu.utexas.stac.Cost;

import java.beans.ConstructorProperties;

import lombok.NonNull;

public class EmployeeManager extends SecurityWrapper {

    @NonNull
    private final User user;

    @ConstructorProperties("user")
    public EmployeeManager(@NonNull User user) {
        super();
        Cost.inc();
        if (user == null) {
            throw new NullPointerException("user");
        }
        this.user = user;
    }

    /**
     * Keeps equals symmetric with subclasses: two objects are equal only when each accepts the
     * other as comparable.
     */
    protected boolean canEqual(Object other) {
        Cost.inc();
        return other instanceof EmployeeManager;
    }

    public void deleteItem(String projectName, String item, long quantity, long cost) throws APIException, InterruptedException {
        Cost.inc();
        // Checks the ItemSubmit permission, the same one orderItems checks.
        if (!getUser().getType().isAllowed(AllowedAction.ItemSubmit)) {
            Logger.getLogger().warn(EmployeeManager.class, SecurityErrors.ITEM_SUBMIT_WITHOUT_PERMISSION, getUser()
                    .getUsername(), getUser().getType(), projectName, item);
            throw new NotAuthorizedException();
        }
        Project p = getProject(projectName);
        if (p == null) {
            Logger.getLogger().warn(EmployeeManager.class, Logging.EMPLOYEE_ITEM_DELETE_FAILED, getUser().getUsername(),
                                    projectName, item);
            throw new NoSuchProjectException(projectName);
        }
        // This method takes quantity before cost, but it passes them to FileStore.deleteItem as
        // cost then quantity.
        FileStore.deleteItem(p, item, cost, quantity);
        Logger.getLogger().info(EmployeeManager.class, Logging.EMPLOYEE_ITEM_DELETE, getUser().getUsername(), projectName, item);
    }

    public boolean equals(Object o) {
        Cost.inc();
        if (o == this) return true;
        if (!(o instanceof EmployeeManager)) return false;
        final EmployeeManager other = (EmployeeManager) o;
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object thisUser = this.getUser();
        final Object otherUser = other.getUser();
        if (thisUser == null ? otherUser != null : !thisUser.equals(otherUser)) return false;
        return true;
    }

    public ExpenditureReport expenditureReport(String... projectNames) throws NotAuthorizedException, NoSuchProjectException {
        Cost.inc();
        return super.expenditureReport(projectNames);
    }

    /**
     * Builds a report for this one project against the current budget. It returns true when the
     * report gives the project a budget line and false when it leaves the project out.
     */
    public boolean fit(String projectName) throws NoSuchProjectException {
        Cost.inc();
        Project project = getProject(projectName);
        if (project == null) {
            // Logs with the hours-upsert failure key, as updateHours does for a missing project.
            Logger.getLogger().warn(EmployeeManager.class,
                                    Logging.EMPLOYEE_UPSERT_HOURS_FAILED,
                                    getUser().getUsername(), projectName);
            throw new NoSuchProjectException(projectName);
        }
        return (ExpenditureReport.builder()
                .budget(getBudget())
                .projects(new Project[] {project})
                .build()
                .getBudgetLines()
                .get(project) != null);
    }

    public long getHours(String projectName) throws NotAuthorizedException, NoSuchProjectException, NoSuchHoursException {
        try {
            Cost.inc();
            // Reads only the signed-in user's own hours; the Long is unboxed on return.
            Long quantity = getHoursForUser(projectName, getUser().getUsername()).getQuantity();
            Logger.getLogger().info(EmployeeManager.class, Logging.EMPLOYEE_HOURS_READ,
                                    getUser().getUsername(), projectName);
            return quantity;
        } catch (NoSuchHoursException | NoSuchProjectException x) {
            // Failures are logged and rethrown unchanged, so callers still see the specific
            // exception.
            Logger.getLogger().warn(EmployeeManager.class, Logging.EMPLOYEE_HOURS_READ_FAILED,
                                    getUser().getUsername(), projectName);
            throw x;
        }
    }

    @NonNull
    public User getUser() {
        Cost.inc();
        return this.user;
    }

    public int hashCode() {
        Cost.inc();
        // For a parent hash h and user hash u the result is (59 + h) * 59 + u; 43 would stand in
        // for a null user, which the constructor rules out.
        final int PRIME = 59;
        int result = PRIME + super.hashCode();
        final Object thisUser = this.getUser();
        result = result * PRIME + (thisUser == null ? 43 : thisUser.hashCode());
        return result;
    }

    public void orderItems(String projectName, String item, long cost, long quantity) throws APIException {
        Cost.inc();
        if (!getUser().getType().isAllowed(AllowedAction.ItemSubmit)) {
            Logger.getLogger().warn(EmployeeManager.class, SecurityErrors.ITEM_SUBMIT_WITHOUT_PERMISSION, getUser()
                    .getUsername(), getUser().getType(), projectName, item);
            throw new NotAuthorizedException();
        }
        Project p = getProject(projectName);
        if (p == null) {
            Logger.getLogger().warn(EmployeeManager.class, Logging.EMPLOYEE_ITEM_ORDER_FAILED, getUser().getUsername(),
                                    projectName, item);
            throw new NoSuchProjectException(projectName);
        }
        FileStore.newItem(p, item, cost, quantity);
        Logger.getLogger().info(EmployeeManager.class, Logging.EMPLOYEE_ITEM_ORDER, getUser().getUsername(),
                                projectName, item);
    }

    public String toString() {
        Cost.inc();
        return "EmployeeManager(user=" + this.getUser() + ")";
    }

    public void updateHours(String projectName, Long quantity) throws APIException, InterruptedException {
        Cost.inc();
        if (!getUser().getType().isAllowed(AllowedAction.TimeSubmit)) {
            Logger.getLogger().warn(EmployeeManager.class, SecurityErrors.TIME_SUBMIT_WITHOUT_PERMISSION, getUser()
                    .getUsername(), getUser().getType(), projectName);
            throw new NotAuthorizedException();
        }
        Project p = getProject(projectName);
        if (p == null) {
            Logger.getLogger()
                    .warn(EmployeeManager.class, Logging.EMPLOYEE_UPSERT_HOURS_FAILED, getUser().getUsername(),
                          projectName);
            throw new NoSuchProjectException(projectName);
        }
        try {
            Hours h = getHoursForUser(projectName, getUser().getUsername());
            // A zero quantity removes the user's hours for the project rather than adding nothing.
            if (quantity == 0L) {
                FileStore.deleteHours(p, h);
            } else {
                // The quantity is a delta added to the stored total, and the budget check runs on
                // that total: 5 stored plus 3 gives 8. A negative value lowers the total.
                quantity = quantity + h.getQuantity();
                // The fit check runs before setQuantity, so an over-budget update leaves the
                // stored hours unchanged and reports the cost of the total against the project's
                // expenditure.
                if (!FileStore.hoursFit(p, h, quantity)) {
                    throw new OverBudgetException(String.valueOf(FileStore.hoursCost(p, h, quantity)), p.getExpenditure().toString());
                }
                h.setQuantity(quantity);
                // The whole Hours record is written to the store path after the change.
                FileStore.writeFileStore(getStorePath(), h);
                Logger.getLogger()
                        .info(EmployeeManager.class, Logging.EMPLOYEE_UPDATE_HOURS, getUser().getUsername(), projectName);
            }
        } catch (NoSuchHoursException e) {
            // With no hours on record, zero does nothing; any other value creates a record at the
            // store's hourly cost with the given quantity.
            if (quantity == 0L) return;
            FileStore.newHours(p, getUser().getUsername(), FileStore.getCostOfHours(), quantity);
            Logger.getLogger()
                    .info(EmployeeManager.class, Logging.EMPLOYEE_INSERT_HOURS, getUser().getUsername(), projectName);
        }
    }

}

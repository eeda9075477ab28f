package com.bbn.accounting.wizard;

import com.bbn.accounting.routes.ApiSecurityRoutes;
import com.bbn.accounting.routes.ApplicationRoute;
import com.bbn.accounting.routes.EmployeeRoutes;
import com.bbn.accounting.routes.ManagerRoutes;
import com.bbn.accounting.routes.SiteWideRoutes;

import edu.utexas.stac.Cost;

/**
 * Starts the service on Spark's default port, 4567.
 */
public class AccountingWizard {

    public static void main(String[] args) {
        Cost.inc();
        // SiteWideRoutes comes first: its route overview lists only the routes added after it.
        ApplicationRoute[] routes = {new SiteWideRoutes(), new ApiSecurityRoutes(), new ManagerRoutes(), new EmployeeRoutes()};
        for (ApplicationRoute route : routes) {
            Cost.inc();
            route.installRoutes();
        }
    }
}

/*
 * Installs the manager's project routes under the lowercased Manager type string, the same prefix
 * the login filters guard, so only sessions holding a ManagerManager reach them. Each handler
 * first checks its path parameters and turns a missing or unparsable one into the matching
 * malformed-request exception. It then delegates to the session's ManagerManager and answers 204
 * or a JSON report.
 */
package com.bbn.accounting.routes;

import com.bbn.accounting.exceptions.ProjectCreateMalformedException;
import com.bbn.accounting.exceptions.ProjectDeleteMalformedException;
import com.bbn.accounting.json.response.payload.post.JsonExpenditureReport;
import com.bbn.accounting.security.UserType;
import com.bbn.accounting.tools.utilities.ExceptionUtilities;

import edu.utexas.stac.Cost;

import java.util.Objects;

import spark.Spark;

public class ManagerRoutes extends ApplicationRoute {

    public ManagerRoutes() {
        super();
        Cost.inc();
    }

    @Override
    public void installRoutes() {
        Cost.inc();
        Spark.path(UserType.Manager.toString().toLowerCase(),
             () -> {
                 Cost.inc();
                 Spark.delete("/project/:projectName",
                        (request, response) -> {
                            String projectName;
                            try {
                                Cost.inc();
                                // requireNonNull turns a missing parameter into
                                // NullPointerException, so it is reported as
                                // ProjectDeleteMalformedException instead of passing null on.
                                projectName = Objects.requireNonNull(request.params("projectName"));
                            } catch (NullPointerException x) {
                                throw new ProjectDeleteMalformedException(ExceptionUtilities.toString(x));
                            }
                            // Exceptions from removeProject are not caught here and leave the
                            // handler unchanged.
                            getManager(request).removeProject(projectName);
                            response.status(204);
                            return "";
                        });

                 Spark.put("/project/:projectName/:expenditure",
                     (request, response) -> {
                         String projectName;
                         long expenditure;
                         try {
                             Cost.inc();
                             projectName = Objects.requireNonNull(request.params("projectName"));
                             // Long.parseLong rejects non-digits and values outside the long
                             // range, e.g. 12x or 9223372036854775808, with NumberFormatException;
                             // a leading minus, e.g. -5, parses.
                             expenditure =
                                     Long.parseLong(Objects.requireNonNull(request.params("expenditure")));
                         } catch (NullPointerException | NumberFormatException x) {
                             throw new ProjectCreateMalformedException(ExceptionUtilities.toString(x));
                         }
                         getManager(request).newProject(projectName, expenditure);
                         response.status(204);
                         return "";
                     });

                 Spark.get("/report/expenditure",
                     (request, response) -> {
                         Cost.inc();
                         // expenditureReport is called with no project names, and its result is
                         // wrapped for JSON output.
                         return json(response, new JsonExpenditureReport(getManager(request).expenditureReport()));
                     });
             });
    }

}

/*
 * Registers the employee routes under a path prefix made from the lower-cased role name, here
 * "employee". Each handler reads its path parameters and turns a missing one or an unparsable
 * number into that route's malformed-request exception, with the stack trace text as its message.
 * It then calls the object returned by getEmployee for the request. Changes answer 204 with an
 * empty body, and reads return their result as text or JSON.
 */
package com.bbn.accounting.routes;

import com.bbn.accounting.exceptions.GetHoursMalformedException;
import com.bbn.accounting.exceptions.HoursUpdateMalformedException;
import com.bbn.accounting.exceptions.ItemOrderMalformedException;
import com.bbn.accounting.json.response.payload.post.JsonExpenditureReport;
import com.bbn.accounting.security.UserType;
import com.bbn.accounting.tools.utilities.ExceptionUtilities;

import edu.utexas.stac.Cost;

import java.util.Objects;

import spark.Route;
import spark.Spark;

public class EmployeeRoutes extends ApplicationRoute {

    public EmployeeRoutes() {
        super();
        Cost.inc();
    }

    @Override
    public void installRoutes() {
        Cost.inc();
        // Spark.path prefixes every route registered inside the lambda, so "/item/..." is served
        // at "/employee/item/...".
        Spark.path(UserType.Employee.toString().toLowerCase(),
             () -> {
                 Cost.inc();
                 // Ordering and deleting items read the same path; the method tells them apart.
                 Route items = (request, response) -> {
                     String projectName;
                     String item;
                     long cost;
                     long quantity;
                     try {
                         Cost.inc();
                         // Either failure, such as a null parameter or a quantity of "ten" that
                         // Long.parseLong rejects, becomes ItemOrderMalformedException rather than
                         // an uncaught error.
                         projectName = Objects.requireNonNull(request.params("projectName"));
                         item = Objects.requireNonNull(request.params("item"));
                         cost = Long.parseLong(Objects.requireNonNull(request.params("cost")));
                         quantity = Long.parseLong(Objects.requireNonNull(request.params("quantity")));
                     } catch (NullPointerException | NumberFormatException x) {
                         throw new ItemOrderMalformedException(ExceptionUtilities.toString(x));
                     }
                     // The two calls take their numbers in different orders: deleteItem gets
                     // quantity before cost, and orderItems gets cost before quantity.
                     if (request.requestMethod().equals("DELETE")) {
                         getEmployee(request).deleteItem(projectName, item, quantity, cost);
                     } else {
                         getEmployee(request).orderItems(projectName, item, cost, quantity);
                     }
                     // 204 means No Content, so the empty string returned here is the whole body.
                     response.status(204);
                     return "";
                 };
                 Spark.put("/item/:projectName/:item/:cost/:quantity", items);
                 Spark.delete("/item/:projectName/:item/:cost/:quantity", items);

                 Spark.get("/hours/:projectName",
                     (request, response) -> {
                         String projectName;
                         try {
                             Cost.inc();
                             projectName = Objects.requireNonNull(request.params("projectName"));
                         } catch (NullPointerException x) {
                             throw new GetHoursMalformedException(ExceptionUtilities.toString(x));
                         }
                         // String.valueOf makes the hours plain text instead of a JSON body.
                         return String.valueOf(getEmployee(request).getHours(projectName));
                     });

                 Spark.put("/hours/:projectName/:quantity",
                     (request, response) -> {
                         String projectName;
                         long quantity;
                         try {
                             Cost.inc();
                             projectName = Objects.requireNonNull(request.params("projectName"));
                             // parseLong accepts a sign, so a quantity of -3 passes this step and
                             // reaches updateHours as is.
                             quantity = Long.parseLong(Objects.requireNonNull(request.params("quantity")));
                         } catch (NullPointerException | NumberFormatException x) {
                             throw new HoursUpdateMalformedException(ExceptionUtilities.toString(x));
                         }
                         getEmployee(request).updateHours(projectName, quantity);
                         response.status(204);
                         return "";
                     });

                 Spark.get("/fit/:projectName",
                     (request, response) -> {
                         Cost.inc();
                         // projectName goes straight to fit without the requireNonNull and
                         // malformed-request wrapping used by the other routes.
                         return String.valueOf(getEmployee(request).fit(request.params("projectName")));
                     });

                 Spark.get("/report/expenditure/:projectName",
                     (request, response) -> {
                         Cost.inc();
                         // JsonExpenditureReport orders projects by name and each project's lines
                         // by their text, so the body is the same for the same data.
                         return json(response, new JsonExpenditureReport(
                                 getEmployee(request).expenditureReport(request.params("projectName"))));
                     });
             });
    }

}

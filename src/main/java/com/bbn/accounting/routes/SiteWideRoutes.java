/*
 * Installs routes and handlers that apply across the whole site: Spark's route overview page, a
 * locale switch, a header added after every route, and the two error handlers that turn internal
 * errors and APIException into JSON responses.
 */
package com.bbn.accounting.routes;

import com.bbn.accounting.exceptions.APIException;
import com.bbn.accounting.i18n.Logging;
import com.bbn.accounting.json.response.payload.error.ISE;
import com.bbn.accounting.logging.Logger;
import com.bbn.accounting.wizard.AccountingWizard;
import com.fasterxml.jackson.core.JsonProcessingException;

import edu.utexas.stac.Cost;

import java.util.Objects;

import spark.Session;
import spark.Spark;
import spark.route.RouteOverview;

public class SiteWideRoutes extends ApplicationRoute {
    public SiteWideRoutes() {
        super();
        Cost.inc();
    }

    @Override
    public void installRoutes() {
        Cost.inc();
        RouteOverview.enableRouteOverview();

        // The tag is passed to the static Logger.setLocale rather than stored in the session.
        Spark.get("/lang/:tag", (request, response) -> {
            Cost.inc();
            String lang = Objects.requireNonNull(request.params("tag"));
            Logger.setLocale(lang);
            return "Locale " + lang + " set";
        });

        // Runs after each route and sets Content-Encoding to gzip on its response.
        Spark.after(
                (request, response) -> {
                    Cost.inc();
                    response.header("Content-Encoding", "gzip");
                }
        );

        Spark.internalServerError((request, response) -> {
            Cost.inc();
            ISE x;
            Session s;
            // A String stored in the session under apiException becomes the ISE's message;
            // otherwise the default ISE is sent.
            if ((s = request.session(false)) != null && (s.attribute(
                    "apiException") !=
                    null)) {
                x = new ISE((String) s.attribute("apiException"));
            } else {
                x = new ISE();
            }
            response.status(500);
            return json(response, x);
        });

        Spark.exception(APIException.class, (e, request, response) -> {
            Cost.inc();
            response.type("application/json");
            // The HTTP status comes from the exception itself, and the body is its JSON error
            // payload.
            response.status(((APIException) e).getStatusCode());
            try {
                response.body(getMapper().writeValueAsString(new com.bbn.accounting.json.response.payload.error.APIException((APIException) e)));
            } catch (JsonProcessingException e1) {
                // If serialization fails, the error is logged and the body is left unset, while
                // the status and content type stay as set above.
                Logger.getLogger().error(AccountingWizard.class, Logging.JSON_PROCESSING_ERROR, e1);
            }
        });
    }

}

package com.bbn.accounting.routes;

import com.bbn.accounting.exceptions.LoginFailureException;
import com.bbn.accounting.exceptions.LoginMalformedException;
import com.bbn.accounting.exceptions.NoSuchUserException;
import com.bbn.accounting.exceptions.NotAuthorizedException;
import com.bbn.accounting.json.request.payload.post.Credentials;
import com.bbn.accounting.security.EmployeeManager;
import com.bbn.accounting.security.ManagerManager;
import com.bbn.accounting.security.ProjectManagerManager;
import com.bbn.accounting.security.Security;
import com.bbn.accounting.security.User;
import com.bbn.accounting.security.UserType;
import com.bbn.accounting.tools.utilities.ExceptionUtilities;

import edu.utexas.stac.Cost;

import java.io.IOException;
import java.util.UUID;

import spark.Session;
import spark.Spark;

public class ApiSecurityRoutes extends ApplicationRoute {
    private final String prefix = "";

    static {
        Cost.inc();
    }

    /**
     * Session attributes that a sign-in sets. Login removes each of them from an existing session
     * so nothing from an earlier user survives into the new one, so this list must match every
     * attribute the switch below can set.
     */
    private static final String[] NON_PERSIST_SESSION_VARS = {"authenticated",
                                                                   "user",
                                                                   UserType.Employee.toString(),
                                                                   UserType.Manager.toString(),
                                                                   UserType.ProjectManager.toString()};

    public ApiSecurityRoutes() {
        super();
        Cost.inc();
    }

    public String getPrefix() {
        Cost.inc();
        return prefix;
    }

    @Override
    public void installRoutes() {
        Cost.inc();
        for (UserType type : UserType.values()) {
            Cost.inc();
            Spark.before("/" + type.toString().toLowerCase() + "/*",
                   (request, response) -> {
                       Cost.inc();
                       if (request.session(false) != null &&
                               request.session(false).attributes().contains(type.toString())) return;
                       Spark.halt(401);
                   });
        }

        Spark.post("/login", "application/json",
             (request, response) -> {
                 try {
                     Cost.inc();
                     // A body that is not valid JSON for Credentials raises IOException, which is
                     // reported below as LoginMalformedException.
                     Credentials c = getMapper().readValue(request.body(), Credentials.class);
                     try {
                         // An unknown name throws NoSuchUserException and a wrong password makes
                         // authenticate return false; both end at the same failure path below.
                         User u = Security.getSecurity().getUser(c.getUsername());
                         if (u.authenticate(c.getPassword())) {
                             Session s = request.session();
                             // A session that already existed may still hold another user's
                             // attributes, so those are removed before the new ones are set.
                             if (!s.isNew()) {
                                 for (String attribute : NON_PERSIST_SESSION_VARS) {
                                     Cost.inc();
                                     s.removeAttribute(attribute);
                                 }
                                 // A sign-in gets a new session id, so an id known before it is of no use.
                                 request.raw().changeSessionId();
                             }
                             s.attribute("authenticated", true);
                             s.attribute("user", u);
                             // There is no break between cases, so each case falls through to the
                             // ones below it. A Manager gets the Manager, ProjectManager and
                             // Employee attributes, a ProjectManager the last two, and an Employee
                             // only its own, which is what lets higher types pass the lower types'
                             // filters.
                             switch (u.getType()) {
                                 case Manager:
                                     s.attribute(UserType.Manager.toString(), new ManagerManager(u));
                                 case ProjectManager:
                                     s.attribute(UserType.ProjectManager.toString(), new ProjectManagerManager(u));
                                 case Employee:
                                     s.attribute(UserType.Employee.toString(), new EmployeeManager(u));
                                 default:
                                     break;
                             }
                             response.status(204);
                             return "";
                         }
                     } catch (NoSuchUserException x) {
                         // x is ignored so that this does not take less time than a full password check
                     }
                     Security.wasteSomeTime(UUID.randomUUID().toString());
                     throw new LoginFailureException();
                 } catch (IOException x) {
                     throw new LoginMalformedException(ExceptionUtilities.toString(x));
                 }
             });

        Spark.get("/logout",
            (request, response) -> {
                Cost.inc();
                // request.session() creates a session if none exists, so logout answers 204
                // whether or not the caller was signed in.
                request.session().invalidate();
                response.status(204);
                return "";
            });

        Spark.get("/wdp",
            (request, response) -> {
                Cost.inc();
                // Answers 204 only for a session that login marked authenticated; with no session
                // it throws NotAuthorizedException.
                if (request.session(false) != null &&
                        (boolean) request.session(false).attribute("authenticated")) {
                    response.status(204);
                    return "";
                }
                throw new NotAuthorizedException();
            });
    }
}

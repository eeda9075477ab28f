/*
 * Exercises sign-in, sessions, role checks, locale, the route listing and the manager project
 * routes over HTTP against one Service shared by the class. Setup signs nobody in, so each test
 * that needs a user starts a new session and logs in itself. Each project test uses its own
 * project name, because projects created by one test stay visible in the others' reports.
 */
package com.bbn.accounting.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bbn.accounting.Service;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sign-in, site-wide and manager routes, called over HTTP on the started service.
 */
class ManagerRoutesTest {
    @TempDir static Path dir;
    static Service service;

    @BeforeAll static void start() throws Exception { service = new Service(dir); }
    @AfterAll static void stop() throws Exception { service.close(); }

    @Test void loginSessionAndLogout() throws Exception {
        service.newSession();
        // Without a session, /wdp answers 401 with a JSON body.
        assertEquals("401 {\"message\":\"Not authorized\",\"statusCode\":401}", service.call("GET", "/wdp"));
        // A wrong password and an unknown user get the same message.
        assertEquals("401 {\"message\":\"Login failed\",\"statusCode\":401}",
                     service.call("POST", "/login", "{\"username\":\"manager\",\"password\":\"wrong\"}"));
        assertEquals("401 {\"message\":\"Login failed\",\"statusCode\":401}",
                     service.call("POST", "/login", "{\"username\":\"nobody\",\"password\":\"x\"}"));
        assertTrue(service.call("POST", "/login", "not json").startsWith("400 {\"message\":\"Malformed login: "));
        assertEquals("204 ", service.login("employee"));
        assertEquals("204 ", service.call("GET", "/wdp"));
        String employeeSession = service.sessionId();
        assertEquals("204 ", service.login("manager"));
        // Signing in again issues a session id different from the employee's.
        assertNotEquals(employeeSession, service.sessionId());
        assertEquals("204 ", service.call("GET", "/logout"));
        // After logout, the old session no longer passes the check on /wdp.
        assertEquals("401 {\"message\":\"Not authorized\",\"statusCode\":401}", service.call("GET", "/wdp"));
    }

    @Test void roleGuards() throws Exception {
        service.newSession();
        // These role guards answer 401 with an empty body, unlike the JSON body from /wdp.
        assertEquals("401 ", service.call("GET", "/employee/fit/any"));
        service.login("employee");
        assertEquals("401 ", service.call("GET", "/manager/report/expenditure"));
        // An employee may not create projects either.
        assertEquals("401 ", service.call("PUT", "/manager/project/guarded/5000"));
    }

    @Test void unsupportedLanguageLeavesTheLogLevel() throws Exception {
        assertEquals("200 Locale en set", service.call("GET", "/lang/en"));
        assertEquals("404 {\"message\":\"Locale xx is not supported\",\"statusCode\":404}", service.call("GET", "/lang/xx"));
        service.newSession();
        service.login("manager");
        service.call("PUT", "/manager/project/traced/5000");
        // The log after a manager action must hold no TRACE lines, so the call with the
        // unsupported locale did not turn on TRACE logging.
        assertFalse(service.log().contains("TRACE"));
    }

    @Test void createProjectWithinTheLimits() throws Exception {
        service.newSession();
        service.login("manager");
        // Limits run from 1000 to 3000000 inclusive: 999 and 3000001 fail, while the two bounds
        // pass.
        assertEquals("400 {\"message\":\"Malformed project expenditure: Expenditure limit below minimum.\",\"statusCode\":400}",
                     service.call("PUT", "/manager/project/low/999"));
        assertEquals("400 {\"message\":\"Over budget: high (limit 3000000)\",\"statusCode\":400}",
                     service.call("PUT", "/manager/project/high/3000001"));
        assertEquals("204 ", service.call("PUT", "/manager/project/least/1000"));
        assertEquals("204 ", service.call("PUT", "/manager/project/most/3000000"));
        String report = service.call("GET", "/manager/report/expenditure");
        assertTrue(report.contains("\"least\":[]") && report.contains("\"most\":[]"), report);
        // The rejected project was never stored.
        assertFalse(report.contains("\"high\""), report);
    }

    @Test void deleteProject() throws Exception {
        service.newSession();
        service.login("manager");
        service.call("PUT", "/manager/project/doomed/5000");
        assertEquals("204 ", service.call("DELETE", "/manager/project/doomed"));
        assertFalse(service.call("GET", "/manager/report/expenditure").contains("doomed"));
        // A second delete of the same project finds nothing.
        assertEquals("404 {\"message\":\"No such project: doomed\",\"statusCode\":404}",
                     service.call("DELETE", "/manager/project/doomed"));
    }

    @Test void reportShowsTheSolversChoice() throws Exception {
        service.newSession();
        service.login("manager");
        service.call("PUT", "/manager/project/solved/5000");
        // The hours cost 10 × 100 = 1000, the chairs 2 × 2000 = 4000, the desks 800 and the lamp
        // 300. Hours plus chairs spend exactly 5000, so the desks and the lamp are left out.
        service.call("PUT", "/employee/hours/solved/10");
        service.call("PUT", "/employee/item/solved/chair/2000/2");
        service.call("PUT", "/employee/item/solved/desk/400/2");
        service.call("PUT", "/employee/item/solved/lamp/300/1");
        String report = service.call("GET", "/manager/report/expenditure");
        // Hours lines carry the name of the user who booked them.
        assertTrue(report.contains("\"solved\":[\"Hours(projectName=solved, cost=100, quantity=10, id=1, objectName=manager)\","
                + "\"Item(projectName=solved, cost=2000, quantity=2, id=1, objectName=chair)\"]"), report);
    }

    @Test void routeOverview() throws Exception {
        String overview = service.call("GET", "/debug/routeoverview/");
        // The listing shows path parameters in :name form.
        assertTrue(overview.startsWith("200 ") && overview.contains("/login") && overview.contains("manager/project/:projectName"));
    }

    @Test void bareServerErrorAnswersTheIseBody() throws Exception {
        // A login body without a password ends in a server error whose body puts statusCode before
        // message, unlike the handled errors.
        assertEquals("500 {\"statusCode\":500,\"message\":\"Internal Server Error\"}",
                     service.call("POST", "/login", "{\"username\":\"manager\"}"));
    }
}

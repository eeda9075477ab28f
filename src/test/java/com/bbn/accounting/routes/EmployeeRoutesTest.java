/*
 * Exercises the employee routes over HTTP against one Service shared by every test in the class.
 * Setup signs in as manager and creates five projects with a 5000 limit. It then signs in as
 * projectmanager, who may order items. Because state is shared, each test works in its own
 * project, and a test that changes the signed-in user restores projectmanager before it ends.
 * Hours cost 100 each, so 50 hours fill a project.
 */
package com.bbn.accounting.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bbn.accounting.Service;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The employee routes, called over HTTP on the started service.
 */
class EmployeeRoutesTest {
    /**
     * Static, so one directory outlives every test and backs the shared service.
     */
    @TempDir static Path dir;
    static Service service;

    @BeforeAll static void start() throws Exception {
        service = new Service(dir);
        service.login("manager");
        for (String project : new String[] {"items", "deletes", "hours", "fit", "tight"}) {
            service.call("PUT", "/manager/project/" + project + "/5000");
        }
        service.login("projectmanager");
    }

    @AfterAll static void stop() throws Exception { service.close(); }

    /**
     * The items get ids 1 and 2 in order. Their totals, 30 and 800, fit the 5000 limit, so the
     * report lists both.
     */
    @Test void orderItems() throws Exception {
        assertEquals("204 ", service.call("PUT", "/employee/item/items/pens/10/3"));
        assertEquals("204 ", service.call("PUT", "/employee/item/items/desk/400/2"));
        assertTrue(service.call("PUT", "/employee/item/items/desk/x/2").startsWith("400 {\"message\":\"Malformed item order: "));
        assertEquals("404 {\"message\":\"No such project: none\",\"statusCode\":404}", service.call("PUT", "/employee/item/none/desk/4/2"));
        String report = service.call("GET", "/employee/report/expenditure/items");
        assertEquals("200 {\"projects\":{\"items\":[\"Item(projectName=items, cost=10, quantity=3, id=1, objectName=pens)\","
                + "\"Item(projectName=items, cost=400, quantity=2, id=2, objectName=desk)\"]}}", report);
    }

    @Test void deleteItemByNameCostAndQuantity() throws Exception {
        service.call("PUT", "/employee/item/deletes/pens/10/3");
        service.call("PUT", "/employee/item/deletes/ink/5/5");
        // Cost and quantity are swapped here, so no item matches even though the name does: a
        // delete must match name, cost and quantity.
        assertEquals("404 {\"message\":\"No such item: deletes: pens\",\"statusCode\":404}",
                     service.call("DELETE", "/employee/item/deletes/pens/3/10"));
        assertTrue(service.call("DELETE", "/employee/item/deletes/pens/10/x").startsWith("400 {\"message\":\"Malformed item order: "));
        assertEquals("204 ", service.call("DELETE", "/employee/item/deletes/pens/10/3"));
        assertEquals("204 ", service.call("DELETE", "/employee/item/deletes/ink/5/5"));
        // Once both items are removed, the project remains with an empty list.
        assertEquals("200 {\"projects\":{\"deletes\":[]}}", service.call("GET", "/employee/report/expenditure/deletes"));
    }

    @Test void bookAndReadHours() throws Exception {
        assertTrue(service.call("GET", "/employee/hours/hours").startsWith("404 {\"message\":\"No hours for projectmanager"));
        assertEquals("204 ", service.call("PUT", "/employee/hours/hours/10"));
        assertEquals("204 ", service.call("PUT", "/employee/hours/hours/5"));
        assertEquals("200 15", service.call("GET", "/employee/hours/hours"));
        // The 15 booked hours plus 36 make 51, and 51 × 100 = 5100, which exceeds 5000.
        assertEquals("400 {\"message\":\"Over budget: 5100 (limit 5000)\",\"statusCode\":400}", service.call("PUT", "/employee/hours/hours/36"));
        service.login("employee");
        // The employee has booked nothing on this project yet still gets 5100, so the limit counts
        // every user's hours on the project.
        assertEquals("400 {\"message\":\"Over budget: 5100 (limit 5000)\",\"statusCode\":400}", service.call("PUT", "/employee/hours/hours/36"));
        service.login("projectmanager");
        assertTrue(service.call("PUT", "/employee/hours/hours/abc").startsWith("400 {\"message\":\"Malformed hours update: "));
        assertEquals("404 {\"message\":\"No such project: none\",\"statusCode\":404}", service.call("PUT", "/employee/hours/none/1"));
        // Booking zero leaves the user with no hours on record, so the read answers 404 again.
        assertEquals("204 ", service.call("PUT", "/employee/hours/hours/0"));
        assertTrue(service.call("GET", "/employee/hours/hours").startsWith("404 "));
    }

    @Test void fit() throws Exception {
        // 50 hours cost exactly 5000, and a project at its limit still fits.
        service.call("PUT", "/employee/hours/fit/50");
        assertEquals("200 true", service.call("GET", "/employee/fit/fit"));
        assertEquals("404 {\"message\":\"No such project: none\",\"statusCode\":404}", service.call("GET", "/employee/fit/none"));
    }

    @Test void reportOmitsItemsThatDontFit() throws Exception {
        // 40 hours use 4000 of the limit, leaving 1000, so the 2000 chair cannot fit but the 300
        // lamp can.
        service.call("PUT", "/employee/hours/tight/40");
        service.call("PUT", "/employee/item/tight/chair/2000/1");
        service.call("PUT", "/employee/item/tight/lamp/300/1");
        String report = service.call("GET", "/employee/report/expenditure/tight");
        assertTrue(report.contains("lamp") && !report.contains("chair"), report);
        assertEquals("404 {\"message\":\"No such project: none\",\"statusCode\":404}",
                     service.call("GET", "/employee/report/expenditure/none"));
    }

    @Test void employeesMayNotOrderOrDeleteItems() throws Exception {
        // Starts a new session before signing in as employee.
        service.newSession();
        service.login("employee");
        try {
            assertEquals("401 {\"message\":\"Not authorized\",\"statusCode\":401}", service.call("PUT", "/employee/item/items/pens/10/3"));
            assertEquals("401 {\"message\":\"Not authorized\",\"statusCode\":401}", service.call("DELETE", "/employee/item/items/pens/10/3"));
            // Booking hours stays open to employees.
            assertEquals("204 ", service.call("PUT", "/employee/hours/items/1"));
        } finally {
            // This runs even when an assertion fails, so later tests still act as projectmanager.
            service.newSession();
            service.login("projectmanager");
        }
    }
}

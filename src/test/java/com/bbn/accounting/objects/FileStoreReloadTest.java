/*
 * Checks that projects, items and hours written by one Service survive into a new Service opened
 * on the same directory. Each run is closed by its try block before the next one starts, so a
 * later run sees only what the store kept. The second run also deletes the item and the project,
 * and the third run finds no projects, so deletions persist as well.
 */
package com.bbn.accounting.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bbn.accounting.Service;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileStoreReloadTest {

    @Test void projectsItemsAndHoursComeBackInTheNextRun(@TempDir Path dir) throws Exception {
        String report;
        try (Service first = new Service(dir)) {
            first.login("manager");
            first.call("PUT", "/manager/project/kept/5000");
            first.call("PUT", "/employee/item/kept/pens/10/3");
            first.call("PUT", "/employee/hours/kept/7");
            report = first.call("GET", "/manager/report/expenditure");
        }
        try (Service second = new Service(dir)) {
            second.login("manager");
            assertEquals(report, second.call("GET", "/manager/report/expenditure"));
            // These are the manager's own seven hours, booked in the first run.
            assertEquals("200 7", second.call("GET", "/employee/hours/kept"));
            assertEquals("204 ", second.call("DELETE", "/employee/item/kept/pens/10/3"));
            assertEquals("204 ", second.call("DELETE", "/manager/project/kept"));
        }
        try (Service third = new Service(dir)) {
            third.login("manager");
            assertEquals("200 {\"projects\":{}}", third.call("GET", "/manager/report/expenditure"));
        }
    }
}

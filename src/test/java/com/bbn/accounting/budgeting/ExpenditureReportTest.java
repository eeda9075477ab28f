/*
 * Checks which budget lines the expenditure report picks for one project against its expenditure
 * limit. Each case builds a fresh project named "p", adds hours and items, and compares the set
 * the report returns for that project with the expected choice.
 */
package com.bbn.accounting.budgeting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bbn.accounting.objects.BaseObject;
import com.bbn.accounting.objects.Hours;
import com.bbn.accounting.objects.Item;
import com.bbn.accounting.objects.Project;
import com.bbn.accounting.objects.ProjectBudgetLine;

import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The solver's rules, as the report applies them to one project.
 */
class ExpenditureReportTest {

    /**
     * Returns the report's set for the single project, or null when the report makes no choice for
     * it.
     */
    private static Set<ProjectBudgetLine> solve(long expenditure, BaseObject... lines) throws Exception {
        Project project = Project.builder().objectName("p").expenditure(expenditure).build();
        for (BaseObject line : lines) project.add(line);
        return ExpenditureReport.builder().projects(new Project[] {project}).build().getBudgetLines().get(project);
    }

    private static Item item(long cost, long id) {
        return Item.builder().objectName("i" + id).projectName("p").cost(cost).quantity(1L).id(id).build();
    }

    private static Hours hours(long quantity) {
        // Every hours line costs 100 per hour, so hours(50) spends exactly a 5000 limit.
        return Hours.builder().objectName("h").projectName("p").cost(100L).quantity(quantity).id(1L).build();
    }

    @Test void requiredLinesOverTheLimitGiveNoChoice() throws Exception {
        // 51 hours cost 5100, which is over the 5000 limit before any item counts.
        assertNull(solve(5000, hours(51), item(1, 1)));
    }

    @Test void requiredLinesThatUseTheWholeLimitLeaveOutEveryItem() throws Exception {
        Hours hours = hours(50);
        assertEquals(Set.of(hours), solve(5000, hours, item(1, 1)));
    }

    @Test void itemsThatAllFitAreAllTaken() throws Exception {
        Item a = item(7, 1), b = item(3, 2);
        assertEquals(Set.of(a, b), solve(10, a, b));
    }

    @Test void largerItemsAreTakenFirstAndSmallerOnesFillTheRest() throws Exception {
        Item seven = item(7, 1), five = item(5, 2), three = item(3, 3), eleven = item(11, 4);
        // With a limit of 10, 11 is too big and 7 is taken, leaving 3. Then 5 no longer fits and 3
        // fills the rest.
        assertEquals(Set.of(seven, three), solve(10, seven, five, three, eleven));
    }
}

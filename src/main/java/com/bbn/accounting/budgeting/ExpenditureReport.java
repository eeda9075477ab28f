/*
 * Maps each project to the budget lines it can afford. Each project's children become
 * ProjectBudgetLine objects, and BudgetSolver is given those lines and the project's expenditure.
 * The TreeMap orders its keys, so Project objects must be mutually comparable.
 */
package com.bbn.accounting.budgeting;

import com.bbn.accounting.exceptions.OverBudgetException;
import com.bbn.accounting.i18n.Logging;
import com.bbn.accounting.logging.Logger;
import com.bbn.accounting.objects.Budget;
import com.bbn.accounting.objects.Project;
import com.bbn.accounting.objects.ProjectBudgetLine;

import edu.utexas.stac.Cost;

import java.util.Set;
import java.util.TreeMap;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ExpenditureReport {
	private final Budget budget;
	//Taken from the budget's children when not given
	private Project[] projects;

	public TreeMap<Project, Set<ProjectBudgetLine>> getBudgetLines(){Cost.inc();
		TreeMap<Project, Set<ProjectBudgetLine>> budgetLines = new TreeMap<>();
		// The array is filled on the first call and kept, so later calls reuse it even if the
		// budget's children change.
		if (projects == null) projects = budget.getChildren().toArray(new Project[0]);
		for (Project project : projects) {Cost.inc();
			try {
				//Get the project's lines
				Set<ProjectBudgetLine> lines = ProjectBudgetLine
						.convertFromBaseObjectSet(project.getChildren());
				//Return optimal expenditures.
				budgetLines.put(project, BudgetSolver
						.getAllowedExpenditures(project.getExpenditure(), lines));
			} catch (OverBudgetException e) {
				Logger.getLogger().warn(
						ExpenditureReport.class,
						Logging.EXPENDITURE_REPORT_PRODUCTION_FAILURE,
						project.getProjectName(),
						e.getLocalizedMessage());
				// A null value marks a project whose required lines exceed its expenditure.
				// BudgetSolver can also return null when its final sum check fails, so callers
				// must handle null values.
				budgetLines.put(project, null);
			}
		}
		return budgetLines;
	}
}

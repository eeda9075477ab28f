package com.bbn.accounting.budgeting;

import com.bbn.accounting.exceptions.OverBudgetException;
import com.bbn.accounting.i18n.Logging;
import com.bbn.accounting.logging.Logger;
import com.bbn.accounting.objects.ProjectBudgetLine;

import com.bbn.accounting.tools.predicates.Predicates;

import edu.utexas.stac.Cost;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Picks the {@link com.bbn.accounting.objects.ProjectBudgetLine} objects of a project
 * that fit into its allowance.
 * <p>
 * Required lines are always taken; the optional lines are chosen as the first of their
 * combinations, in descending binary order, that fits.
 */
final class BudgetSolver {

	/**
	 * Finds the first combination of <code>possibleLines</code>, in descending binary order,
	 * whose {@link com.bbn.accounting.objects.ProjectBudgetLine} objects do not exceed
	 * <code>allowance</code>.
	 * @param possibleLines All possible lines that could be expended for <code>allowance</code>.
	 * @param allowance How much money we can possibly spend.
	 * @return The lines within <code>possibleLines</code> of the first combination found
	 * that does not exceed <code>allowance</code>.
	 */
	private static Collection<ProjectBudgetLine> getAffordableLines(
			final ArrayList<ProjectBudgetLine> possibleLines, final long allowance) {
		//Sort by descending cost.
		possibleLines.sort((line, line1) -> {Cost.inc();
		// Sorts the caller's list in place by descending cost. Math.toIntExact throws
		// ArithmeticException when two costs differ by more than an int can hold.
		return Math.toIntExact(line1.calculateLineCost()
				- line.calculateLineCost());});
		// Checked after sorting. An empty list yields an empty, modifiable result.
		if (possibleLines.isEmpty()) {
			return new ArrayList<>();
		}
		final boolean[] setSpecifier = new boolean[possibleLines.size()];
		//Walk from the most significant line down, taking every line that still fits.
		long spending = 0;
		// Greedy first fit over the sorted lines. With allowance 10 and costs 7, 5, 3, it takes 7,
		// skips 5 (12 > 10) and takes 3, spending 10. A smaller line can still fill the room a
		// larger one left.
		for (int i = 0; i < setSpecifier.length; i++) {Cost.inc();
			final long lineCost = possibleLines.get(i).calculateLineCost();
			if (spending + lineCost <= allowance) {
				setSpecifier[i] = true;
				spending += lineCost;
			}
		}
		//setSpecifier marks the first combination found within our allowance.
		return toCollection(setSpecifier, possibleLines);
	}

	/**
	 * Required lines are always kept. OverBudgetException is thrown when they alone exceed
	 * allowance, with their sum and the allowance as message arguments. May also return null, see
	 * the check below.
	 */
	static Set<ProjectBudgetLine> getAllowedExpenditures(final long allowance, final Set<ProjectBudgetLine> lines) throws OverBudgetException { Cost.inc();
	long requiredLineExpenditures = lines.stream()
			.filter(ProjectBudgetLine::isRequired)
			.mapToLong(ProjectBudgetLine::calculateLineCost)
			.sum();
	long allowanceLeft = allowance - requiredLineExpenditures;
	if (allowanceLeft < 0) {
	throw new OverBudgetException(new String[] {String.valueOf(requiredLineExpenditures),
			String.valueOf(allowance)});
	} else if (allowanceLeft == 0) {
	//We just return the required lines while we're at it
		return lines.stream().filter(ProjectBudgetLine::isRequired)
				.collect(Collectors.toCollection(HashSet::new));
	} else if (allowanceLeft >= lines.stream()
			.filter(Predicates.not(ProjectBudgetLine::isRequired))
			.mapToLong(ProjectBudgetLine::calculateLineCost).sum()) {
	// Returns the caller's own set, not a copy. The other branches build a new HashSet.
	return lines; //We can afford all of the lines, no need to solve.
	}
		// Now that we know that the required lines don't put us over budget, we can solve
		ArrayList<ProjectBudgetLine> optionalLines = lines.stream()
				.filter(Predicates.not(ProjectBudgetLine::isRequired))
				.filter(line -> {Cost.inc();return line.calculateLineCost() <= allowanceLeft;})
				.collect(Collectors.toCollection(ArrayList::new));
		Set<ProjectBudgetLine> finalLineSet = lines.stream()
				.filter(ProjectBudgetLine::isRequired) //Get the required expenditures
				.collect(Collectors.toCollection(HashSet::new)); //Add optional expenditures
		// Only optional lines costing no more than allowanceLeft are offered, since a line that
		// alone exceeds it can never fit.
		finalLineSet.addAll(BudgetSolver.getAffordableLines(optionalLines,
				allowanceLeft)); //Find the affordable optional expenditures
		//Quick sanity check
		final long finalLineSetCost = finalLineSet.stream().mapToLong(ProjectBudgetLine::calculateLineCost).sum();
		// The result becomes null instead of an exception when the chosen lines cost more than
		// allowance, so callers must handle null.
		if (finalLineSetCost > allowance)
		{
			Logger.getLogger().error(BudgetSolver.class, Logging.EXPENDITURE_REPORT_PRODUCTION_FAILURE,
					"", "sum("+finalLineSetCost+") > allowance("+allowance+")");
			finalLineSet = null;
		}
		return finalLineSet;
	}

	/**
	 * Sets the <code>boolean[] setSpecifier</code> to start off the process of creating a list
	 * of valid expenditures (<code>ProjectBudgetLine</code>s) within
	 * <code>possibleLines</code>: every line is selected.
	 * @param possibleLines All possible lines that could possibly not exceed
	 * <code>allowance</code>
	 * @param allowance How much money we have to spend.
	 * @param setSpecifier <b>OUT</b> parameter. <code>boolean</code> array which parallels
	 * <code>possibleLines</code>. <code>setSpecifier[i]</code> == whether or not
	 * <code>possibleLines.get(i)</code> is a location in my solution set.
	 * @return The summed cost of all selected lines.
	 * @throws NullPointerException when either <code>possibleLines</code> or setSpecifier
	 * are <code>null</code>
	 */
	private static long prepareSetSpecifier(
			final ArrayList<ProjectBudgetLine> possibleLines,
			final long allowance,
			final boolean[] setSpecifier
			)
	{Cost.inc();
		long spending = 0;
		//Select every line, starting from the end of the list
		final ListIterator<ProjectBudgetLine> iterator = possibleLines.listIterator(possibleLines.size());
		ProjectBudgetLine line;
		while (iterator.hasPrevious())
		{Cost.inc();
			//We add one ProjectBudgetLine at a time to our set
			final int previousIndex = iterator.previousIndex();
			line = iterator.previous();
			spending += line.calculateLineCost();
			setSpecifier[previousIndex] = true; //Otherwise, false by default.
		}
		Cost.inc();
		return spending;
	}

	/**
	 * Creates a {@link java.util.Collection} of {@link ProjectBudgetLine} instances
	 * that are in <code>possibleLines</code> and are set to true in
	 * <code>setSpecifier</code>, which is the result of these two parameters. Doesn't
	 * modify either parameter.
	 * @param possibleLines Result parameter, to get values from.
	 * @param setSpecifier Identifies what in <code>possibleLines</code> should be in the
	 * result collection. Should be the same length as <code>possibleLines</code>.
	 * @return A non-<code>null</code> collection of values from <code>possibleLines</code>
	 * where for each corresponding index, <code>setSpecifier[i]</code> == <code>true</code>
	 * @throws NullPointerException If either <code>possibleLines</code> or <code>setSpecifier</code>
	 * are <code>null</code>
	 */
	private static Collection<ProjectBudgetLine>toCollection(final boolean[] setSpecifier,
            final ArrayList<ProjectBudgetLine> possibleLines) {Cost.inc();
	final Collection<ProjectBudgetLine> collect = new ArrayList<>();
	final ListIterator<ProjectBudgetLine> iterator = possibleLines.listIterator();
	// Stops at the shorter of setSpecifier and possibleLines. A length mismatch drops trailing
	// entries instead of failing.
	for (int i = 0; i < setSpecifier.length && iterator.hasNext(); i++) { Cost.inc();
	final ProjectBudgetLine nextLine = iterator.next();
	if (setSpecifier[i]) {
	collect.add(nextLine);}
	}
	Cost.inc();
	return collect;
	}

	/**
	 * Decrements <code>array</code> as a bit vector whose last index is the least
	 * significant bit.
	 * @param array This <b>IS MODIFIED</b>. Must not be empty.
	 * @return <code>true</code> when <code>array</code> was already all false; it is then
	 * left all false. Otherwise <code>false</code>.
	 */
	private static boolean vectorDec(final boolean[] array) {Cost.inc();
		final int end = array.length - 1;
		if (array[end]) {
		array[end] = false;
		} else {
			int i;
			for (i = end; i >= 0; --i)
			{Cost.inc();
				if (array[i])
				{
					break;
				} else {
					array[i] = true;
				}
			}
			if (i == -1) {
			for (int i1 = 0; i1 < array.length; i1++) //read: zeros
			{Cost.inc();
				array[i1] = false;
				}
				Cost.inc();
				return true;
			} else
			{
			array[i] = false;}
		}
		return false;
	}

		/**
		 * Always throws; only the static methods are meant to be used.
		 */
		private BudgetSolver() { Cost.inc();
		throw new UnsupportedOperationException("This is a utility class and cannot be " +
				"instantiated");
	}
}

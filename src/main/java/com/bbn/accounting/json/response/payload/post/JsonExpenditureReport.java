package com.bbn.accounting.json.response.payload.post;

import com.bbn.accounting.budgeting.ExpenditureReport;
import com.bbn.accounting.json.JSON;
import com.bbn.accounting.objects.Project;
import com.bbn.accounting.objects.ProjectBudgetLine;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * Each project's name with the text of the lines chosen for it, or null where its required lines
 * don't fit.
 */
@Data
public class JsonExpenditureReport implements JSON {
    private final Map<String, List<String>> projects = new TreeMap<>();

    public JsonExpenditureReport(final ExpenditureReport report) {
        for (final Map.Entry<Project, Set<ProjectBudgetLine>> entry: report.getBudgetLines().entrySet()) {
            final Set<ProjectBudgetLine> lines = entry.getValue();
            projects.put(entry.getKey().getProjectName(),
                         lines == null ? null : lines.stream().map(Object::toString).sorted().collect(Collectors.toList()));
        }
    }
}

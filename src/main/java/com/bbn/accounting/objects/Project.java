/*
 * A project: a named node holding a spending limit, built through the Lombok builder, whose
 * constructor lets it take Item and Hours children.
 */
package com.bbn.accounting.objects;

import com.bbn.annotations.Field;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.beans.ConstructorProperties;

@Data
@EqualsAndHashCode(callSuper = false)
public class Project extends BaseObject {
    /* Upper limit for a project's expenditure. */
    public final static long MAX_EXPENDITURE = 3000000;

    /* Lower limit for a project's expenditure. */
    public final static long MIN_EXPENDITURE = 1000;

    /**
     * Spending limit; FileStore.newProject keeps it within MIN_EXPENDITURE..MAX_EXPENDITURE, and
     * hoursFit allows total hours cost up to and including it.
     */
    @Field(index = 0) private Long expenditure;

    private String objectName;

    @Override
    public String getProjectName() {
        return objectName;
    }

    @lombok.Builder
    @ConstructorProperties({"expenditure", "objectName"})
    Project(final Long expenditure, final String objectName) {
        // Registers the child classes a project may hold; FileStore adds both kinds under a
        // project.
        ALLOWED_CLASSES.add(Item.class);
        ALLOWED_CLASSES.add(Hours.class);
        this.expenditure = expenditure;
        this.objectName = objectName;
    }
}

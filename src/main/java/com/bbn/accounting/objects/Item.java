package com.bbn.accounting.objects;

import com.bbn.annotations.Field;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * An ordered item: quantity units at cost each. Items are optional lines, so the budget solver
 * picks the ones that fit.
 */
@Builder @Data
@EqualsAndHashCode(callSuper = false)
public class Item extends BaseObject implements ProjectBudgetLine {
    @Field(index = 0) private String projectName;
    @Field(index = 1) private Long cost;
    @Field(index = 2) private Long quantity;
    @Field(index = 3) private Long id;

    /* The item's name. */
    private String objectName;

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public Long calculateLineCost() {
        return cost * quantity;
    }
}

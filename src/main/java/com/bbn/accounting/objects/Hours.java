package com.bbn.accounting.objects;

import com.bbn.annotations.Field;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Hours booked by one owner: quantity hours at cost each. Hours are required lines, so they must
 * always fit the project's limit.
 */
@Builder @Data
@EqualsAndHashCode(callSuper = false)
public class Hours extends BaseObject implements ProjectBudgetLine {
    @Field(index = 0) private String projectName;
    @Field(index = 1) private Long cost;
    /* Left out of equality: it changes while the hours sit in their project's children. */
    @EqualsAndHashCode.Exclude
    @Field(index = 2) private Long quantity;
    @Field(index = 3) private Long id;

    /* The owner's user name. */
    private String objectName;

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public Long calculateLineCost() {
        return calculateLineCost(quantity);
    }

    /**
     * @return the cost of the given number of hours.
     */
    public Long calculateLineCost(final Long quantity) {
        return cost * quantity;
    }
}

/*
 * Root object named "Budget" that accepts only Project objects as children.
 */
package com.bbn.accounting.objects;

import lombok.Builder;
import lombok.Data;

@Builder @Data
public class Budget extends BaseObject {
	private final String objectName = "Budget";

	Budget() {
		super();
		ALLOWED_CLASSES.add(Project.class);
	}
}

/*
 * Holds one decoded object, its 40-character file id and its children's uuid strings.
 */
package com.bbn.accounting.objects;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor(access = AccessLevel.PACKAGE) @Builder @Data
class BaseObjectId {
	String id;
	BaseObject object;
	String[] children;
}

/*
 * cal10n keys for the i18n.security_errors bundle, English only; each constant is a message key.
 */
package com.bbn.accounting.i18n;

import ch.qos.cal10n.BaseName;
import ch.qos.cal10n.Locale;
import ch.qos.cal10n.LocaleData;

/**
 * Log messages of the security checks.
 */
@BaseName("i18n.security_errors")
@LocaleData({ @Locale("en") })
public enum SecurityErrors {
	ITEM_SUBMIT_WITHOUT_PERMISSION,
	MISSING_ALGORITHM,
	TIME_SUBMIT_WITHOUT_PERMISSION
}

/*
 * Enum keys for cal10n's message lookup, where BaseName points at the i18n.exceptions bundle and
 * LocaleData declares English as its only locale.
 */
package com.bbn.accounting.i18n;

import ch.qos.cal10n.BaseName;
import ch.qos.cal10n.Locale;
import ch.qos.cal10n.LocaleData;

/**
 * One message per APIException subclass, named by its simple name.
 */
@BaseName("i18n.exceptions")
@LocaleData({ @Locale("en") })
public enum Exceptions {
	// Each constant's name is also a key in the bundle file, so renaming or adding one here needs
	// the same change there.
	FileStoreCorruptedException,
	GetHoursMalformedException,
	GetProjectExpenditureMalformedException,
	HoursUpdateMalformedException,
	ItemOrderMalformedException,
	LocaleNotSupportedException,
	LoginFailureException,
	LoginMalformedException,
	ManagerConcern,
	MarshallingException,
	NoSuchHoursException,
	NoSuchItemException,
	NoSuchProjectException,
	NoSuchUserException,
	NotAuthorizedException,
	OverBudgetException,
	ProjectCreateMalformedException,
	ProjectDeleteMalformedException
}

package com.bbn.accounting.exceptions;

import ch.qos.cal10n.MessageConveyor;

import com.bbn.accounting.i18n.Exceptions;
import com.bbn.accounting.logging.Logger;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

/**
 * This class represents all exceptions that occur within this web service.
 *
 */
@AllArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
public abstract class APIException extends Exception {
    private static final long serialVersionUID = -6275058439072532080L;

    // Message conveyor
    @NonNull
    private final MessageConveyor conveyor = Logger.getMessageConveyor();

    // The Strings which make up the exception message.
    @NonNull
    private final String[] values;

    /**
     * Returns the text associated with the message that caused this exception to occur in the locale for this current
     * request.
     * 
     * @return the localized message for the exception
     */
    @Override
    public final String getLocalizedMessage() {
        // The simple class name is used as the Exceptions constant, so every subclass name needs a
        // matching constant. Otherwise valueOf throws IllegalArgumentException here. The values
        // array fills that message's placeholders.
        return conveyor.getMessage(Exceptions.valueOf(getClass().getSimpleName()), values);
    }

    /**
     * Returns the status code to return for HTTP.
     * 
     * @return an HTTP status code.
     */
    public abstract Integer getStatusCode();
}

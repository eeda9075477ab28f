package com.bbn.accounting.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This exception is thrown when something goes wrong decoding the data structure that we are using for our persistence.
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FileStoreCorruptedException extends APIException {

    private static final long serialVersionUID = -5212657721755193364L;

    /**
     * Lombok's getter for this field implements getStatusCode(). 500 because a bad store is a
     * server fault.
     */
    private final Integer statusCode = 500;

    public FileStoreCorruptedException(final String... values) {
        super(values);
    }

}

/*
 * Checks that a log level enables itself and every less detailed level. INFO enables ERROR, WARN
 * and INFO in declaration order, and TRACE enables five levels.
 */
package com.bbn.accounting.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bbn.accounting.logging.Logger.Level;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class LoggerTest {

    @Test void aLevelEnablesMessagesNoMoreDetailedThanItself() {
        assertEquals("[ERROR, WARN, INFO]", Arrays.stream(Level.values())
                .filter(Level.INFO::isEnabled).collect(Collectors.toList()).toString());
        assertEquals(5, Arrays.stream(Level.values()).filter(Level.TRACE::isEnabled).count());
    }
}

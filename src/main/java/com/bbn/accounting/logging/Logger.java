/*
 * Filters enum-keyed log messages against one process-wide level and passes the rest to an SLF4J
 * logger named by a class or by a string. Level and locale are static, so every Logger instance,
 * including the shared one from getLogger, filters and translates the same way. Each message gets
 * a new message conveyor and logger factory built from the locale current at that moment, so
 * setLocale takes effect on the next message. setLocale accepts only tags listed in the i18n
 * configuration.
 */
package com.bbn.accounting.logging;

import ch.qos.cal10n.MessageConveyor;

import com.bbn.accounting.exceptions.LocaleNotSupportedException;

import edu.utexas.stac.Cost;

import i18n.I18NConfiguration;

import java.util.Locale;
import java.util.StringTokenizer;

import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * Log for human consumption.  Messages go through SLF4J with the CAL10N extension,
 * which resolves the message enums to localized text for the current locale.
 */
public class Logger {
	
	// ----------------------------------------------------------------------------------
	// = Private Fields
	// ----------------------------------------------------------------------------------

	static { Cost.inc(); }

	/**
	 * Starts as the JVM default and stays so until setLocale succeeds; getMessageConveyor reads it
	 * again for every message.
	 */
	private static Locale locale = Locale.getDefault();
	/**
	 * With INFO, error, warn and info messages pass, while debug and trace are dropped until
	 * setLevel raises the level.
	 */
	private static Level level = Level.INFO;
	/**
	 * Logger instances hold no state of their own, so this shared instance logs exactly like any
	 * new one would.
	 */
	private static Logger logger = new Logger();
	/**
	 * setLocale compares tags against this list with String.equals, so case and the underscore
	 * separator must match exactly.
	 */
	private static final String[] supportedLanguageTags = I18NConfiguration.SUPPORTED_LANGUAGE_TAGS;

	// ----------------------------------------------------------------------------------
	// = Constructors
	// ----------------------------------------------------------------------------------

	public Logger() {
		Cost.inc();
	}
	
	// ----------------------------------------------------------------------------------
	// = Logging Methods
	// ----------------------------------------------------------------------------------

	/**
	 * For logging error conditions
	 */
	public void error( Class clazz, Enum message, Object ... arguments ) { Cost.inc(); if (level.isEnabled(Level.ERROR)) {
		// The level is tested first, so a filtered message never builds a conveyor, factory or
		// logger.
		fetchLogger( clazz ).error(message,arguments);
	}}
	public void warn( Class clazz, Enum message, Object ... arguments ) { Cost.inc(); if (level.isEnabled(Level.WARN)) {
		fetchLogger( clazz ).warn(message,arguments);
	}}
	public void info( Class clazz, Enum message, Object ... arguments ) { Cost.inc(); if (level.isEnabled(Level.INFO)) {
		fetchLogger( clazz ).info(message,arguments);
	}}
	public void debug( Class clazz, Enum message, Object ... arguments ) { Cost.inc(); if (level.isEnabled(Level.DEBUG)) {
		fetchLogger( clazz ).debug(message,arguments);
	}}
	public void trace( Class clazz, Enum message, Object ... arguments ) { Cost.inc(); if (level.isEnabled(Level.TRACE)) {
		fetchLogger( clazz ).trace(message,arguments);
	}}
	/**
	 * A new factory is built on every call from the current locale's conveyor, which is what lets
	 * a locale change apply to the very next message.
	 */
	private LocLogger fetchLogger(Class clazz) { Cost.inc(); return new LocLoggerFactory(getMessageConveyor()).getLocLogger(clazz); }

	/**
	 * The String overloads repeat the Class ones but name the SLF4J logger directly by the given
	 * string.
	 */
	public void error( String name, Enum message, Object ... arguments ) { Cost.inc(); if (level.isEnabled(Level.ERROR)) {
		fetchLogger( name ).error(message,arguments);
	}}
	public void warn( String name, Enum message, Object ... arguments ) { Cost.inc(); if (level.isEnabled(Level.WARN)) {
		fetchLogger( name ).warn(message,arguments);
	}}
	public void info( String name, Enum message, Object ... arguments ) { Cost.inc(); if (level.isEnabled(Level.INFO)) {
		fetchLogger( name ).info(message,arguments);
	}}
	public void debug( String name, Enum message, Object ... arguments ) { Cost.inc(); if (level.isEnabled(Level.DEBUG)) {
		fetchLogger( name ).debug(message,arguments);
	}}
	public void trace( String name, Enum message, Object ... arguments ) { Cost.inc(); if (level.isEnabled(Level.TRACE)) {
		fetchLogger( name ).trace(message,arguments);
	}}
	private LocLogger fetchLogger(String name) { Cost.inc(); return new LocLoggerFactory(getMessageConveyor()).getLocLogger(name); }

	// ----------------------------------------------------------------------------------
	// = Getters and Setters
	// ----------------------------------------------------------------------------------
	
	public static Level getLevel() { Cost.inc(); return level; }
	public static Locale getLocale() { Cost.inc(); return locale; }
	public static Logger getLogger() { Cost.inc(); return logger; }
	/**
	 * Each call returns a new conveyor bound to the locale as read now; a caller that keeps one
	 * keeps that locale.
	 */
	public static MessageConveyor getMessageConveyor() { Cost.inc(); return new MessageConveyor(locale); }
	/**
	 * No null check: a null level makes the next logging call throw NullPointerException when
	 * isEnabled is called on it.
	 */
	public static void setLevel(Level level) { Cost.inc(); Logger.level = level; }
	public static void setLocale(String tag) throws LocaleNotSupportedException {
	    Cost.inc();
	    // The tag is checked before any parsing, so an unsupported tag throws and leaves the
	    // current locale unchanged.
	    if (supportsTag(tag)) {
		// The tag is split on "_": the first token is the language and an optional second token
		// the region, e.g. "fr_CA" gives language fr, region CA; any further tokens are ignored.
		final StringTokenizer tokenizer = new StringTokenizer(tag, "_");
		// Locale.Builder throws IllformedLocaleException for a token that is not a well-formed
		// language or region.
		final Locale.Builder builder = new Locale.Builder().setLanguage(tokenizer.nextToken());
		if (tokenizer.hasMoreTokens()) {
			builder.setRegion(tokenizer.nextToken());
		}
		locale = builder.build();
	    } else {
		throw new LocaleNotSupportedException(tag);
	    }
	}

	/**
	 * Linear scan with exact matching; a null tag matches nothing and so leads to
	 * LocaleNotSupportedException.
	 */
	private static boolean supportsTag(String tag) {
	    Cost.inc();
	    for (String lt: supportedLanguageTags) {
		Cost.inc();
		if (lt.equals(tag)) {
		    return true;
		}
	    }
	    return false;
	}

	// ----------------------------------------------------------------------------------
	// = Nested Enum
	// ----------------------------------------------------------------------------------

	/**
	 * Levels from the least to the most detailed.
	 */
	public enum Level {
		/**
		 * Declaration order is the filtering rule, since isEnabled compares ordinals: with level
		 * INFO (2), DEBUG (3) gives 3-2=1 and is dropped, while WARN (1) gives -1 and is logged.
		 */
		ERROR, WARN, INFO, DEBUG, TRACE;

		/**
		 * A message's level is enabled when it is no more detailed than this level.
		 */
		public boolean isEnabled(Level message) { Cost.inc(); return message.compareTo(this) <= 0; }
	}
}

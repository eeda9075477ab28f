package i18n;

/**
 * The language tags that the shipped message bundles serve.
 */
public final class I18NConfiguration {
	public static final String[] SUPPORTED_LANGUAGE_TAGS = { "en", "en_US" };

	private I18NConfiguration() { throw new UnsupportedOperationException("This is a utility class and cannot be instantiated"); }
}

/*
 * Gives the shared extractor logic in AbstractAnnotationExtractor the LocaleData and BaseName
 * annotations of an enum, read from its compile-time TypeElement.
 */
package ch.qos.cal10n.verifier.processor;

import ch.qos.cal10n.BaseName;
import ch.qos.cal10n.LocaleData;
import ch.qos.cal10n.util.AbstractAnnotationExtractor;

import edu.utexas.stac.Cost;

import javax.lang.model.element.TypeElement;

public class AnnotationExtractorViaTypeElement extends
		AbstractAnnotationExtractor {

	TypeElement typeElementForEnum;

	public AnnotationExtractorViaTypeElement(TypeElement typeElementForEnum) {
		super();
		Cost.inc();
		this.typeElementForEnum = typeElementForEnum;
	}

	@Override
	protected LocaleData extractLocaleData() {
		Cost.inc();
		return typeElementForEnum.getAnnotation(LocaleData.class);
	}

	@Override
	public String getBaseName() {
		Cost.inc();
		// getAnnotation returns null when BaseName is absent, so calling value() then throws
		// NullPointerException.
		return typeElementForEnum.getAnnotation(BaseName.class).value();
	}

}

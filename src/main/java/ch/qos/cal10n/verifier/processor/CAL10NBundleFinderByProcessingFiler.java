/*
 * Turns a bundle resource path into a URL by asking the annotation processor's Filer for that file
 * in the class-output location, so AbstractCAL10NBundleFinder can locate bundles during
 * compilation.
 */
package ch.qos.cal10n.verifier.processor;

import ch.qos.cal10n.util.AbstractCAL10NBundleFinder;

import edu.utexas.stac.Cost;

import java.net.URL;

import javax.annotation.processing.Filer;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

public class CAL10NBundleFinderByProcessingFiler extends
		AbstractCAL10NBundleFinder {

	final Filer filer;

	public CAL10NBundleFinderByProcessingFiler(Filer filer) {
		super();
		Cost.inc();
		this.filer = filer;
	}

	@Override
	public URL getResource(String resourcePath) {
		try {
			Cost.inc();
			// The empty package name makes resourcePath relative to the root of the class output.
			FileObject resource = filer.getResource(
					StandardLocation.CLASS_OUTPUT, "", resourcePath);
			if (resource == null) {
				return null;
			} else {
				return resource.toUri().toURL();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

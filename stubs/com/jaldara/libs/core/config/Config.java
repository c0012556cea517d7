/* Stand-in for the maker's unpublished library annotation Config: base paths of an application, read by Configuration. */
package com.jaldara.libs.core.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Paths may use $sdcard (external storage), $global (the resolved globalBasePath) and $pkgname. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface Config {

	String globalBasePath();

	String publicBasePath();

	/** Declared for the app's annotation; nothing here checks it. */
	int sign();
}

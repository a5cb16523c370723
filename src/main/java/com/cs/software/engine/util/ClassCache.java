package com.cs.software.engine.util;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ClassCache loads classes by name once and keeps them for every later request.
 * Failures are logged and give null (or no methods), never a checked exception.
 */
public class ClassCache implements Serializable {

	private static final long serialVersionUID = -3915620914427512187L;

	/**
	 * Logger
	 */
	private static Logger cat = LoggerFactory.getLogger(ClassCache.class.getName());

	/**
	 * Classes already loaded, shared by every cache object.
	 */
	private static final Map<String, Class<?>> classMap = new ConcurrentHashMap<String, Class<?>>();

	public ClassCache() {
	}

	/**
	 * Get the class of the given name, loading it on the first request.
	 * @param aClassName - fully qualified class name
	 * @return the class or null when it cannot be loaded
	 */
	public Class<?> getClass(String aClassName) {
		Class<?> cls = classMap.get(aClassName);
		if (cls == null) {
			try {
				cls = Class.forName(aClassName);
				classMap.put(aClassName, cls);
			} catch (Exception | LinkageError e) {
				cat.error("ClassCache: unable to load class [" + aClassName + "]", e);
				return null;
			}
		}
		return cls;
	}

	/**
	 * Create a new object of the given class with its public no-argument constructor.
	 * @param aClassName - fully qualified class name
	 * @return the new object or null when it cannot be created
	 */
	public Object generateObject(String aClassName) {
		Class<?> cls = getClass(aClassName);
		if (cls == null) {
			return null;
		}
		try {
			return cls.getDeclaredConstructor().newInstance();
		} catch (Exception | LinkageError e) {
			cat.error("ClassCache: unable to create object of class [" + aClassName + "]", e);
			return null;
		}
	}

	/**
	 * Get the public methods of the given class.
	 * @param aClassName - fully qualified class name
	 * @return the methods, an empty array when the class cannot be loaded
	 */
	public Method[] getMethods(String aClassName) {
		Class<?> cls = getClass(aClassName);
		if (cls == null) {
			return new Method[0];
		}
		return cls.getMethods();
	}

}  // end ClassCache

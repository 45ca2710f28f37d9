/*
 * Binds SLF4J to the Android adapter. SLF4J's LoggerFactory looks this class up and calls
 * getSingleton, and the one instance's factory produces every logger.
 */
package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

public class StaticLoggerBinder implements LoggerFactoryBinder {

    private final static StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    /**
     * LoggerFactory reads this at binding time to check that the binding matches its API version.
     */
    public static String REQUESTED_API_VERSION = "1.6.99";
    /**
     * Taken from the class object, so it follows any rename of AndroidLoggerFactory.
     */
    private final static String loggerFactoryClassStr = AndroidLoggerFactory.class.getName();
    /**
     * There is one factory per binder and the binder is a singleton, so all loggers come from this
     * one factory.
     */
    private final ILoggerFactory loggerFactory = new AndroidLoggerFactory();

    /**
     * The private constructor keeps getSingleton() the only way to reach the shared instance.
     */
    private StaticLoggerBinder() {
    }

    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    public ILoggerFactory getLoggerFactory() {
        return loggerFactory;
    }

    public String getLoggerFactoryClassStr() {
        return loggerFactoryClassStr;
    }
}

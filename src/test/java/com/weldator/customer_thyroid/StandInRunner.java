package com.weldator.customer_thyroid;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.StandIn;

/**
 * Robolectric with the stand-in server (stubs/server): its classes stay outside the sandboxes, so one server with
 * one store serves every test of the JVM; it is started before the first test.
 */
public class StandInRunner extends RobolectricTestRunner {

	public StandInRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		StandIn.startOnce();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("standin").build();
	}
}

// Plain stand-in for the Smaato SDK's module interface (not served by a registry); called members only.
package com.smaato.sdk.core.framework;

/** A module of the SDK's dependency injection. */
public interface SimpleModuleInterface {
}

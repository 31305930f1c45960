package com.draratix.android.sdk.annotation

/** Marks a method that the SDK's scripts call by name, so its name and parameters must stay. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER)
annotation class RetainMethodSignature

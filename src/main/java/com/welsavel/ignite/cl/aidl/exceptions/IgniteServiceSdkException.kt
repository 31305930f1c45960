/*
 * An Exception subclass that takes only a message and no cause.
 */
package com.welsavel.ignite.cl.aidl.exceptions

class IgniteServiceSdkException(message: String) : Exception(message)

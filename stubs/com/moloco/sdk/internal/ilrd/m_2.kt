// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.ilrd

/** The stored impression-level revenue session. */
class m_2

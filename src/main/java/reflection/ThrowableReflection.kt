package reflection

import java.lang.reflect.Method

internal object ThrowableReflection {
  @JvmField
  val addSuppressedMethod: Method?

  init {
    val methods = Throwable::class.java.methods
    // Stays null when no single-argument addSuppressed(Throwable) is found, so callers must check
    // it.
    addSuppressedMethod = methods.find {
      it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
    }
    // getSuppressed is looked up as well, but the result is not kept
    methods.find { it.name == "getSuppressed" }
  }
}

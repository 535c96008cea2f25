/*
 * Looks up Throwable's addSuppressed(Throwable) and getSuppressed methods by reflection once, when
 * the object is initialised, leaving a field null if the running platform lacks that method.
 */
package app.throwable

import java.lang.reflect.Method

object ThrowableReflection {
  @JvmField
  val addSuppressedMethod: Method?
  @JvmField
  val getSuppressedMethod: Method?

  init {
    val methods = Throwable::class.java.methods
    var addSuppressed: Method? = null
    for (method in methods) {
      if (method.name == "addSuppressed") {
        val params = method.parameterTypes
        // Only a method with exactly one Throwable parameter matches, so an overload with any
        // other parameters is passed over.
        if (params.singleOrNull() == Throwable::class.java) {
          addSuppressed = method
          break
        }
      }
    }
    addSuppressedMethod = addSuppressed
    var getSuppressed: Method? = null
    for (method in methods) {
      if (method.name == "getSuppressed") {
        getSuppressed = method
        break
      }
    }
    getSuppressedMethod = getSuppressed
  }
}

/*
 * Holds a value and a tag together with a VerificationException built up front, whose trace drops
 * its two innermost frames. evaluate then throws that exception, logs and returns null, or just
 * returns null, depending on kind. Kind 0 is rejected at construction, and requireCondition
 * ignores its condition.
 */
package app.core

import android.util.Log

class DeferredError(
    @JvmField val value: Any,
    @JvmField val tag: String,
    parserUtils: ParserUtils,
    @JvmField val kind: Int,
) : SpecificationComputer() {
    @JvmField
    val error: VerificationException

    init {
        if (kind == 0) {
            throw NullPointerException()
        }
        val exception = VerificationException("$tag value: $value")
        // Drop the two innermost frames from the recorded stack trace
        exception.stackTrace = exception.stackTrace.drop(2).toTypedArray()
        error = exception
    }

    override fun evaluate(): Any? {
        // Kind is shifted down by one, so kind 1 throws and kind 3 returns null silently. Any
        // other kind reaches NoWhenBranchMatchedException.
        when (kind - 1) {
            0 -> throw error
            1 -> {
                Log.d("cn2", "$tag value: $value")
                return null
            }
            2 -> return null
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    override fun requireCondition(
        message: String,
        condition: Function1<Any?, Any?>,
    ): SpecificationComputer {
        return this
    }
}

package dev.lanmerel.bytecode

/**
 * One encoded parameter of a call read from the bytecode: where its argument is found, or that the
 * caller left it out.
 */
sealed class KBCValue {
    /** The argument is held in register [index] of the call's registers. */
    data class Register(val index: Int) : KBCValue()

    /** The caller left the parameter out, so the target's own default applies. */
    object Default : KBCValue()
}

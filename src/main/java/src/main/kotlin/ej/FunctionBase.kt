package ej

/**
 * Function type that also reports its parameter count.
 */
interface FunctionBase<out R> : Function<R> {
    /** Arity of the Kotlin function. */
    fun getArity(): Int
}

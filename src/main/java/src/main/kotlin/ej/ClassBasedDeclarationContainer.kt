package ej

/** A declaration container backed by a Java class. */
interface ClassBasedDeclarationContainer : kotlin.reflect.KDeclarationContainer {
    /** Returns the Java class of this container. */
    fun getJClass(): Class<*>
}

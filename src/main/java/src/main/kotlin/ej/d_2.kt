package ej

/** A declaration container backed by a Java class. */
interface d_2 : kotlin.reflect.KDeclarationContainer {
    /** Returns the Java class of this container. */
    fun a(): Class<*>
}

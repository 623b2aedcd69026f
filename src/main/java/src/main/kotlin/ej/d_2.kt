package ej

/** A declaration container backed by a Java class. */
interface d_2 : jj.c_2 {
    /** Returns the Java class of this container. */
    fun a(): Class<*>
}

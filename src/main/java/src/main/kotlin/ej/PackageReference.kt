/*
 * Represents a package's declarations through its Java class when Kotlin reflection is
 * unavailable: listing members throws, and two references are equal when they wrap the same class.
 */
package ej

class PackageReference(private val jClass: Class<*>, moduleName: String) : ClassBasedDeclarationContainer {
    override fun getJClass(): Class<*> = jClass

    override val members: Collection<kotlin.reflect.KCallable<*>> get() = throw KotlinReflectionNotSupportedError()

    override fun equals(other: Any?): Boolean = other is PackageReference && getJClass() == other.getJClass()

    /**
     * Hashes only the class, so references that equals treats as the same also hash alike.
     */
    override fun hashCode(): Int = getJClass().hashCode()

    override fun toString(): String = "${getJClass()} (Kotlin reflection is not available)"
}

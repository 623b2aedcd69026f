package ej

class n_2(private val jClass: Class<*>, moduleName: String) : d_2 {
    override fun a(): Class<*> = jClass

    override val members: Collection<kotlin.reflect.KCallable<*>> get() = throw KotlinReflectionNotSupportedError()

    /**
     * Equality and hash depend only on the Java class; moduleName is ignored.
     */
    override fun equals(other: Any?): Boolean = other is n_2 && a() == other.a()

    override fun hashCode(): Int = a().hashCode()

    override fun toString(): String = "${a()} (Kotlin reflection is not available)"
}

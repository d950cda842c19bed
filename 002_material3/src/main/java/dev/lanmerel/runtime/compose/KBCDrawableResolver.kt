package dev.lanmerel.runtime.compose

/** Resolves a drawable name to its resource id; null for an unknown name. */
interface KBCDrawableResolver {
    fun resolve(name: String): Int?
}

class MapBackedKBCDrawableResolver private constructor(
    entries: Map<String, Int>,
) : MapBackedKBCResolver<Int>(entries), KBCDrawableResolver {
    override fun resolve(name: String): Int? = entries[name]

    class Builder : MapBackedKBCResolver.Builder<Int, MapBackedKBCDrawableResolver>() {
        override fun build() = MapBackedKBCDrawableResolver(entries.toMap())
    }
}

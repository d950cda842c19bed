package dev.lanmerel.runtime.compose

/**
 * Shared part of the map-backed resolvers: a name → entry map fixed at build. Each resolver's
 * Builder collects the entries, a later registration of a name replacing an earlier one.
 */
abstract class MapBackedKBCResolver<E>(protected val entries: Map<String, E>) {
    val size: Int get() = entries.size

    val registeredNames: Set<String> get() = entries.keys

    abstract class Builder<E, R> {
        protected val entries = LinkedHashMap<String, E>()

        fun register(name: String, entry: E): Builder<E, R> = apply { entries[name] = entry }

        fun registerAll(map: Map<String, E>): Builder<E, R> = apply { entries.putAll(map) }

        abstract fun build(): R
    }
}

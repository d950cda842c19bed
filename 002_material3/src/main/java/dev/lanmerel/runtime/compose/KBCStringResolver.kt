package dev.lanmerel.runtime.compose

import android.content.Context

/** Resolves a string name to its text; null for an unknown name. */
interface KBCStringResolver {
    fun resolve(name: String): String?
}

/** Maps names to Android string resource ids and reads the string through [context] at lookup. */
class MapBackedKBCStringResolver private constructor(
    private val context: Context,
    entries: Map<String, Int>,
) : MapBackedKBCResolver<Int>(entries), KBCStringResolver {
    override fun resolve(name: String): String? = entries[name]?.let { context.getString(it) }

    class Builder(private val context: Context) : MapBackedKBCResolver.Builder<Int, MapBackedKBCStringResolver>() {
        override fun build() = MapBackedKBCStringResolver(context, entries.toMap())
    }
}

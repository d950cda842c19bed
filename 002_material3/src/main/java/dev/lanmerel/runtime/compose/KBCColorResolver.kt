package dev.lanmerel.runtime.compose

import androidx.compose.ui.graphics.Color

/** Resolves a colour name to a Color; null for an unknown name. */
interface KBCColorResolver {
    fun resolve(name: String): Color?
}

/** A colour's provider runs at each lookup, not at registration. */
class MapBackedKBCColorResolver private constructor(
    entries: Map<String, () -> Color>,
) : MapBackedKBCResolver<() -> Color>(entries), KBCColorResolver {
    override fun resolve(name: String): Color? = entries[name]?.invoke()

    class Builder : MapBackedKBCResolver.Builder<() -> Color, MapBackedKBCColorResolver>() {
        override fun build() = MapBackedKBCColorResolver(entries.toMap())
    }
}

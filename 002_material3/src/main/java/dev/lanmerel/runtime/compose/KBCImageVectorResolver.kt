package dev.lanmerel.runtime.compose

import androidx.compose.ui.graphics.vector.ImageVector

/** Resolves an icon's fully qualified name to its ImageVector; null for an unknown name. */
interface KBCImageVectorResolver {
    fun resolve(name: String): ImageVector?
}

class MapBackedKBCImageVectorResolver private constructor(
    entries: Map<String, ImageVector>,
) : MapBackedKBCResolver<ImageVector>(entries), KBCImageVectorResolver {
    val registeredFqNames: Set<String> get() = registeredNames

    override fun resolve(name: String): ImageVector? = entries[name]

    class Builder : MapBackedKBCResolver.Builder<ImageVector, MapBackedKBCImageVectorResolver>() {
        override fun build() = MapBackedKBCImageVectorResolver(entries.toMap())
    }
}

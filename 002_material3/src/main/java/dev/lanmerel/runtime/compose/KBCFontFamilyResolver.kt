package dev.lanmerel.runtime.compose

import androidx.compose.ui.text.font.FontFamily

/** Resolves a font family name to a FontFamily; null for an unknown name. */
interface KBCFontFamilyResolver {
    fun resolve(name: String): FontFamily?
}

class MapBackedKBCFontFamilyResolver private constructor(
    entries: Map<String, FontFamily>,
) : MapBackedKBCResolver<FontFamily>(entries), KBCFontFamilyResolver {
    override fun resolve(name: String): FontFamily? = entries[name]

    class Builder : MapBackedKBCResolver.Builder<FontFamily, MapBackedKBCFontFamilyResolver>() {
        override fun build() = MapBackedKBCFontFamilyResolver(entries.toMap())
    }
}

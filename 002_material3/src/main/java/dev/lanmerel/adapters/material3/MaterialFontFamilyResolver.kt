/*
 * Maps family names to Compose FontFamily objects by forwarding every KBCFontFamilyResolver call
 * to a MapBackedKBCFontFamilyResolver. Registrations go into the nested Builder's backing builder,
 * either one at a time or as a whole map. build wraps that builder's product and is the only route
 * to an instance. size and registeredNames read through to the delegate.
 */
@file:JvmName("MaterialFontFamilyResolverKt")

package dev.lanmerel.adapters.material3

import androidx.compose.ui.text.font.FontFamily
import dev.lanmerel.runtime.compose.KBCFontFamilyResolver
import dev.lanmerel.runtime.compose.MapBackedKBCFontFamilyResolver

/**
 * [KBCFontFamilyResolver] backed by a static `name → FontFamily` map.
 *
 * Usage:
 * ```kotlin
 * val resolver = materialFontFamilyResolver {
 *     register("Inter",   interFamily)
 *     register("Roboto",  robotoFamily)
 * }
 * ```
 *
 * Thin wrapper over [MapBackedKBCFontFamilyResolver].
 */
public class MaterialFontFamilyResolver private constructor(
    private val delegate: MapBackedKBCFontFamilyResolver,
) : KBCFontFamilyResolver by delegate {

    public val size: Int get() = delegate.size

    public val registeredNames: Set<String> get() = delegate.registeredNames

    public class Builder {
        private val backing = MapBackedKBCFontFamilyResolver.Builder()

        /**
         * Each call returns this Builder, so registrations can be chained.
         */
        public fun register(name: String, family: FontFamily): Builder = apply {
            backing.register(name, family)
        }
        public fun registerAll(map: Map<String, FontFamily>): Builder = apply {
            backing.registerAll(map)
        }
        public fun build(): MaterialFontFamilyResolver = MaterialFontFamilyResolver(backing.build())
    }
}

/**
 * Builds a MaterialFontFamilyResolver by applying block to a new Builder and calling build.
 */
public inline fun materialFontFamilyResolver(block: MaterialFontFamilyResolver.Builder.() -> Unit): MaterialFontFamilyResolver =
    MaterialFontFamilyResolver.Builder().apply(block).build()

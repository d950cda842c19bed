/*
 * Builds a MaterialFontFamilyResolver by applying block to a new Builder and calling build.
 */
@file:JvmName("MaterialFontFamilyResolverKt")

package dev.lanmerel.adapters.material3

public inline fun materialFontFamilyResolver(block: MaterialFontFamilyResolver.Builder.() -> Unit): MaterialFontFamilyResolver =
    MaterialFontFamilyResolver.Builder().apply(block).build()

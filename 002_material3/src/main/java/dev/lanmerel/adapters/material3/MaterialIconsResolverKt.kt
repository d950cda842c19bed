/*
 * Creates a MaterialIconsResolver by applying block to a new Builder, then building.
 */
@file:JvmName("MaterialIconsResolverKt")

package dev.lanmerel.adapters.material3

public inline fun materialIconsResolver(block: MaterialIconsResolver.Builder.() -> Unit): MaterialIconsResolver =
    MaterialIconsResolver.Builder().apply(block).build()

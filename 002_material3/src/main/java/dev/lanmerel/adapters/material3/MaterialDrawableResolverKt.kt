/*
 * Builds a MaterialDrawableResolver by running block on a fresh Builder, then calling build.
 */
@file:JvmName("MaterialDrawableResolverKt")

package dev.lanmerel.adapters.material3

public inline fun materialDrawableResolver(block: MaterialDrawableResolver.Builder.() -> Unit): MaterialDrawableResolver =
    MaterialDrawableResolver.Builder().apply(block).build()

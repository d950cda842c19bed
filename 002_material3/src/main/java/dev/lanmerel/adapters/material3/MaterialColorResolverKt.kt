@file:JvmName("MaterialColorResolverKt")

package dev.lanmerel.adapters.material3

/** DSL helper. See [MaterialColorResolver] for usage. */
public inline fun materialColorResolver(block: MaterialColorResolver.Builder.() -> Unit): MaterialColorResolver =
    MaterialColorResolver.Builder().apply(block).build()

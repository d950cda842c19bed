/*
 * Applies block to a Builder made from context, currentLanguage and fallbackLanguage, then builds.
 * currentLanguage is stored for later lookups, not called here.
 */
@file:JvmName("MaterialLanguageAwareStringResolverKt")

package dev.lanmerel.adapters.material3

import android.content.Context

public inline fun materialLanguageAwareStringResolver(
    context: Context,
    noinline currentLanguage: () -> String,
    fallbackLanguage: String,
    block: MaterialLanguageAwareStringResolver.Builder.() -> Unit,
): MaterialLanguageAwareStringResolver =
    MaterialLanguageAwareStringResolver.Builder(context, currentLanguage, fallbackLanguage).apply(block).build()

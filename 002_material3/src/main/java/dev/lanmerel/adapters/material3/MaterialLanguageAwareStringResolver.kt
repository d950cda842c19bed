/*
 * Turns a string name into localized text by choosing a string resource id for the current
 * language on each lookup and reading it from an Android Context. The Builder gathers maps from
 * name to language to resource id and copies them at build, so the resolver's data is fixed
 * afterwards. currentLanguage is called again on every resolve, so a language switch needs no
 * rebuild.
 */
@file:JvmName("MaterialLanguageAwareStringResolverKt")

package dev.lanmerel.adapters.material3

import android.content.Context
import androidx.annotation.StringRes
import dev.lanmerel.runtime.compose.KBCStringResolver

/**
 * [KBCStringResolver] that returns localized strings.
 *
 * Registers per-name translations keyed by language code. Lookup falls back
 * to the [fallbackLanguage] if the active language is missing a translation,
 * and finally to whatever translation is registered (or `null` if no
 * translations exist at all).
 *
 * ```kotlin
 * val resolver = materialLanguageAwareStringResolver(
 *     context = context,
 *     currentLanguage = { localeState.value },
 *     fallbackLanguage = "en",
 * ) {
 *     register("direction_ready", mapOf(
 *         "en" to R.string.navigation_direction_ready_en,
 *         "es" to R.string.navigation_direction_ready_es,
 *     ))
 *     register("greeting", mapOf(
 *         "en" to R.string.greeting_en,
 *         "fr" to R.string.greeting_fr,
 *     ))
 * }
 * ```
 */
public class MaterialLanguageAwareStringResolver private constructor(
    private val context: Context,
    private val currentLanguage: () -> String,
    private val fallbackLanguage: String,
    private val variants: Map<String, Map<String, Int>>,
) : KBCStringResolver {

    /** Total registered names. */
    public val size: Int get() = variants.size

    /** Set of registered string names. */
    public val registeredNames: Set<String> get() = variants.keys

    /**
     * Choice order is the current language, then fallbackLanguage, then the first entry in the
     * name's map. Example: greeting has en and fr, the current language is es and the fallback is
     * en, so the en id is read. An unknown name or an empty translation map gives null, and a
     * stale resource id makes getString throw.
     */
    override fun resolve(name: String): String? {
        val byLanguage = variants[name] ?: return null
        val resId = byLanguage[currentLanguage()]
            ?: byLanguage[fallbackLanguage]
            ?: byLanguage.values.firstOrNull()
        return resId?.let { context.getString(it) }
    }

    public class Builder(
        context: Context,
        private val currentLanguage: () -> String,
        private val fallbackLanguage: String,
    ) {
        /**
         * Only the application context is kept, so the resolver does not hold on to an Activity
         * passed in.
         */
        private val appContext = context.applicationContext
        private val variants = mutableMapOf<String, Map<String, Int>>()

        /**
         * Register a name with translations. [languageToResId] maps language
         * code (`en`, `fr`, `es`, ...) to the corresponding string resource id.
         */
        public fun register(
            name: String,
            languageToResId: Map<String, Int>,
        ): Builder = apply { variants[name] = languageToResId.toMap() }

        /**
         * Convenience overload — register a single string for one language.
         * Multiple calls with the same [name] but different [language] merge.
         */
        public fun register(
            name: String,
            language: String,
            @StringRes resourceId: Int,
        ): Builder = apply {
            // Each call builds a new map, so repeating a language replaces its earlier id while
            // other languages stay. The two-argument overload instead replaces the whole set for
            // the name.
            variants[name] = (variants[name] ?: emptyMap()) + (language to resourceId)
        }

        public fun build(): MaterialLanguageAwareStringResolver =
            MaterialLanguageAwareStringResolver(
                context = appContext,
                currentLanguage = currentLanguage,
                fallbackLanguage = fallbackLanguage,
                variants = variants.toMap(),
            )
    }
}

/**
 * Applies block to a Builder made from context, currentLanguage and fallbackLanguage, then builds.
 * currentLanguage is stored for later lookups, not called here.
 */
public inline fun materialLanguageAwareStringResolver(
    context: Context,
    noinline currentLanguage: () -> String,
    fallbackLanguage: String,
    block: MaterialLanguageAwareStringResolver.Builder.() -> Unit,
): MaterialLanguageAwareStringResolver =
    MaterialLanguageAwareStringResolver.Builder(context, currentLanguage, fallbackLanguage).apply(block).build()

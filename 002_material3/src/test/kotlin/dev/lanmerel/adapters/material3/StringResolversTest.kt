/*
 * Runs under Robolectric so that platform string ids read real text through the application
 * context, checking the plain and the language-aware string resolvers.
 */
package dev.lanmerel.adapters.material3

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StringResolversTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun stringResolverReadsThroughTheContext() {
        val resolver = MaterialStringResolver.Builder(context)
            .register("ok", android.R.string.ok)
            .registerAll(mapOf("cancel" to android.R.string.cancel))
            .build()
        assertEquals(listOf("OK", "Cancel", null), listOf("ok", "cancel", "x").map(resolver::resolve))
        assertEquals(setOf("ok", "cancel"), resolver.registeredNames)
    }

    @Test
    fun languageAwareResolverTriesCurrentThenFallbackThenFirst() {
        var language = "fr"
        val resolver = materialLanguageAwareStringResolver(context, { language }, "en") {
            register("answer", mapOf("en" to android.R.string.ok, "fr" to android.R.string.cancel))
            // "only" has no "fr", "es" or "en" entry, so it falls back to the first language
            // registered, "de", which is why de is registered before it.
            register("only", "de", android.R.string.copy)
            register("only", "it", android.R.string.paste)
        }
        assertEquals("Cancel", resolver.resolve("answer"))
        language = "es"
        // With no "es" entry, "answer" falls back to the "en" entry and gives OK instead of the
        // "fr" entry's Cancel.
        assertEquals("OK", resolver.resolve("answer"))
        assertEquals("Copy", resolver.resolve("only"))
        assertNull(resolver.resolve("x"))
    }
}

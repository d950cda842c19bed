/*
 * Declares an empty singleton object with no fields or methods.
 */
package dev.lanmerel.adapters.material3

object AdapterModule

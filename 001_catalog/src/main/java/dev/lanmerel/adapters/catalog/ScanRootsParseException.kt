package dev.lanmerel.adapters.catalog

/**
 * Thrown by [ScanRootsParser] for a malformed scan-roots line; the message names the line.
 */
class ScanRootsParseException(message: String) : RuntimeException(message)

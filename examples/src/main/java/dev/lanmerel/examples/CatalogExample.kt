/*
 * Catalog example: parses a scan-roots file, builds a catalog from its roots, writes it to a file,
 * reads it back and prints two lookups.
 * Usage: CatalogExample <scan-roots file> <catalog output file>
 */
package dev.lanmerel.examples

import dev.lanmerel.adapters.catalog.AdapterCatalogCodec
import dev.lanmerel.adapters.catalog.AdapterSignature
import dev.lanmerel.adapters.catalog.ComposeAdapterCatalog
import dev.lanmerel.adapters.catalog.ConstructorScanRoot
import dev.lanmerel.adapters.catalog.ConstructorSignature
import dev.lanmerel.adapters.catalog.FactoryShape
import dev.lanmerel.adapters.catalog.ParamDescriptor
import dev.lanmerel.adapters.catalog.ParamKindClassifier
import dev.lanmerel.adapters.catalog.ScanRootsParseException
import dev.lanmerel.adapters.catalog.ScanRootsParser
import dev.lanmerel.adapters.catalog.TypeRef
import java.io.File
import kotlin.system.exitProcess

fun main(args: Array<String>) {
    // Exit code 2 means a wrong argument count, and 1 means a scan-roots parse error.
    if (args.size != 2) {
        System.err.println("usage: CatalogExample <scan-roots file> <catalog output file>")
        exitProcess(2)
    }
    val roots = try {
        ScanRootsParser.parse(File(args[0]).readText())
    } catch (e: ScanRootsParseException) {
        System.err.println(e.message)
        exitProcess(1)
    }
    roots.composables.forEach { println("composable  ${it.fqName} id=${it.adapterId} types=${it.paramTypeFqNames}") }
    roots.constructors.forEach {
        println("${it.kind}  ${it.typeFqName} id=${it.constructorId} types=${it.paramTypeFqNames}")
    }
    roots.paramDefaults.forEach { println("paramDefault  ${it.composableFqName}.${it.paramName} = ${it.defaultExpression}") }
    roots.paramTransforms.forEach { println("paramTransform  ${it.composableFqName}.${it.paramName} = ${it.transformExpression}") }
    roots.paramHonourDefaults.forEach { println("paramHonourDefault  ${it.composableFqName}.${it.paramName}") }
    roots.paramResolvers.forEach { println("paramResolver  ${it.composableFqName}.${it.paramName} = ${it.getterMethodName}") }

    // These are the type names of all constructor roots; classify gets them to decide the kind of
    // each param type.
    val known = roots.constructors.map { it.typeFqName }.toSet()
    // Descriptors come from type names alone, named p0, p1 and so on, without defaults and
    // non-nullable. A null type list gives no params.
    fun params(types: List<String>?) = types.orEmpty().mapIndexed { i, type ->
        ParamDescriptor(i, "p$i", type, ParamKindClassifier.classify(TypeRef(type), known), hasDefault = false, isNullable = false)
    }
    // associate keeps the last root when two composables share an fqName.
    val composables = roots.composables.associate { it.fqName to AdapterSignature(it.fqName, it.adapterId, params(it.paramTypeFqNames)) }
    val constructors = roots.constructors.map {
        val shape = when (it.kind) {
            ConstructorScanRoot.Kind.Constructor -> FactoryShape.Constructor
            ConstructorScanRoot.Kind.TopLevelFactory -> FactoryShape.TopLevelFactory(it.typeFqName)
            // The name is split at its last dot. For example, a.b.Owner.make gives owner a.b.Owner
            // and member make.
            ConstructorScanRoot.Kind.ObjectMemberFactory -> FactoryShape.CompanionFactory(
                it.typeFqName.substringBeforeLast('.'), it.typeFqName.substringAfterLast('.'), isComposable = false,
            )
        }
        ConstructorSignature(it.typeFqName, it.constructorId, params(it.paramTypeFqNames), shape)
    }
    val catalog = ComposeAdapterCatalog.fromFlatConstructors(ComposeAdapterCatalog.CURRENT_CATALOG_VERSION, composables, constructors)

    val out = File(args[1])
    // absoluteFile gives a bare file name a parent, so parentFile is not null, and mkdirs creates
    // any missing directories.
    out.absoluteFile.parentFile?.mkdirs()
    out.writeBytes(AdapterCatalogCodec.encode(catalog))
    // The lookups below run on the decoded copy, so they exercise the encode and decode round
    // trip.
    val read = AdapterCatalogCodec.decode(out.readBytes())
    // Constructors are counted by summing the map's lists, since each key holds a list of
    // signatures.
    println("wrote ${out.length()} bytes to $out; read back ${read.composables.size} composables, ${read.constructors.values.sumOf { it.size }} constructors")

    fun describe(params: List<ParamDescriptor>) = params.joinToString { "${it.name}: ${it.typeFqName} -> ${it.kind::class.simpleName}" }
    // With no composable roots this lookup is skipped; a failed lookup prints null.
    roots.composables.firstOrNull()?.let { root ->
        val sig = read.findComposable(root.fqName)
        println("findComposable(${root.fqName}) = ${sig?.let { "id=${it.adapterId} params=[${describe(it.params)}]" }}")
    }
    roots.constructors.firstOrNull()?.let { root ->
        val types = root.paramTypeFqNames.orEmpty()
        // This queries with the same type names the catalog was built from, so a match is expected
        // for this root.
        val sig = read.findConstructorForSignature(root.typeFqName, types)
        println("findConstructorForSignature(${root.typeFqName}, $types) = " +
            "${sig?.let { "id=${it.constructorId} shape=${it.factoryShape::class.simpleName} params=[${describe(it.params)}]" }}")
    }
}

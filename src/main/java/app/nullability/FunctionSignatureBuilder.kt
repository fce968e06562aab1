/*
 * Adds a fixed set of signature facts to a SignatureBuilder, chosen by the variant number. The
 * object is itself a function taking the builder, so it can be passed wherever a
 * (SignatureBuilder) -> Unit is expected. invoke runs the matching branch once, calling addEntry,
 * setReturn and setDescriptor on that builder in the order written, always with this object's
 * name. Several numbers lead to exactly the same calls, so the number alone does not mark a
 * distinct shape.
 */
package app.nullability

import app.descriptor.extensions.PrimitiveType

class FunctionSignatureBuilder(
    val name: String,
    // selects which entries are added to the builder
    val variant: Int,
) : (SignatureBuilder) -> Unit {
    override fun invoke(builder: SignatureBuilder) {

        with(builder) {
            // Equal branches: 1, 2, 17, 25 and 26 add one NOT_PLATFORM entry. 0 and 24 add one
            // entry with two NOT_PLATFORM qualifiers. 3, 4, 21, 27 and every unlisted number,
            // negatives included, set a single NOT_PLATFORM return. 6 matches 7, and 22 matches
            // 23.
            when (variant) {
                0 -> addEntry(name, PredefinedQualifiers.NOT_PLATFORM, PredefinedQualifiers.NOT_PLATFORM)
                1 -> addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                2 -> addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                3 -> setReturn(name, PredefinedQualifiers.NOT_PLATFORM)
                4 -> setReturn(name, PredefinedQualifiers.NOT_PLATFORM)
                5 -> addEntry(
                    name,
                    PredefinedQualifiers.NOT_PLATFORM,
                    PredefinedQualifiers.NOT_PLATFORM,
                    PredefinedQualifiers.NOT_PLATFORM
                )
                // Two one-qualifier entries are added before the return is set to NULLABLE, so the
                // builder receives three calls in this order.
                6 -> {
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    setReturn(name, PredefinedQualifiers.NULLABLE)
                }
                7 -> {
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    setReturn(name, PredefinedQualifiers.NULLABLE)
                }
                // Three entries are added, then the descriptor is fixed to PrimitiveType.BOOLEAN
                // instead of being set through setReturn; 14, 15 and 16 end the same way after
                // fewer entries.
                8 -> {
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    setDescriptor(PrimitiveType.BOOLEAN)
                }
                9 -> addEntry(
                    name,
                    PredefinedQualifiers.NOT_PLATFORM,
                    PredefinedQualifiers.NOT_PLATFORM,
                    PredefinedQualifiers.NOT_PLATFORM,
                    PredefinedQualifiers.NOT_PLATFORM
                )
                // Two qualifiers are given for the return, NOT_PLATFORM first and NOT_NULLABLE
                // second; 11 passes only NOT_NULLABLE and 13 only NULLABLE.
                10 -> setReturn(name, PredefinedQualifiers.NOT_PLATFORM, PredefinedQualifiers.NOT_NULLABLE)
                11 -> setReturn(name, PredefinedQualifiers.NOT_NULLABLE)
                // Same entry shape as variant 0, but the second qualifier is NOT_NULLABLE.
                12 -> addEntry(name, PredefinedQualifiers.NOT_PLATFORM, PredefinedQualifiers.NOT_NULLABLE)
                13 -> setReturn(name, PredefinedQualifiers.NULLABLE)
                14 -> {
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    setDescriptor(PrimitiveType.BOOLEAN)
                }
                15 -> {
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM, PredefinedQualifiers.NOT_PLATFORM)
                    setDescriptor(PrimitiveType.BOOLEAN)
                }
                16 -> {
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    setDescriptor(PrimitiveType.BOOLEAN)
                }
                17 -> addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                18 -> {
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                }
                19 -> {
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    setReturn(name, PredefinedQualifiers.NOT_PLATFORM)
                }
                20 -> {
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                    setReturn(name, PredefinedQualifiers.NOT_PLATFORM)
                }
                21 -> setReturn(name, PredefinedQualifiers.NOT_PLATFORM)
                22 -> setReturn(name, PredefinedQualifiers.NOT_PLATFORM, PredefinedQualifiers.NOT_PLATFORM)
                23 -> setReturn(name, PredefinedQualifiers.NOT_PLATFORM, PredefinedQualifiers.NOT_PLATFORM)
                24 -> addEntry(name, PredefinedQualifiers.NOT_PLATFORM, PredefinedQualifiers.NOT_PLATFORM)
                25 -> addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                26 -> addEntry(name, PredefinedQualifiers.NOT_PLATFORM)
                27 -> setReturn(name, PredefinedQualifiers.NOT_PLATFORM)
                else -> setReturn(name, PredefinedQualifiers.NOT_PLATFORM)
            }
        }
    }

}

/*
 * Fills a SignatureBuilder with one of six fixed shapes selected by kind. Each shape adds
 * parameter entries in order and then sets the return.
 */
package app.nullability

class SignatureLambda(
    private val name: String,
    private val type: String,
    private val kind: Int
) : Function1<SignatureBuilder, Unit> {

    override fun invoke(sb: SignatureBuilder) {

        when (kind) {

            // Example: kind 0 yields entries (name, {0: TYPE}) and (type, {0: TYPE, 1: TYPE, 2:
            // FIELD, 3: FIELD}), with the return (name, {0: FIELD}).
            0 -> {
                sb.addEntry(name, TYPE)
                sb.addEntry(type, TYPE, TYPE, FIELD, FIELD)
                sb.setReturn(name, FIELD)
            }

            1 -> {
                sb.addEntry(name, TYPE)
                sb.addEntry(type, TYPE, TYPE, TYPE)
                sb.setReturn(name, TYPE)
            }

            2 -> {
                sb.addEntry(name, TYPE)
                sb.addEntry(type, TYPE, TYPE, METHOD, FIELD)
                sb.setReturn(name, FIELD)
            }

            // Only this kind adds three entries, using name twice.
            3 -> {
                sb.addEntry(name, TYPE)
                sb.addEntry(name, METHOD)
                sb.addEntry(type, TYPE, METHOD, METHOD, FIELD)
                sb.setReturn(name, FIELD)
            }

            // In this kind and in the fallback, the return uses type with TYPE and METHOD callers,
            // while name is the single parameter.
            4 -> {
                sb.addEntry(name, METHOD)
                sb.setReturn(type, TYPE, METHOD)
            }

            else -> {
                sb.addEntry(name, FIELD)
                sb.setReturn(type, TYPE, METHOD)
            }
        }
    }
}

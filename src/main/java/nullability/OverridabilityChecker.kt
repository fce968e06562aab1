/*
 * Decides whether two function descriptors can override each other using only their expect status.
 * Every other pair gets UNKNOWN.
 */
package nullability

import app.credential.util.ExpectUtils
import descriptors.CallableDescriptor
import descriptors.DescriptorContext
import descriptors.FunctionDescriptor
import overriding.Overridability
import overriding.OverridabilityResult
import overriding.OverridabilityStrategy

class OverridabilityChecker : OverridabilityStrategy {
    override fun getDefaultStatus(): Overridability {
        return Overridability.BOTH
    }

    override fun checkOverridability(superDescriptor: CallableDescriptor, subDescriptor: CallableDescriptor, context: DescriptorContext): OverridabilityResult {
        // Non-function descriptors, such as properties, always get UNKNOWN.
        if (subDescriptor is FunctionDescriptor && superDescriptor is FunctionDescriptor) {
            // Names are compared first, so differently named functions get UNKNOWN whatever their
            // expect status.
            if (subDescriptor.name != superDescriptor.name) {
                return OverridabilityResult.UNKNOWN
            }
            // Two expect functions are OVERRIDABLE, exactly one expect is INCOMPATIBLE, and
            // neither falls to UNKNOWN. So an expect function never overrides a plain one of the
            // same name.
            return if (ExpectUtils.isExpect(subDescriptor) && ExpectUtils.isExpect(superDescriptor)) {
                OverridabilityResult.OVERRIDABLE
            } else if (ExpectUtils.isExpect(subDescriptor) || ExpectUtils.isExpect(superDescriptor)) {
                OverridabilityResult.INCOMPATIBLE
            } else {
                OverridabilityResult.UNKNOWN
            }
        } else {
            return OverridabilityResult.UNKNOWN
        }
    }
}

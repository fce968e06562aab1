/*
 * Builds a table from ApprovalStatusDto ordinals to case numbers: 1 for APPROVED_IN_PERSON and 2
 * for APPROVED_REMOTELY, while every other constant keeps the default 0.
 */
package app.auth.upgrade;

import me.sign.core.domain.remote.fetch.api_status.response.ApprovalStatusDto;

// Lookup table from ApprovalStatusDto ordinals to switch case indices.
public abstract class ApprovalStatusMapping {
   public static final int[] $SwitchMap$me$sign$core$domain$remote$fetch$api_status$response$ApprovalStatusDto;

   static {
      int[] mapping = new int[ApprovalStatusDto.values().length];
      // Each lookup has its own try, so a constant missing at run time (NoSuchFieldError) leaves
      // only that slot at 0 and the class still loads.
      try {
         mapping[ApprovalStatusDto.APPROVED_IN_PERSON.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[ApprovalStatusDto.APPROVED_REMOTELY.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$me$sign$core$domain$remote$fetch$api_status$response$ApprovalStatusDto = mapping;
   }
}

/*
 * Holds a contact's name with lists of numbers and emails. equals and hashCode use all three
 * fields, so two models match only when names are equal and both lists hold equal items in the
 * same order.
 */
package app.auth.upgrade;

import java.util.ArrayList;

public final class ContactModel {
   public final String name;
   public final ArrayList<String> numbers;
   public final ArrayList<String> emails;

   public ContactModel(String name, ArrayList<String> numbers, ArrayList<String> emails) {
      this.name = name;
      this.numbers = numbers;
      this.emails = emails;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         if (other instanceof ContactModel) {
            ContactModel model = (ContactModel)other;
            // A null name or list on this object throws NullPointerException here instead of
            // returning false; hashCode has the same rule.
            if (this.name.equals(model.name) && this.numbers.equals(model.numbers) && this.emails.equals(model.emails)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Combines as (name*31 + numbers)*31 + emails, with int overflow wrapping. Hashes 1, 2 and 3
      // give (31+2)*31+3 = 1026.
      int hash = this.name.hashCode() * 31;
      int result = this.numbers.hashCode() + hash;
      result *= 31;
      return result + this.emails.hashCode();
   }

   @Override
   public final String toString() {
      return "ContactModel(name=" + this.name + ", numbers=" + this.numbers + ", emails=" + this.emails + ")";
   }
}

/*
 * A checked exception whose message names the invalid attribute; the two-argument form keeps the
 * lower-level cause, as when the local host name cannot be found.
 */
package org.eclipse.ohf.ihe.atna.audit;

/**
 * Thrown when an audit message cannot be built because one of its attributes is not in a valid
 * format. The message names the attribute.
 */
public class ATNAException extends Exception {

   public ATNAException(String message) {
      super(message);
   }

   public ATNAException(String message, Throwable cause) {
      super(message, cause);
   }
}

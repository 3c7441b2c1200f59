/*
 * Owns the single AuditChannel; only same-package code, such as AtnaAgentFactory, can construct
 * it.
 */
package org.eclipse.ohf.ihe.atna.agent;

/**
 * The ATNA agent: it holds the audit channel to the audit record repository.
 */
public class AtnaAgent {

   private final AuditChannel audit = new AuditChannel();

   AtnaAgent() {
   }

   public AuditChannel getAudit() {
      return audit;
   }
}

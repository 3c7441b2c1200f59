/*
 * Creates the process's one AtnaAgent lazily on first request; getAtnaAgent is synchronized so two
 * first calls on different threads cannot create two agents.
 */
package org.eclipse.ohf.ihe.atna.agent;

/**
 * Gives the one ATNA agent of the process.
 */
public final class AtnaAgentFactory {

   private static AtnaAgent atnaAgent;

   private AtnaAgentFactory() {
   }

   /**
    * @return the agent, made on first use
    */
   public static synchronized AtnaAgent getAtnaAgent() {
      if (atnaAgent == null)
         atnaAgent = new AtnaAgent();
      return atnaAgent;
   }
}
